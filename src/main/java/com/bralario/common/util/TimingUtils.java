/*
 * Counts reading time in seconds with a Handler that reruns one Runnable every second. On each
 * tick, unless paused or without a callback, it notifies the CallBack, reports the current count,
 * and then increments it only if the callback says timing is active. Start and keep both
 * reschedule the same tick, and stop clears every pending message.
 */
package com.bralario.common.util;

import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 计时工具类
 */
public class TimingUtils {

    final private String TAG = "TimingUtils";
    // 计时用
    protected Handler mHandler;



    private CallBack mCallBack;

    private int readDuration = 0;
    private boolean isPause = false;

    public  TimingUtils(){
        // new Handler() binds to the Looper of the constructing thread, so the object must be
        // created on a thread that has one, and ticks run there.
        mHandler = new Handler();
    }

    public TimingUtils(CallBack callBack) {
        mHandler = new Handler();
        mCallBack = callBack;
    }

    /**
     * 启动计时器
     */
    public void startCountTime() {
        // Removing pending ticks first keeps a single one-second chain when this is called
        // repeatedly.
        mHandler.removeCallbacks(timeRunnable);
        mHandler.postDelayed(timeRunnable, 1000);
    }

    public void keepCountTime() {
        mHandler.removeCallbacks(timeRunnable);
        mHandler.postDelayed(timeRunnable, 1000);
    }

    /**
     * 停止计时器
     */
    public void stopCountTime() {
        if (ObjectUtils.isNotEmpty(mHandler))
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 计时器
     */

    private Runnable timeRunnable = new Runnable() {
        public void run() {
            if (!isPause && ObjectUtils.isNotEmpty(mCallBack)) {
                mCallBack.countTime();
                // The count is reported before the increment, so the first tick reports 0.
                mCallBack.setReadDuration(readDuration);
                Log.e(TAG,"mCallBack.isTiming():"+mCallBack.isTiming() + "阅读时长:" + readDuration + " 秒");
                if (mCallBack.isTiming())
                    readDuration++;
            }
            // The tick reposts itself even while paused, so pausing stops counting but not the
            // loop; only stopCountTime ends it.
            mHandler.postDelayed(this, 1000);
        }
    };


    public void setPause(boolean pause) {
        this.isPause = pause;
    }

    public int getReadDuration() {
        return readDuration;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }


    public interface CallBack {

        void countTime();

        boolean isTiming();

        void setReadDuration(int readDuration);
    }
}
