/*
 * Makes a view bob up and down around its starting position using a self-rescheduling Handler
 * loop. Each message moves the view 0.6 px and posts the next message 20 ms later. The current
 * direction is stored in the view's tag under R.string.isUp and flips when the offset passes
 * ±CHANGE_RANGE. The loop first starts one second after construction, stops when the view is
 * detached and restarts when it is attached again.
 */
package com.gallabex.youthtoutiao.article.utils;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gallabex.youthtoutiao.R;

public class AnimationTran {

    private final int START_PUSH_ANIMATION = 100;
    private View mView;
    //滑动正负范围
    private float CHANGE_RANGE = 10;
    public static final int DELAY_MILLIS = 20;
    private boolean isAnimation = true;
    /**
     * Captured once in the constructor. Later layout changes to the view do not move the centre of
     * the motion.
     */
    private Point mStartPosition;

    public AnimationTran(View view) {
        this.mView = view;
        // The tag starts as false, so the first steps move down, and the Boolean cast in
        // setPushToRegisterOffSet never meets a missing tag.
        view.setTag(R.string.isUp, false);
        mStartPosition = new Point((int) view.getX(), (int) view.getY());
        // Field initialisers run before the constructor body, so mHandler already exists here
        // even though it is declared below.
        mHandler.sendEmptyMessageDelayed(START_PUSH_ANIMATION, 1000);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // isAnimation is already true after construction, so an attach that follows
                // construction does not start a second loop.
                if (!isAnimation) {
                    isAnimation = true;
                    mHandler.sendEmptyMessageDelayed(START_PUSH_ANIMATION, DELAY_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                isAnimation = false;
                // Removing pending messages ends the loop. isAnimation being false also makes any
                // message that still arrives return.
                mHandler.removeMessages(START_PUSH_ANIMATION);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_PUSH_ANIMATION:
                    if (!isAnimation) {
                        isAnimation = false;
                        return;
                    }
                    setPushToRegisterOffSet(mView);
                    mHandler.sendEmptyMessageDelayed(START_PUSH_ANIMATION, DELAY_MILLIS);
                    break;

            }
        }
    };

    /**
     * 在起始位置上下往返移动视图，幅度不超过 CHANGE_RANGE
     */
    private void setPushToRegisterOffSet(View view) {
        float startY = mStartPosition.y;
        float endY ;
        if((Boolean) view.getTag(R.string.isUp)){
            endY = view.getY() - 0.6f ;
        }else {
            endY = view.getY() + 0.6f ;
        }
        // Example: startY 100 and the view moving down at 109.8 gives endY 110.4, so valueY is
        // 10.4. It is clamped to 110 and the direction becomes up, and the view then climbs back
        // toward 90. One sweep of 20 px takes about 34 steps, roughly 0.67 s.
        float valueY = endY - startY;
        if (valueY > CHANGE_RANGE) {
            endY = startY + CHANGE_RANGE;
            view.setTag(R.string.isUp, true);
        } else if (valueY < -CHANGE_RANGE) {
            endY = startY - CHANGE_RANGE;
            view.setTag(R.string.isUp, false);
        }
        view.setY(endY);

    }
}
