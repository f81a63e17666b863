/*
 * Text-only refresh header: it shows a pull hint, switches to a refreshing message that blinks
 * while the refresh runs, and restores the hint when the refresh ends.
 */
package com.bralario.reader.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头：刷新时显示闪烁的提示文字。
 */
public class SmileRefreshHeader extends AppCompatTextView implements RefreshHeader {

    public SmileRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }

    @Override
    public void onStartRefresh() {
        setText("正在刷新…");
        // Fades from full to 30% opacity over 500 ms and back, forever, so one blink cycle takes
        // one second.
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    @Override
    public void onFinishRefresh() {
        // The animation repeats infinitely, so it runs until it is cleared here.
        cancelAnim();
        setText("下拉刷新");
    }

    public void cancelAnim() {
        clearAnimation();
    }
}
