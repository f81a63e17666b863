// Stand-in for MagicIndicator (not served): the navigator that lays out a row of title views from
// its adapter, draws the adapter's indicator under them and moves both with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles are as wide as their content in a row that scrolls sideways, or, in adjust mode, share the
 * whole width by their adapter weights. Title clicks are left to the adapter's title views.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<Rect> mPositions = new ArrayList<>();

    private int mCurrentIndex;
    private int mLastPosition;
    private float mLastOffset;
    private float mLastScrollSum;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Sets the adapter and builds the titles from it.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * True: titles share the width instead of scrolling. Takes effect when the titles are next
     * built (setAdapter, notifyDataSetChanged).
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * Where across the width (0 left .. 1 right) a scrolling row keeps the selected title's centre.
     */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        mPositions.clear();
        mScrollView = null;
        mIndicator = null;
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);

        // The indicator lies under the titles, in the same frame, so title bounds are its bounds.
        FrameLayout row = new FrameLayout(getContext());
        if (mAdjustMode) {
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View titleView = (View) mAdapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.weight = mAdapter.getTitleWeight(getContext(), i);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView(titleView, lp);
        }
        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(getContext());
        }
        if (mIndicator != null) {
            row.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        row.addView(mTitleContainer, new LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The new titles start in the state of the current page.
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        mLastPosition = mCurrentIndex;
        mLastOffset = 0;
        mLastScrollSum = mCurrentIndex;
        dispatchSelection(-1);
        dispatchTransitions(mCurrentIndex, 0, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            mPositions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            mIndicator.onPageScrolled(mLastPosition, mLastOffset);
        }
        scrollToPivot(mLastPosition, mLastOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null || mTitleContainer.getChildCount() == 0) {
            return;
        }
        float sum = position + positionOffset;
        boolean leftToRight = sum >= mLastScrollSum;
        mLastScrollSum = sum;
        mLastPosition = position;
        mLastOffset = positionOffset;
        dispatchTransitions(position, positionOffset, leftToRight);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
        scrollToPivot(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        int oldIndex = mCurrentIndex;
        mCurrentIndex = position;
        if (mTitleContainer == null || mTitleContainer.getChildCount() == 0) {
            return;
        }
        dispatchSelection(oldIndex);
        // Shows the selected page at once; scroll events that follow move on from there.
        mLastPosition = position;
        mLastOffset = 0;
        mLastScrollSum = position;
        dispatchTransitions(position, 0, true);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, 0);
        }
        scrollToPivot(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Titles and indicator follow the scroll positions alone.
    }

    /**
     * Tells the current title it is selected and the others (all, or only oldIndex when it is a
     * title) that they are not.
     */
    private void dispatchSelection(int oldIndex) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mCurrentIndex) {
                title.onSelected(i, count);
            } else if (oldIndex < 0 || oldIndex >= count || i == oldIndex) {
                title.onDeselected(i, count);
            }
        }
    }

    /**
     * Page position is (1 - offset) shown and page position + 1 offset shown; every other title is
     * fully left.
     */
    private void dispatchTransitions(int position, float offset, boolean leftToRight) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                if (leftToRight) {
                    title.onLeave(i, count, offset, true);
                } else {
                    title.onEnter(i, count, 1 - offset, false);
                }
            } else if (i == position + 1) {
                if (leftToRight) {
                    title.onEnter(i, count, offset, true);
                } else {
                    title.onLeave(i, count, 1 - offset, false);
                }
            } else {
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
    }

    private void scrollToPivot(int position, float offset) {
        if (mScrollView == null || position < 0 || position >= mPositions.size()) {
            return;
        }
        Rect current = mPositions.get(position);
        Rect next = position + 1 < mPositions.size() ? mPositions.get(position + 1) : current;
        float centerX = current.centerX() + (next.centerX() - current.centerX()) * offset;
        mScrollView.scrollTo((int) (centerX - mScrollView.getWidth() * mScrollPivotX), 0);
    }
}
