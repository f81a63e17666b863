/*
 * Feedback prompt popup whose whole content comes from prompt_feedback_view, with no views or
 * listeners wired here. The short constructor uses wrap-content height and passes no dismiss
 * listener.
 */
package com.bralario.read.module.student.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralario.read.module.student.R;
import com.bralario.widget.pop.BasePopupWindow;

public class PopupFeedbackPrompt extends BasePopupWindow {

    public PopupFeedbackPrompt(Context context, int width, int height, PopupDismissListener listener) {
        super(context, width, height);
        // Stores the callback in the inherited field. From the short constructor this is null, so
        // no dismiss callback is set.
        mPopupDismissListener = listener;
    }

    public PopupFeedbackPrompt(Context context, int width) {
        this(context, width, ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.prompt_feedback_view;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initListener() {
    }

}
