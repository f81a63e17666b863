/*
 * Returns the physical display height in pixels, read from the window service.
 */
package com.bralario.read.module.student.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * 获取真实的屏幕高度
     */
    public static int getScreenHeightPx(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            // getRealMetrics reports the full display size, including system areas such as the
            // navigation bar that getMetrics leaves out.
            windowManager.getDefaultDisplay().getRealMetrics(localDisplayMetrics);
            return localDisplayMetrics.heightPixels;

        } else {
            // When no WindowManager is available, callers get 0 and must treat it as an unknown
            // height.
            return 0;
        }
    }
}
