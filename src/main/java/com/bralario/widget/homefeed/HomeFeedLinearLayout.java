/*
 * LinearLayout that watches the touches passing through it, reports vertical swipes of more than
 * 30 pixels to a ListenerTouch, and can suspend child layout. dispatchTouchEvent records the
 * pointer's Y on press and compares each move against it. It calls down() or up(), then always
 * hands the event to the normal dispatch, so children still receive every event. setLayout(false)
 * makes onLayout skip positioning children.
 */
package com.bralario.widget.homefeed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HomeFeedLinearLayout extends LinearLayout{

    /**
     * Y of the current reference point. It is set on press, reset to 0 on release, and moved to
     * the current Y after each reported swipe, so each further report needs another 30 pixels of
     * travel.
     */
    private float downY;
    private ListenerTouch mListenerTouch;
    /**
     * When false, onLayout does not position the children, so they keep whatever layout they last
     * had.
     */
    private boolean isLayout = true;

    public HomeFeedLinearLayout(final Context context) {
        super(context);
    }

    public HomeFeedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isLayout){
            super.onLayout(changed, l, t, r, b);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                downY = 0;
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float diffY = y - downY;
                // Example: press at Y 100 and move to 135, so diffY is 35 and down() fires, and
                // the reference becomes 135. Without a listener the reference is not moved.
                if (diffY > 30) {
                    if (mListenerTouch != null) {
                        mListenerTouch.down();
                        downY = ev.getY();
                    }
                } else if(diffY < -30){
                    if (mListenerTouch != null) {
                        mListenerTouch.up();
                        downY = ev.getY();
                    }
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setListenerTouch(ListenerTouch listenerTouch){
        mListenerTouch = listenerTouch;
    }

    public interface ListenerTouch{
        void down();
        void up();
    }

    public boolean isLayout() {
        return isLayout;
    }

    public void setLayout(boolean layout) {
        isLayout = layout;
    }
}
