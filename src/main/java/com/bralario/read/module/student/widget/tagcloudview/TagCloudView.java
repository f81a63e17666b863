/*
 * Lays out adapter views as points on a rotating unit sphere. loadTags gives each child one point
 * on a golden-angle spiral. rotate turns every point and requests a layout. onLayout then projects
 * x and y around the view centre and uses z for scale and alpha. While attached, the view posts
 * itself every FRAME_MS and rotates by mSpeedX and mSpeedY; touch drags rotate it directly and
 * reset those speeds to the drag direction. mPoints and the child list share indexes, so they are
 * always rebuilt together.
 */
package com.bralario.read.module.student.widget.tagcloudview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralario.read.module.student.view.setting.adapter.TagCloudAdapter;
import com.bralario.reader.widget.RecyclerScrollview;

/**
 * 3D 词云：词语均匀分布在一个球面上，近大远小、远处变淡；球慢慢自转，手指拖动时跟着转，
 * 拖动期间外层的滚动视图停止滚动。
 */
public class TagCloudView extends ViewGroup implements Runnable {

    /** 自转时每帧转过的角度（度）。 */
    private static final float AUTO_SPEED = 0.5f;
    /** 手指移动一个像素转过的角度（度）。 */
    private static final float TOUCH_SCALE = 0.25f;
    /**
     * Delay between auto-rotation frames in milliseconds, about 62 frames a second.
     */
    private static final long FRAME_MS = 16;

