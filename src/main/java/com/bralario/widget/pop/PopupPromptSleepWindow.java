/*
 * Popup that shows a rest reminder with the number of minutes the user has read continuously.
 */
package com.bralario.widget.pop;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.bralario.widget.R;

public class PopupPromptSleepWindow extends BasePopupWindow {

    private AppCompatTextView tv_prompt_sleep;

    public PopupPromptSleepWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void initView(View view) {
        tv_prompt_sleep = findView(R.id.tv_prompt_sleep);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sleep_prompt_view;
    }

    public void setPromptSleep(int num) {
        // The number is put straight into the text, e.g. 30 gives "你已经连续阅读30分钟" followed by a line
        // break and the rest prompt.
        tv_prompt_sleep.setText("你已经连续阅读" + num + "分钟\n休息一会儿吧~");
    }

    @Override
    public void initListener() {

    }
}
