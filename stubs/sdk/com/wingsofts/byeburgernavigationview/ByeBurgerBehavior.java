// Stand-in for ByeBurgerNavigationView's behavior (not served): set as the layout_behavior of a
// bottom bar in a CoordinatorLayout, it slides the bar out when the content scrolls on (up the
// text) and back in when it scrolls back; show() and hide() do the same on request.
package com.wingsofts.byeburgernavigationview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ByeBurgerBehavior extends CoordinatorLayout.Behavior<View> {

    private View mView;
    private boolean mHidden;

    public ByeBurgerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behavior set on the view, which must be a child of a CoordinatorLayout. */
    public static ByeBurgerBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ByeBurgerBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ByeBurgerBehavior");
        }
        ByeBurgerBehavior byeBurger = (ByeBurgerBehavior) behavior;
        byeBurger.mView = view;
        return byeBurger;
    }

    public void show() {
        if (mView != null && mHidden) {
            mHidden = false;
            mView.animate().translationY(0).start();
        }
    }

    public void hide() {
        if (mView != null && !mHidden) {
            mHidden = true;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            mView.animate().translationY(mView.getHeight() + params.bottomMargin).start();
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        mView = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        mView = child;
        if (dy > 0) {
            hide();
        } else if (dy < 0) {
            show();
        }
    }
}