    private TagCloudAdapter mAdapter;
    private RecyclerScrollview mScrollView;
    /** 每个词在单位球上的位置 x、y、z，与子视图一一对应。 */
    private float[][] mPoints = new float[0][];
    /**
     * Per-frame rotation passed to rotate. It starts at AUTO_SPEED on both axes and becomes
     * -AUTO_SPEED, 0 or AUTO_SPEED after a drag.
     */
    private float mSpeedX = AUTO_SPEED;
    private float mSpeedY = AUTO_SPEED;
    /**
     * Last touch position, so each ACTION_MOVE rotates by the change since the previous event, not
     * since ACTION_DOWN.
     */
    private float mLastX;
    private float mLastY;
    /**
     * When false, run returns without posting again, which ends the frame loop after detach.
     */
    private boolean mAttached;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagCloudAdapter adapter) {
        mAdapter = adapter;
        // Later adapter changes call loadTags again, which rebuilds both the points and the
        // children.
        mAdapter.setOnDataSetChangedListener(this::loadTags);
        loadTags();
    }

    /**
     * 拖动词云时这个滚动视图不再滚动，松手后恢复。
     */
    public void setScrollViewCanScrolled(RecyclerScrollview scrollView) {
        mScrollView = scrollView;
    }

    /** 按黄金角把 n 个词铺满球面（斐波那契球），再按适配器重建子视图。 */
    private void loadTags() {
        // Children and points are replaced together, so mPoints[i] stays the position of child i.
        removeAllViews();
        int count = mAdapter.getCount();
        mPoints = new float[count][];
        // The golden angle, about 2.39996 radians. Turning each successive point by it around the
        // y axis keeps the points from lining up in columns.
        double golden = Math.PI * (3 - Math.sqrt(5));
        for (int i = 0; i < count; i++) {
            // y falls evenly from 1 at i = 0 to -1 at the last index; for count 5 it is 1, 0.5, 0,
            // -0.5, -1. A single tag sits at y = 0, which avoids dividing by zero.
            float y = count == 1 ? 0 : 1 - 2f * i / (count - 1);
            // Radius of the circle of latitude at height y, which puts the point on the unit
            // sphere. The max keeps the square-root argument non-negative.
            float r = (float) Math.sqrt(Math.max(0, 1 - y * y));
            double theta = golden * i;
            mPoints[i] = new float[]{(float) Math.cos(theta) * r, y, (float) Math.sin(theta) * r};
            addView(mAdapter.getView(i, this));
        }
        requestLayout();
    }

    /** 绕 y 轴转 degX、绕 x 轴转 degY。 */
    private void rotate(float degX, float degY) {
        double ax = Math.toRadians(degX);
        double ay = Math.toRadians(degY);
        float cosX = (float) Math.cos(ax), sinX = (float) Math.sin(ax);
        float cosY = (float) Math.cos(ay), sinY = (float) Math.sin(ay);
        // Each point first turns around the y axis by degX, mixing x and z. It then turns around
        // the x axis by degY using the new z, mixing y and z. The second step must read the
        // already-turned z.
        for (float[] p : mPoints) {
            float x = p[0] * cosX + p[2] * sinX;
            float z = -p[0] * sinX + p[2] * cosX;
            float y = p[1] * cosY - z * sinY;
            // The new z is built from the old p[1] before p[1] is overwritten two lines below.
            p[2] = p[1] * sinY + z * cosY;
            p[0] = x;
            p[1] = y;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at their natural size with no limit, because the sphere decides
        // their position, not the parent's space.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The view takes the size its parent specifies, or its minimum size when the spec is
        // unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Sphere radius is 80% of half the shorter side; a 500 × 400 view gives 160.
        float radius = Math.min(width, height) / 2f * 0.8f;
        // Bounded by both counts, so a mismatch between children and points cannot index past
        // either.
        for (int i = 0; i < getChildCount() && i < mPoints.length; i++) {
            View child = getChildAt(i);
            float[] p = mPoints[i];
            // z 在 -1（最远）到 1（最近）之间：近处放大到 1 倍，远处缩到 0.5 倍并变淡
            float depth = (p[2] + 1) / 2;
            int cx = (int) (width / 2f + p[0] * radius);
            // Screen y grows downward, so a point with positive y is drawn below the centre.
            int cy = (int) (height / 2f + p[1] * radius);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Centres the child on (cx, cy) at its measured size.
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
            child.setScaleX(0.5f + depth / 2);
            child.setScaleY(0.5f + depth / 2);
            // Alpha runs from 0.3 at the back (depth 0) to 1 at the front; z = 0 gives scale 0.75
            // and alpha 0.65.
            child.setAlpha(0.3f + depth * 0.7f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // While the finger is down, neither the outer scroll view nor the parent takes the
                // drag.
                setScrollViewEnabled(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                // 松手后按最后一次拖动的方向继续自转
                mSpeedX = dx == 0 ? 0 : Math.signum(dx) * AUTO_SPEED;
                mSpeedY = dy == 0 ? 0 : Math.signum(dy) * AUTO_SPEED;
                // A 40-pixel horizontal drag turns the sphere 10 degrees around the y axis.
                rotate(dx * TOUCH_SCALE, dy * TOUCH_SCALE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scrolling is released on both up and cancel, so an interrupted drag does not
                // leave the outer view locked.
                setScrollViewEnabled(true);
                return true;
            default:
                // Other actions, such as extra pointers going down, get the default handling.
                return super.onTouchEvent(event);
        }
    }

    private void setScrollViewEnabled(boolean enabled) {
        if (mScrollView != null) {
            mScrollView.setCanScroll(enabled);
        }
        if (getParent() != null) {
            // Disallows interception while dragging and allows it again when enabled is true.
            getParent().requestDisallowInterceptTouchEvent(!enabled);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // Starts the auto-rotation loop; each run posts the next frame.
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        // Drops any pending frame, so the loop stops with the view.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    /** 自转一帧。 */
    @Override
    public void run() {
        if (!mAttached) {
            return;
        }
        // With no tags there is nothing to turn, but the loop keeps posting so rotation resumes
        // once tags load.
        if (mPoints.length > 0) {
            rotate(mSpeedX, mSpeedY);
        }
        postDelayed(this, FRAME_MS);
    }
}
