/*
 * Bottom tab laid out vertically, built in code from three custom attributes. An icon and an
 * unread badge share a FrameLayout, with the title below them. The selected state swaps the icon
 * resource and the title colour, and changing either icon resource reapplies the current state.
 */
package com.bralario.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralario.widget.R;

/**
 * 底部标签：图标、标题和未读数角标，选中时换成选中图标和颜色。
 */
public class BottomBarItem extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTitleView;
    private final TextView mUnreadView;
    private int mIconNormalResourceId;
    private int mIconSelectedResourceId;
    private boolean isSelected;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Both icon attributes default to resource id 0 when absent, and the title defaults to
        // null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        mIconNormalResourceId = ta.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        mIconSelectedResourceId = ta.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        String title = ta.getString(R.styleable.BottomBarItem_itemText);
        ta.recycle();

        FrameLayout iconFrame = new FrameLayout(context);
        mImageView = new ImageView(context);
        // Converts 24 dp to pixels by truncating. At density 2.0 the icon is 48 by 48 px; at 1.5
        // it is 36 px.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        iconFrame.addView(mImageView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        mUnreadView = new TextView(context);
        mUnreadView.setTextSize(9);
        mUnreadView.setTextColor(ContextCompat.getColor(context, R.color.white));
        mUnreadView.setBackgroundResource(R.drawable.bg_bar_unread);
        mUnreadView.setGravity(Gravity.CENTER);
        mUnreadView.setVisibility(GONE);
        // Gravity TOP|END pins the badge to the icon frame's upper end corner, over the icon.
        iconFrame.addView(mUnreadView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        addView(iconFrame);
        mTitleView = new TextView(context);
        mTitleView.setText(title);
        mTitleView.setTextSize(11);
        addView(mTitleView);
        // Starts unselected; BottomBarLayout later marks the current tab.
        setStatus(false);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Re-runs setStatus with the stored flag, so the new icon shows at once if the tab is
     * unselected.
     */
    public void setIconNormalResourceId(int resId) {
        mIconNormalResourceId = resId;
        setStatus(isSelected);
    }

    public void setIconSelectedResourceId(int resId) {
        mIconSelectedResourceId = resId;
        setStatus(isSelected);
    }

    public void setStatus(boolean selected) {
        isSelected = selected;
        mImageView.setImageResource(selected ? mIconSelectedResourceId : mIconNormalResourceId);
        mTitleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.green_9c : R.color.grey));
    }

    /**
     * Shows the count on the badge, 99+ above 99; none at zero.
     */
    public void setUnreadNum(int unreadNum) {
        // For example, 150 shows "99+" and 7 shows "7". Zero or a negative count still sets the
        // text, but the badge is hidden.
        mUnreadView.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
        mUnreadView.setVisibility(unreadNum > 0 ? VISIBLE : GONE);
    }
}
