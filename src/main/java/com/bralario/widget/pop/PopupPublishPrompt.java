/*
 * Transparent, focusable popup that shows a publish prompt with an optional image. The constructor
 * inflates its own layout, then fills the text and image, and forwards dismissal to the listener
 * it was given.
 */
package com.bralario.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralario.widget.R;

public class PopupPublishPrompt extends PopupWindow {

    private Context mContext;
    private View mMenuView;
    private AppCompatTextView tvPublishPrompt;
    private AppCompatImageView imgPrompt;
    private PopupDismissListener popupDismissListener;

    public interface PopupDismissListener {
        public void dismiss();
    }

    public PopupPublishPrompt(Context context, String prompt, int resId, final PopupDismissListener popupDismissListener) {
        super(context);
        mContext = context;
        // Kept in a field so getPopupDismissListener can return it; the dismiss hook uses the
        // final constructor parameter.
        this.popupDismissListener = popupDismissListener;
        //加载布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置弹出窗体的尺寸和View
        this.setWidth(500);
        // Width is fixed at 500 px whatever the screen density; height wraps the content.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuView = inflater.inflate(R.layout.publish_marker_success_view, null);
        this.setContentView(mMenuView);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体的透明背景
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //消失时回调
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupDismissListener != null) {
                    popupDismissListener.dismiss();
                }
            }
        });
        //初始化view
        initView(mMenuView);

        //初始化数据
        initData(prompt, resId);
    }

    private void initView(View view) {
        tvPublishPrompt = view.findViewById(R.id.tv_publish_prompt);
        imgPrompt = view.findViewById(R.id.img_prompt);
    }

    private void initData(String prompt, int resId) {
        tvPublishPrompt.setText(prompt);
        // Only a positive resource id shows the image; 0 or a negative value hides the image view.
        if (resId > 0) {
            imgPrompt.setImageResource(resId);
            imgPrompt.setVisibility(View.VISIBLE);
        } else {
            imgPrompt.setVisibility(View.GONE);
        }
    }

    public void setImgPrompt(int resId) {
        // Changes only the image, not its visibility, so after a constructor call with resId 0 the
        // new image stays hidden.
        imgPrompt.setImageResource(resId);
    }

    public PopupDismissListener getPopupDismissListener() {
        return popupDismissListener;
    }
}
