/*
 * Keeps a view's height equal to the bottom edge of the window's visible area. A global-layout
 * listener recomputes that edge on each layout pass and, only when it changes, writes it into the
 * view's layout params and requests layout. The static assistActivity entry point is the only way
 * to create an instance, and the registered listener keeps that instance alive.
 */
package com.gallabex.youthtoutiao.article.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

    // Resizes the given view to the bottom of the visible window area on every layout pass,
    // so content is not hidden behind the soft keyboard.

    public static void assistActivity(View content) {
        // The instance is kept alive only through the listener it registers.
        new AndroidBug5497Workaround(content);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero bottom resizes the view.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(View content) {
        // A null view gets no listener, and nothing is ever resized.
        if (content != null) {
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            // The same params object is changed in place on each resize.
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Comparing with the last value stops an endless loop: requestLayout causes another global
        // layout, which then sees the same height and does nothing.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {

        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        // Uses the bottom coordinate, not the frame height. For example, a frame from 72 to 1200
        // sets the height to 1200, not 1128.
        return r.bottom;
    }

}
