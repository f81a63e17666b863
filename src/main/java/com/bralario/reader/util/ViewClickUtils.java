/*
 * Click guards for views. One disables a View and re-enables it after a delay on the shared
 * HandlerManager handler; the other keeps a sliding window of the last COUNTS tap times in a
 * static array, shared by every caller, so taps anywhere count together toward the five-tap check.
 */
package com.bralario.reader.util;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bralario.reader.event.HandlerManager;

public class ViewClickUtils {

    //五次点击
    private static final int COUNTS = 5;
    //连续点击的时间窗口（毫秒）
    private static final long DURATION = 1000;
    //记录最近几次点击时间的数组
    private static long[] mHits = new long[COUNTS];


    /**
     * 设置View在指定时间内只能点击一次，防止连续点击发生的多次跳转
     *
     * @param v            view
     * @param milliseconds 毫秒 大于0
     */
    public static void setViewDelaySecondsClickAble(final View v, int milliseconds) {
        // The posted lambda keeps a reference to v until it runs, after the given delay.
        v.setClickable(false);//禁止并发
        HandlerManager.getHandlerInstance().postDelayed(() -> v.setClickable(true), milliseconds);//延时后恢复点击
    }


    /**
     * Example: taps at uptimes 5000, 5200, 5400, 5600 and 5800 leave mHits[0] = 5000, which is at
     * least 5800 - 1000 = 4800, so the fifth tap returns true.
     */
    public static boolean isViewFiveDoubleClick() {

        //数组整体左移一位，丢弃最早的一次点击
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //记录本次点击时间
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        //最早的一次点击仍在时间窗口内，说明已连续点击了COUNTS次
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            ToastUtils.showLong("您已在[" + 1 + "]S内连续点击【" + mHits.length + "】次了！");
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            return true;
        }
        return false;
    }

}
