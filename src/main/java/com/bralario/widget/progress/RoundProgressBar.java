/*
 * Draws a circular stroke inside the view's padding. It shows either a fixed arc measured in
 * degrees clockwise from 12 o'clock or, while spinning, a 90° arc that rotates. Spinning is driven
 * by mSpinFrame, which advances the start angle and reposts itself every 16 ms while mSpinning is
 * true. Attach and detach remove or re-post it so the loop runs only while the view is in a
 * window.
 */
package com.bralario.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：setProgress 画出 0-360 度的圆弧；spin 让一段圆弧转圈，表示正在加载，stopSpinning 停下。
 */
public class RoundProgressBar extends View {

    /**
     * The spinning arc's length in degrees; 10° per 16 ms frame gives one full turn in 36 frames,
     * about 576 ms.
     */
    private static final int SPIN_ARC = 90;
    private static final int SPIN_STEP = 10;
    private static final long FRAME_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;
    private boolean mSpinning;
    private int mSpinStart;

    private final Runnable mSpinFrame = new Runnable() {
        @Override
        public void run() {
            if (mSpinning) {
                // The modulo keeps the start angle in 0–359, so 350 + 10 wraps to 0.
                mSpinStart = (mSpinStart + SPIN_STEP) % 360;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#00A89C"));
    }

    /**
     * 进度，单位为度（0-360）
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void spin() {
        // The guard stops a second frame loop from being posted, which would double the spin
        // speed.
        if (!mSpinning) {
            mSpinning = true;
            post(mSpinFrame);
        }
    }

    public void stopSpinning() {
        mSpinning = false;
        removeCallbacks(mSpinFrame);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting restarts a spin that was begun or interrupted while detached,
        // with exactly one loop.
        if (mSpinning) {
            removeCallbacks(mSpinFrame);
            post(mSpinFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending frames are dropped on detach, but mSpinning is kept so re-attaching resumes the
        // spin.
        removeCallbacks(mSpinFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the whole stroke inside the padded area.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (mSpinning) {
            canvas.drawArc(mBounds, mSpinStart, SPIN_ARC, false, mPaint);
        } else if (mProgress > 0) {
            // -90° starts at the top, so progress 90 draws a quarter circle clockwise from 12 to 3
            // o'clock; progress is drawn only when not spinning and above 0.
            canvas.drawArc(mBounds, -90, mProgress, false, mPaint);
        }
    }
}
