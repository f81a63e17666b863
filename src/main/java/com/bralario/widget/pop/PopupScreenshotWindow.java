/*
 * Screenshot popup with feedback and share buttons over an image that the caller loads through
 * getImgScreenshot. Clicking either button dismisses the popup and then calls the optional
 * Callback.
 */
package com.bralario.widget.pop;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.bralario.widget.R;

public class PopupScreenshotWindow extends BasePopupWindow {

    private AppCompatTextView tv_feedback;
    private AppCompatTextView tv_share;
    private AppCompatImageView img_screenshot;

    private Callback mCallback;

    public PopupScreenshotWindow(Context context, boolean isShowBg, Callback callback) {
        // The base constructor has already attached the click handlers; they read mCallback when
        // clicked, so setting it afterwards still works.
        this(context, isShowBg);
        this.mCallback = callback;
    }

    public PopupScreenshotWindow(Context context, boolean isShowBg) {
        super(context, LinearLayout.LayoutParams.WRAP_CONTENT, isShowBg);
    }

    @Override
    public void initView(View view) {
        img_screenshot = findView(R.id.img_screenshot);
        tv_feedback = findView(R.id.tv_feedback);
        tv_share = findView(R.id.tv_share);
    }

    /**
     * Exposed so the caller can put the captured screenshot into the popup.
     */
    public AppCompatImageView getImgScreenshot() {
        return img_screenshot;
    }

    @Override
    public void initListener() {
        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the callback runs, so the callback fires even
                // though the window has already been closed.
                dismiss();
                if (mCallback != null) {
                    mCallback.feedback();
                }
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mCallback != null) {
                    mCallback.share();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_screenshot_window;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void feedback();

        void share();
    }
}
