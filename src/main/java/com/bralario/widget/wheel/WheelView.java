/*
 * Draws a vertical picker by laying out its adapter's rows by hand on the canvas, shifted by a
 * float offset around the current item, and reusing the row views it inflates. Touches go to a
 * GestureDetector. A drag feeds doScroll directly. Flings, snaps and animated setCurrentItem calls
 * drive a Scroller, and the main-looper Handler steps it each frame, passing the position change
 * to doScroll as well. Apart from an unanimated setCurrentItem, the current item moves only inside
 * doScroll, one row at a time as the offset passes half a row. mItemHeight stays 0 until onMeasure
 * runs, and until then scrolling, tapping and animating do nothing. Adapter notifications come in
 * through a DataSetObserver that redraws the wheel or rebuilds its rows.
 */
package com.bralario.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bralario.widget.R;
import com.bralario.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器
 * <p>
 * Shows visibleItems rows of its adapter centred on the current item. It scrolls by drag and
 * fling and always comes to rest with an item in the centre. In cyclic mode the rows wrap around
 * from the last item to the first. Changing listeners get (old, new) each time the current item
 * changes, and clicking listeners get the index of a tapped row.
 */
public class WheelView extends View {

    // 默认显示的item个数
    private static final int DEF_VISIBLE_ITEMS = 5;
    // setCurrentItem(int, boolean) 滚动时长
    private static final int DEF_SCROLL_DURATION = 400;
    // 松手后对齐到条目的时长
    private static final int SNAP_DURATION = 200;
    // 动画帧间隔
    private static final int FRAME_DELAY = 16;

    /**
     * Null until setViewAdapter is called. While it is null, onDraw draws nothing at all and
     * touches fall back to View's own handling.
     */
    private AbstractWheelTextAdapter mViewAdapter;
    /**
     * Adapter index drawn in the centre row at rest; measureItemHeight binds this index to row 0
     * when it sizes the rows.
     */
    private int mCurrentItem = 0;
    /**
     * Sets the wrap_content height (mItemHeight times this) and how many rows getMaxItemWidth
     * samples: visibleItems / 2 on each side of the current item.
     */
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private boolean mIsCyclic = false;
    // 每一行的高度，在 onMeasure 中由 item 布局测得
    private int mItemHeight = 0;
    // 当前项相对中心的偏移，正数表示内容向下移动（前面的条目靠近中心）
    private float mScrollingOffset = 0;

    private GestureDetector mGestureDetector;
    /**
     * Each animation restarts the Scroller at position 0, and onAnimationFrame turns the
     * difference between successive positions into scroll deltas.
     */
    private Scroller mScroller;
    // The animation runs on a Handler, not on draw passes, so it also finishes for a wheel that
    // is not drawn.
    private Handler mAnimationHandler;
    /**
     * Scroller position seen on the previous frame; it is reset to 0 whenever a new animation
     * starts.
     */
    private int mLastScrollY;
    /**
     * True from startAnimation or startFling until the last frame or stopAnimation. On release,
     * onTouchEvent skips its snap while this is set, and setCurrentItem accepts the current index
     * again so a running scroll can be brought to rest on it.
     */
    private boolean mIsAnimating;
    /**
     * Marks a fling, which stops early at an end of a non-cyclic wheel and is followed by a snap,
     * as opposed to a scroll of fixed distance.
     */
    private boolean mIsFlinging;

    // 行视图，按行号复用
    private final List<View> mItemViews = new ArrayList<>();
    // Only a parent for inflating rows, so their layout_height is kept. It is never attached.
    private LinearLayout mItemsParent;

