/*
 * Logs the current thread's name at error level under the class-name tag, to show which thread
 * runs a piece of code.
 */
package com.bralario.common.util;

import android.util.Log;

/**
 * 常规工具类
 */
public class CommonUtil {

    private static final String TAG = CommonUtil.class.getName();

    /**
     * 打印当前线程名称
     */
    public void printThreadName() {
        String threadName = Thread.currentThread().getName();
        Log.e(TAG, "当前线程名称:" + threadName);
    }

}
