/*
 * Listens to layout passes of the activity's decor view, measures how much of the screen bottom is
 * covered, and sets the content view's bottom padding to its original value plus that height when
 * it is large enough to be a keyboard. enable must be called to attach the listener, and the
 * constructor captures the original padding, so it should run before any adjustment.
 */
package com.gallabex.youthtoutiao.immersive;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 沉浸式界面里软键盘弹出时窗口不会自动缩小：按可见区域把内容视图的底边垫高，让输入框留在键盘上方，
 * 键盘收起后恢复。
 */
public class KeyboardUtil {

    private final Activity mActivity;
    private final View mContentView;
    /**
     * Every adjustment is added to this original value rather than to the current padding, so
     * repeated layouts do not stack.
     */
    private final int mPaddingBottom;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            // 被挡住的高度超过屏幕的四分之一才是键盘（小的差值是导航栏）
            int hidden = screenHeight - visible.bottom;
            // For example, on a 1920-pixel screen with the visible bottom at 1050, hidden is 870,
            // above 480, so padding grows by 870; a 126-pixel navigation bar gap stays below 480
            // and adds nothing.
            int keyboardHeight = hidden > screenHeight / 4 ? hidden : 0;
            int paddingBottom = mPaddingBottom + keyboardHeight;
            // Changes padding only when it differs, since setPadding requests another layout that
            // calls this listener again.
            if (mContentView.getPaddingBottom() != paddingBottom) {
                mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(),
                        mContentView.getPaddingRight(), paddingBottom);
            }
        }
    };

    public KeyboardUtil(Activity activity, View contentView) {
        mActivity = activity;
        mContentView = contentView;
        mPaddingBottom = contentView.getPaddingBottom();
    }

    public void enable() {
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }
}
