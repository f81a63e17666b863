/*
 * Response popup that shows an icon and a prompt text from popup_response_view. initView caches
 * both views, and the two setters then update them, with the text setter also resizing the popup
 * to fit.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.bralario.read.module.student.R;
import com.bralario.widget.pop.BasePopupWindow;

public class PopupResponse extends BasePopupWindow {

    private AppCompatTextView   tv_prompt;
    private AppCompatImageView  img_prompt_icon;

    public PopupResponse(Context context, int width, int height) {
        super(context, width, height);
    }

    public PopupResponse(Context context, int width, int height, boolean isLand) {
        super(context, width, height, isLand);
    }

    @Override
    public void initView(View view) {
        img_prompt_icon = findView(R.id.img_prompt_icon);
        tv_prompt = findView(R.id.tv_prompt);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_response_view;
    }

    /**
     * Must run after initView has cached tv_prompt, otherwise the field is still null.
     */
    public void setPromptText(String prompt) {
        tv_prompt.setText(prompt);
        // Width is measured with the text paint, so the popup fits one line of text plus 15 dp on
        // each side. For example, text 100 px wide at 1 px per dp gives 100 + 30 = 130.
        float width = tv_prompt.getPaint().measureText(tv_prompt.getText().toString());
        setWidth((int) (width + dp2px(15) * 2));
    }

    public void setImgPromptIcon(int promptIconResId) {
        img_prompt_icon.setImageResource(promptIconResId);
    }

}
