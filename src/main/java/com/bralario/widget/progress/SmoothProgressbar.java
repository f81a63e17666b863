/*
 * Draws a full grey ring and, over it, a round-capped arc covering a percentage of the circle
 * clockwise from the top. setSmoothPercent clamps the target, cancels any running animation and
 * animates mPercent from its current value to the target over 800 ms, redrawing on each update.
 * Because each animation starts from mPercent, an interrupted one continues from wherever the arc
 * currently is.
 */
package com.bralario.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 阅读力圆环：灰色底环上画出百分比对应的圆弧，setSmoothPercent 让圆弧从当前值平滑走到新值。
 */
public class SmoothProgressbar extends View {

    private static final long DURATION_MS = 800;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mPercent;
    private ValueAnimator mAnimator;

    public SmoothProgressbar(Context context) {
        this(context, null);
    }

    public SmoothProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share a 6 dp stroke so the progress arc exactly covers the grey ring beneath
        // it.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#E6E6E6"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#00A89C"));
    }

    /**
     * 百分比（0-100，超出按边界算），圆弧动画走到该值。
     */
    public void setSmoothPercent(int percent) {
        // Clamps to 0–100, so 130 becomes 100 and -5 becomes 0.
        float target = Math.max(0, Math.min(100, percent));
        if (mAnimator != null) {
            // Cancelling leaves mPercent at its last animated value, which the new animation then
            // starts from.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPercent, target);
        mAnimator.setDuration(DURATION_MS);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPercent = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // end() jumps the animation to its final value, so after detaching mPercent holds the
            // target instead of stopping midway.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both rings are inset by half the stroke so neither is clipped at the padding edge.
        float inset = mProgressPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        // The sweep is 360 × percent / 100, so 25% gives a 90° arc from 12 to 3 o'clock.
        canvas.drawArc(mBounds, -90, 360 * mPercent / 100, false, mProgressPaint);
    }
}
