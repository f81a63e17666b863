package com.bralario.read.module.student.controller;

import android.app.Activity;

/**
 * 阅读计时悬浮窗的控制入口。
 */
public class FloatActionController {

    private static final FloatActionController sInstance = new FloatActionController();

    private FloatActionController() {
    }

    public static FloatActionController getInstance() {
        return sInstance;
    }

    /**
     * Stops the floating timer started for the activity. Nothing in this app starts one (no
     * screen shows the float window), so there is never one to stop.
     */
    public void stopMonkServer(Activity activity) {
    }
}