    private Paint mLinePaint;
    /**
     * The top shadow runs from the start colour at the top edge to the end colour at the centre
     * row; the bottom one mirrors it from the bottom edge upward.
     */
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    /**
     * onChanged only redraws, which is enough because onDraw rebinds each row's text on every
     * pass.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // The count or the row layout may have changed, so rows are rebuilt and re-measured.
            mItemViews.clear();
            // A new layout pass lets onMeasure measure the row height and the widest row again
            // from the rebuilt rows.
            requestLayout();
            invalidate();
        }
    };

    /**
     * A single Runnable instance is used so that removeCallbacks in stopAnimation can cancel a
     * frame that is already posted.
     */
    private final Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            onAnimationFrame();
        }
    };

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous y minus the current y, so it is negated: a finger moving
            // from y 100 to 130 gives distanceY -30 and delta +30, which moves the content down
            // and brings earlier items toward the centre.
            doScroll(-distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A downward fling has a positive velocity, so the Scroller's y grows in the same
            // direction as doScroll's offset.
            startFling((int) velocityY);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onRowTapped(e.getY());
            return true;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // With long press enabled, a finger held still would make the detector drop the scroll
        // events that follow it.
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new Scroller(context);
        // Frames run on the main thread, the same thread as touch handling and drawing, so the
        // fields they share need no locking.
        mAnimationHandler = new Handler(Looper.getMainLooper());

        mItemsParent = new LinearLayout(context);
        mItemsParent.setOrientation(LinearLayout.VERTICAL);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.wheel_line_color));
        mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.wheel_line_width));

        int[] shadowColors = new int[]{ContextCompat.getColor(context, R.color.wheel_shadow_start),
                ContextCompat.getColor(context, R.color.wheel_shadow_end)};
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    /*------------------对外接口------------------*/

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        // Unregistering stops the old adapter's notifications from reaching this view.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // The cached rows came from the old adapter's layout and would otherwise be handed back to
        // the new adapter as convertView. mCurrentItem is left as it is.
        mItemViews.clear();
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        // Only a redraw follows: the current item and the offset stay as they are.
        this.mIsCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index, animated, DEF_SCROLL_DURATION);
    }

    /**
     * 设置当前项
     * <p>
     * Does nothing without an adapter, with an empty adapter, or, when not cyclic, for an index
     * outside the adapter. A cyclic wheel wraps the index around. Animated, the wheel scrolls
     * there over duration ms and the changing listeners hear every item passed on the way.
     *
     * @param index    目标项
     * @param animated 是否滚动过去
     * @param duration 滚动时长(ms)
     */
    public void setCurrentItem(int index, boolean animated, int duration) {
        // getItemsCount returns 0 with no adapter, so one check covers both the missing adapter
        // and the empty adapter.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (mIsCyclic) {
                // Example: with count 10, index -1 becomes 9 and index 12 becomes 2.
                index = wrapIndex(index, count);
            } else {
                return;
            }
        }
        if (index == mCurrentItem && !mIsAnimating) {
            return;
        }
        // Before the first measure the row height is unknown, so the item is set at once.
        if (animated && mItemHeight > 0) {
            // Example: count 10, current 8, target 1 gives -7. The other way round is 3, which is
            // shorter, so the wheel scrolls 3 rows forward through 9 and 0.
            int itemsToScroll = index - mCurrentItem;
            if (mIsCyclic) {
                // 循环模式下走较短的一边
                int otherWay = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                if (Math.abs(otherWay) < Math.abs(itemsToScroll)) {
                    itemsToScroll = otherWay;
                }
            }
            // Moving k items forward moves the content up, which is a negative offset. The offset
            // already present is subtracted so the wheel lands at exactly 0. Example: row height
            // 40, k = 3 and offset 10 give a distance of -130.
            startAnimation(Math.round(-itemsToScroll * mItemHeight - mScrollingOffset), duration);
        } else {
            // The running animation is stopped first, so that no frame posted later pulls the
            // wheel off the item just set.
            stopAnimation();
            mScrollingOffset = 0;
            if (index != mCurrentItem) {
                changeCurrentItem(index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    /*------------------测量与绘制------------------*/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // For wrap_content, the width is the widest sampled row plus padding, then capped by
            // AT_MOST.
            width = Math.max(getMaxItemWidth() + horizontalPadding, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // The row height is measured at the content width so that text which wraps gets its real
        // height. It has to be known before the height below is computed.
        mItemHeight = measureItemHeight(width - horizontalPadding);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Example: rows 40 px high, 5 visible items and no padding give 200 px.
            height = Math.max(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(),
                    getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mItemHeight is 0 before the first measure, or when a row measures to zero height.
        if (mViewAdapter == null || mItemHeight <= 0) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerTop = getCenterTop();
        int count = mViewAdapter.getItemsCount();

        if (count > 0 && contentWidth > 0) {
            // Rows needed on each side of the centre row to fill the view while scrolling.
            float space = (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2f
                    + Math.abs(mScrollingOffset);
            // Example: view height 200, row height 40, offset 15: (200 - 40) / 2 + 15 = 95, so
            // ceil(95 / 40) = 3 rows are drawn on each side, i from -3 to 3.
            int rowsAround = (int) Math.ceil(space / mItemHeight);

            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            // The row counter grows only for drawn rows, so rows skipped at the ends leave no gaps
            // in mItemViews, and slots are reused by position from one frame to the next.
            int row = 0;
            for (int i = -rowsAround; i <= rowsAround; i++) {
                int index = mCurrentItem + i;
                if (mIsCyclic) {
                    index = wrapIndex(index, count);
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View view = getRowView(row++, index);
                // The rows are never attached to a window, so each one has to be measured and laid
                // out here before it can draw.
                view.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, contentWidth, mItemHeight);
                canvas.save();
                // The top of row i is centerTop + i * mItemHeight + offset. Example: centerTop 80,
                // i = -1 and offset 15 put it at 55.
                canvas.translate(getPaddingLeft(), centerTop + i * mItemHeight + mScrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }

        // 上下渐隐
        mTopShadow.setBounds(0, 0, getWidth(), (int) centerTop);
        mTopShadow.draw(canvas);
        mBottomShadow.setBounds(0, (int) (centerTop + mItemHeight), getWidth(), getHeight());
        mBottomShadow.draw(canvas);
        // 选中行的上下分隔线
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    /**
     * 中心行（当前项静止时）的顶部位置
     */
    private float getCenterTop() {
        // Example: content height 200 with rows 40 high and no top padding puts the centre row's
        // top at 80.
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (contentHeight - mItemHeight) / 2f;
    }

    /**
     * 取第 row 行的视图并绑定 index 的数据；index 不在 adapter 内时得到空行
     */
    private View getRowView(int row, int index) {
        // The list is padded with nulls so that set() works for a new row number; a null slot
        // makes the adapter inflate a fresh row.
        while (mItemViews.size() <= row) {
            mItemViews.add(null);
        }
        // mItemsParent gives the inflated row LinearLayout layout params, which measureItemHeight
        // reads.
        View view = mViewAdapter.getItem(index, mItemViews.get(row), mItemsParent);
        mItemViews.set(row, view);
        return view;
    }

    private int measureItemHeight(int contentWidth) {
        if (mViewAdapter == null) {
            return 0;
        }
        // Measured on the current item's row, or on an empty row while the adapter is empty, so
        // the wheel keeps its height before data arrives.
        View view = getRowView(0, mCurrentItem);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed layout_height is positive. match_parent and wrap_content are negative
        // constants, so for them the row is measured UNSPECIFIED at its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // contentWidth can be 0 or less in a measure pass that gives no width; the row is then
        // measured at its natural width.
        int widthSpec = contentWidth > 0
                ? MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    private int getMaxItemWidth() {
        if (mViewAdapter == null) {
            return 0;
        }
        int count = mViewAdapter.getItemsCount();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        if (count == 0) {
            // Index -1 binds an empty row, so an empty wheel still has a width.
            View view = getRowView(0, -1);
            view.measure(unspecified, unspecified);
            return view.getMeasuredWidth();
        }
        // Only the rows around the current item are measured. Example: 5 visible items, current
        // item 0, not cyclic: indices -2 and -1 are skipped, and 0, 1 and 2 are measured.
        int half = mVisibleItems / 2;
        int row = 0;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                index = wrapIndex(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = getRowView(row++, index);
            view.measure(unspecified, unspecified);
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
        }
        return maxWidth;
    }

    /*------------------触摸与滚动------------------*/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewAdapter == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // 按下时停止滚动，并阻止父布局拦截竖直拖动
            ViewParent parent = getParent();
            if (parent != null) {
                // Once a finger is down, the parent stops intercepting for the rest of the
                // gesture, so vertical drags stay with the wheel.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // Touching down stops any scroll in progress, and clears mIsAnimating, so the finger
            // takes hold of the wheel.
            stopAnimation();
        }
        mGestureDetector.onTouchEvent(event);
        // A fling or a tap that scrolls to its row has started an animation by now. Otherwise
        // the wheel snaps to the nearest item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mIsAnimating) {
            startSnap();
        }
        return true;
    }

    private void onRowTapped(float y) {
        int count = getItemsCount();
        if (count == 0 || mItemHeight <= 0) {
            return;
        }
        // floor is used instead of truncation so that rows just above the centre map to -1.
        // Example: centerTop 80, row height 40, offset 0: y = 130 gives 1.25, which is row +1, and
        // y = 70 gives -0.25, which is row -1.
        int rowFromCenter = (int) Math.floor((y - getCenterTop() - mScrollingOffset) / mItemHeight);
        int index = mCurrentItem + rowFromCenter;
        if (mIsCyclic) {
            index = wrapIndex(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        notifyClickingListeners(index);
    }

    /**
     * 滚动 delta 像素
     * <p>
     * The current item follows the row nearest the centre. When not cyclic, the wheel stops half
     * a row past the first or last item.
     *
     * @return true if the scroll hit an end of a non-cyclic wheel
     */
    private boolean doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0 || mItemHeight <= 0) {
            // Returning true here makes a running fling stop on its next frame.
            return true;
        }
        mScrollingOffset += delta;
        // The current item changes once the offset passes half a row. Example: row height 40,
        // offset 0 and delta 25 give an offset of 25, which rounds to 1 step. The current item
        // drops by one, and the offset becomes 25 - 40 = -15.
        int steps = Math.round(mScrollingOffset / mItemHeight);
        while (steps != 0) {
            int step = steps > 0 ? 1 : -1;
            int target = mCurrentItem - step;
            if (mIsCyclic) {
                target = wrapIndex(target, count);
            } else if (target < 0 || target >= count) {
                // At an end of a non-cyclic wheel the loop stops and the offset is left large, and
                // the clamp below caps it.
                break;
            }
            mScrollingOffset -= step * mItemHeight;
            // The target equals the current item only in a cyclic wheel with a single item. The
            // offset still wraps, so the wheel keeps turning, but no listener is told.
            if (target != mCurrentItem) {
                changeCurrentItem(target);
            }
            steps -= step;
        }
        boolean blocked = false;
        if (!mIsCyclic) {
            // Example: with rows 40 high, the offset is held between -20 and 20 at the ends.
            float limit = mItemHeight / 2f;
            if (mScrollingOffset > limit) {
                mScrollingOffset = limit;
                blocked = true;
            } else if (mScrollingOffset < -limit) {
                mScrollingOffset = -limit;
                blocked = true;
            }
        }
        invalidate();
        return blocked;
    }

    private void startFling(int velocityY) {
        stopAnimation();
        mLastScrollY = 0;
        // The Scroller always starts at 0 with very wide bounds, so only doScroll decides where
        // the wheel stops.
        mScroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        mIsFlinging = true;
        mIsAnimating = true;
        mAnimationHandler.post(mAnimationRunnable);
    }

    private void startSnap() {
        // An offset under one pixel is cleared directly, because Math.round would give a scroll
        // distance of 0. Example: an offset of 0.4 rounds to a distance of 0.
        if (Math.abs(mScrollingOffset) < 1) {
            if (mScrollingOffset != 0) {
                mScrollingOffset = 0;
                invalidate();
            }
            return;
        }
        // Example: an offset of 15 snaps back with a distance of -15 over 200 ms.
        startAnimation(Math.round(-mScrollingOffset), SNAP_DURATION);
    }

    private void startAnimation(int distance, int duration) {
        // Any earlier animation is cancelled so that only one runnable drives the Scroller.
        stopAnimation();
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, duration);
        mIsAnimating = true;
        mAnimationHandler.post(mAnimationRunnable);
    }

    private void stopAnimation() {
        mAnimationHandler.removeCallbacks(mAnimationRunnable);
        mScroller.forceFinished(true);
        mIsAnimating = false;
        mIsFlinging = false;
    }

    private void onAnimationFrame() {
        boolean more = mScroller.computeScrollOffset();
        int currY = mScroller.getCurrY();
        // Example: if the last position was 5 and the Scroller now reports 12, the wheel moves by
        // 7.
        int delta = currY - mLastScrollY;
        mLastScrollY = currY;
        if (delta != 0) {
            boolean blocked = doScroll(delta);
            if (blocked && mIsFlinging) {
                // 非循环模式滑到尽头，结束惯性滚动
                mScroller.forceFinished(true);
                more = false;
            }
        }
        if (more && !mScroller.isFinished()) {
            mAnimationHandler.postDelayed(mAnimationRunnable, FRAME_DELAY);
            return;
        }
        // The wheel is marked idle before startSnap runs, because startSnap may start a new
        // animation.
        mIsAnimating = false;
        if (mIsFlinging) {
            // 惯性滚动结束后对齐到最近的条目
            mIsFlinging = false;
            startSnap();
        } else {
            // A snap or a scroll to an item ends with that item exactly in the centre.
            mScrollingOffset = 0;
            invalidate();
        }
    }

    /*------------------内部工具------------------*/

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private static int wrapIndex(int index, int count) {
        // Java's % keeps the sign of the dividend, so the count is added and the remainder taken
        // again. Example: (-1 % 10 + 10) % 10 = 9. Every caller has already returned when count is
        // 0.
        return ((index % count) + count) % count;
    }

    private void changeCurrentItem(int index) {
        int oldValue = mCurrentItem;
        // The field is updated before listeners are told, so getCurrentItem inside a callback
        // returns the new value.
        mCurrentItem = index;
        notifyChangingListeners(oldValue, index);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // The loop runs over a copy, so a listener can add listeners while it is being called
        // without breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyClickingListeners(int itemIndex) {
        for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
            listener.onItemClicked(this, itemIndex);
        }
    }
}
