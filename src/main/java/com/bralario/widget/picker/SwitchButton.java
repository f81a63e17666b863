/*
 * Draws a toggle as a pill-shaped track whose colour follows the checked state, with a white
 * circular thumb at the left or right end. A tap goes through performClick, which flips the state
 * via setChecked and then notifies the listener. setChecked on its own redraws only when the value
 * actually changes.
 */
package com.bralario.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：圆角轨道加圆形滑块，点击切换。只有用户点击切换时才回调监听，
 * setChecked 只改显示，不回调。
 */
public class SwitchButton extends View {

    /**
     * Track colour while checked; COLOR_OFF is used otherwise.
     */
    private static final int COLOR_ON = Color.parseColor("#2E9B5F");
    private static final int COLOR_OFF = Color.parseColor("#D1D1D1");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Making the view clickable lets a tap reach performClick without any external click
        // listener.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so it receives the new value; an
        // unchecked switch reports true.
        setChecked(!mChecked);
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
        // super.performClick still runs any OnClickListener and sends the accessibility click
        // event after the toggle.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48×28 dp, which resolveSize lets exact or at-most parent specs
        // override; at density 2.0 that is 96×56 px unless constrained.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height serves as both the corner radius, which makes the track ends
        // semicircles, and the thumb centre's distance from either end.
        float radius = height / 2;
        mTrack.set(0, 0, getWidth(), height);
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        float thumbX = mChecked ? getWidth() - radius : radius;
        mPaint.setColor(Color.WHITE);
        // The thumb radius is 2 dp less than half the height, leaving a thin ring of track colour
        // around it.
        canvas.drawCircle(thumbX, radius, radius - 2 * getResources().getDisplayMetrics().density, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
