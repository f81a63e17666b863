// Stand-in for Sofia's Bar: status bar colour, font shade and drawing the content under the bar.
package com.yanzhenjie.sofia;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Bar {

    private final Window mWindow;

    Bar(Window window) {
        mWindow = window;
    }

    public Bar statusBarBackground(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(color);
        }
        return this;
    }

    public Bar statusBarDarkFont() {
        return setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, true);
    }

    public Bar statusBarLightFont() {
        return setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false);
    }

    public Bar invasionStatusBar() {
        return setUiFlag(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, true);
    }

    private Bar setUiFlag(int flag, boolean on) {
        View decor = mWindow.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
        return this;
    }
}
