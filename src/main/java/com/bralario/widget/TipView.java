/*
 * Text bar that shows a message and hides itself two seconds later through a delayed task posted
 * on the view.
 */
package com.bralario.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 顶部提示条：显示一条消息，两秒后自动隐藏。
 */
public class TipView extends AppCompatTextView {

    private static final long SHOW_TIME = 2000;

    private final Runnable mHideRunnable = () -> setVisibility(GONE);

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(String message) {
        // Cancels any pending hide first, so a second call restarts the full two seconds instead
        // of hiding early.
        removeCallbacks(mHideRunnable);
        setText(message);
        setVisibility(VISIBLE);
        postDelayed(mHideRunnable, SHOW_TIME);
    }
}
