/*
 * Extends the stock AppBarLayout behavior: layout caches the zoom view and header height, nested
 * pre-scroll turns drags past full expansion into a pull distance, setPull turns that distance
 * into image scale and progress, and stopping the scroll reports the result and resets the pull.
 */
package com.bralario.reader.widget.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bralario.reader.R;

/**
 * 头部图片下拉放大的 AppBarLayout 行为：完全展开后继续下拉，头图（id 为 iv_zoom_header_picture）随之放大，
 * 并把下拉的比例（0-1）告诉监听者；松手后头图复原，并告诉监听者是否拉够了。
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    /** 下拉阻尼：手指移动的一半变成下拉距离 */
    private static final float DAMPING = 0.5f;
    /** 拉够的距离占头部高度的比例 */
    private static final float ENOUGH_RATIO = 0.3f;

    /**
     * Looked up once, on the first layout, from the coordinator layout.
     */
    private View mZoomView;
    private int mHeaderHeight;
    private float mPull;
    private onProgressChangeListener mProgressChangeListener;

    public interface onProgressChangeListener {
        /**
         * @param progress 下拉比例 0-1
         * @param isEnough 是否已拉够
         */
        void onProgressChange(float progress, boolean isEnough);

        /**
         * 松手
         *
         * @param isEnough 是否已拉够
         */
        void onProgressEnding(boolean isEnough);
    }

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(onProgressChangeListener listener) {
        mProgressChangeListener = listener;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        if (mZoomView == null) {
            mZoomView = parent.findViewById(R.id.iv_zoom_header_picture);
        }
        mHeaderHeight = abl.getHeight();
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Also accepts any vertical nested scroll the stock behavior would refuse, so pre-scroll
        // events reach the pull logic.
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
                || (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        boolean expanded = getTopAndBottomOffset() >= 0;
        // Handles only touch drags: pulling down while the bar is expanded and the scrolling child
        // is at its top, or pushing up while a pull remains, which shrinks it.
        if (mZoomView != null && mHeaderHeight > 0 && type == ViewCompat.TYPE_TOUCH
                && ((dy < 0 && expanded && !target.canScrollVertically(-1)) || (dy > 0 && mPull > 0))) {
            // For example, a 600 px header caps the pull at 180 px; a 100 px drag down (dy -100)
            // adds 50 px and scales the image to about 1.083.
            setPull(Math.max(0, mPull - dy * DAMPING));
            // Consuming all of dy keeps both the bar and the scrolling child still while the image
            // zooms.
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        if (mPull > 0) {
            // Read before the reset below, which would always make it false.
            boolean enough = isEnough();
            // Reports progress 0 and not enough before onProgressEnding is called.
            setPull(0);
            if (mProgressChangeListener != null) {
                mProgressChangeListener.onProgressEnding(enough);
            }
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    private void setPull(float pull) {
        mPull = Math.min(pull, mHeaderHeight * ENOUGH_RATIO);
        // Scale grows with the pull relative to header height, from 1 up to 1.3 at the cap.
        float scale = 1 + mPull / mHeaderHeight;
        mZoomView.setScaleX(scale);
        mZoomView.setScaleY(scale);
        if (mProgressChangeListener != null) {
            // Progress is the pull divided by the cap, so 50 of 180 px gives about 0.28; isEnough
            // turns true only when the cap itself is reached.
            mProgressChangeListener.onProgressChange(mPull / (mHeaderHeight * ENOUGH_RATIO), isEnough());
        }
    }

    private boolean isEnough() {
        return mPull >= mHeaderHeight * ENOUGH_RATIO;
    }
}
