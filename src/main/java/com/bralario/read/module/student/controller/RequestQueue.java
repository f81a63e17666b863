/*
 * Runs request handling off the main thread. The constructor starts a HandlerThread and binds a
 * Handler to its Looper. sentMessage posts a Message that carries only a what code, and the
 * handler passes it to the subclass's handleMessage. A ControllerException thrown there is logged
 * and swallowed, so the looper keeps processing later messages. Each instance starts and owns its
 * own thread.
 */
package com.bralario.read.module.student.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bralario.read.module.student.exception.ControllerException;

public abstract class RequestQueue {

    private final String TAG = "HttpQueue";

    private HandlerThread mHandlerThread;
    private volatile Looper mServiceLooper;
    private Handler mMessageHandler;

    public RequestQueue() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("Controller Message Processing Thread");
            mHandlerThread.start();
        }

        if (mHandlerThread != null && !mHandlerThread.isAlive()) {
            mHandlerThread.start();
        }

        // getLooper blocks until the started thread has prepared its Looper, so the Handler below
        // is always bound to a live queue.
        mServiceLooper = mHandlerThread.getLooper();

        mMessageHandler = new Handler(mServiceLooper) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // The qualified this calls the outer abstract method; a plain call would
                    // recurse into this override.
                    RequestQueue.this.handleMessage(msg);
                } catch (ControllerException e) {
                    Log.d(TAG, "exceptionType: " + e.getExceptionType() + "exception Message: " + e.getMessage()
                            + "exception Mudule: " + e.getExceptionModule());
                }
            }
        };
    }

    /**
     * Callable from any thread; messages are handled one at a time on the background thread, in
     * send order.
     */
    public void sentMessage(int what) {
        Message msg = mMessageHandler.obtainMessage();
        msg.what = what;
        mMessageHandler.sendMessage(msg);
    }

    protected abstract void handleMessage(Message msg) throws ControllerException;
}
