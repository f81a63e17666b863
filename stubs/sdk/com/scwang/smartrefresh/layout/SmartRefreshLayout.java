// Stand-in for SmartRefreshLayout 1.x (not served): a pull-to-refresh and load-more container,
// written from this app's calls. It holds an optional header (a child implementing RefreshHeader)
// and one content view (usually a RecyclerView, or a container holding one).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A downward drag while the content is at its top pulls the header (and the content) down; let go
 * past the header's height (60dp when there is no header) and a refresh starts: the header stays
 * shown and the refresh listener is called until {@link #finishRefresh()}. When load more is on,
 * reaching the bottom of the content (a scroll of the list that ends there, or an upward drag when
 * the content cannot scroll down any more) calls the load-more listener until
 * {@link #finishLoadMore()}. Views added later (such as a state layer) are laid out as in a plain
 * FrameLayout.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * The header moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int SPINNER_DURATION = 250;

    private View mHeaderView;
    private View mContentView;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final int mDefaultTriggerHeight;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullingUp;
    /**
     * How far the header and the content are pulled down, in pixels.
     */
    private float mSpinner;
    private ValueAnimator mSpinnerAnimator;

    private final Runnable mAutoRefreshRunnable = () -> {
        if (!mRefreshing && !mLoading) {
            startRefresh();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is the child that implements RefreshHeader; the content is the other child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeaderView == null && child instanceof RefreshHeader) {
                mHeaderView = child;
            } else {
                mContentView = child;
            }
        }
        RecyclerView list = findRecyclerView(mContentView);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A scroll towards the end that reaches the last row asks for more.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // The header sits just above the top edge, out of sight until pulled down.
            int l = getPaddingLeft();
            int t = getPaddingTop();
            mHeaderView.layout(l, t - mHeaderView.getMeasuredHeight(), l + mHeaderView.getMeasuredWidth(), t);
            // A refresh started before the first layout shows its header once the header has a size.
            if (mRefreshing && !mDragging && mSpinnerAnimator == null && mSpinner != mHeaderView.getHeight()) {
                applySpinner(mHeaderView.getHeight());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                mPullingUp = false;
                super.dispatchTouchEvent(ev);
                // Keeps receiving the gesture even when no child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mDragging) {
                    if (dy > mTouchSlop && mEnableRefresh && !mRefreshing && !mLoading
                            && !canScroll(mContentView, -1)) {
                        // The pull starts here: the content loses the gesture.
                        mDragging = true;
                        mTouchY += mTouchSlop;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (dy < -mTouchSlop && !canScroll(mContentView, 1)) {
                        mPullingUp = true;
                    }
                }
                if (mDragging) {
                    moveSpinner(Math.max(0f, (ev.getY() - mTouchY) * DRAG_RATE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    releaseSpinner();
                    return true;
                }
                if (mPullingUp && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && !canScroll(mContentView, 1)) {
                    startLoadMore();
                }
                mPullingUp = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether the view, or a shown view inside it, can still scroll in the direction
     * (negative: up towards its top, positive: down towards its end).
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getTriggerHeight() {
        return mHeaderView != null && mHeaderView.getHeight() > 0 ? mHeaderView.getHeight() : mDefaultTriggerHeight;
    }

    private void moveSpinner(float spinner) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
            mSpinnerAnimator = null;
        }
        applySpinner(Math.min(spinner, getTriggerHeight() * 3f));
    }

    private void applySpinner(float spinner) {
        mSpinner = spinner;
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(spinner);
        }
        mContentView.setTranslationY(spinner);
    }

    private void releaseSpinner() {
        if (mSpinner >= getTriggerHeight()) {
            startRefresh();
        } else {
            animateSpinner(0);
        }
    }

    private void animateSpinner(float to) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
            mSpinnerAnimator = null;
        }
        if (mContentView == null || mSpinner == to) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(mSpinner, to);
        animator.setDuration(SPINNER_DURATION);
        animator.addUpdateListener(animation -> {
            applySpinner((Float) animation.getAnimatedValue());
            if (animation.getAnimatedFraction() >= 1f && mSpinnerAnimator == animation) {
                mSpinnerAnimator = null;
            }
        });
        mSpinnerAnimator = animator;
        animator.start();
    }

    private void startRefresh() {
        mRefreshing = true;
        animateSpinner(mHeaderView != null ? mHeaderView.getHeight() : 0);
        if (mHeaderView != null) {
            ((RefreshHeader) mHeaderView).onStartRefresh();
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mLoadMoreListener == null || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Turns the pull-down gesture on or off; autoRefresh still works.
     */
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    /**
     * Starts a refresh now, as if the header had been pulled past its height.
     *
     * @return false when a refresh or a load is already running
     */
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Starts a refresh after the delay; a pending one is replaced. It is dropped if the view leaves
     * the window first.
     *
     * @return false when a refresh or a load is already running
     */
    public boolean autoRefresh(int delayed) {
        if (mRefreshing || mLoading) {
            return false;
        }
        removeCallbacks(mAutoRefreshRunnable);
        if (delayed > 0) {
            postDelayed(mAutoRefreshRunnable, delayed);
        } else {
            mAutoRefreshRunnable.run();
        }
        return true;
    }

    /**
     * Ends a running refresh and hides the header again; does nothing when none runs.
     */
    public void finishRefresh() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderView != null) {
            ((RefreshHeader) mHeaderView).onFinishRefresh();
        }
        if (!mDragging) {
            animateSpinner(0);
        }
    }

    /**
     * Ends a running load, so reaching the bottom loads more again.
     */
    public void finishLoadMore() {
        mLoading = false;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoRefreshRunnable);
        super.onDetachedFromWindow();
    }
}
