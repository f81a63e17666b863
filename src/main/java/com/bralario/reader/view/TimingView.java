/*
 * A plain view that is given, after construction and through setWindowManager, the WindowManager
 * it was added to.
 */
package com.bralario.reader.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮计时窗口的视图：FloatWindowManager 把它加到 WindowManager 上，并把该 WindowManager 交给它。
 */
public class TimingView extends View {

    /**
     * null until setWindowManager is called.
     */
    private WindowManager mWindowManager;

    public TimingView(Context context) {
        super(context);
    }

    public void setWindowManager(WindowManager windowManager) {
        mWindowManager = windowManager;
    }
}
