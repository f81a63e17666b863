/*
 * Lazily creates one Handler bound to the main Looper and returns it on every call; synchronized
 * so two threads cannot create two instances.
 */
package com.bralario.reader.event;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 单例。
 */
public class HandlerManager {

    private static Handler mHandler;

    public static synchronized Handler getHandlerInstance() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }
}
