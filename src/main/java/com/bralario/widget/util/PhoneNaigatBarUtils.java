/*
 * Reports screen heights for laying out around a navigation bar. It detects the bar by comparing
 * the display's real height with the height available to the app. Both public methods return 0
 * when those heights match. Otherwise one returns the usable height from getMetrics, and the other
 * returns the real height minus the system navigation_bar_height dimension.
 */
package com.bralario.widget.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 虚拟导航栏适配：有导航栏的手机上，引导弹窗只铺到导航栏上方。
 * 两个方法在没有导航栏时返回 0，调用方（GuideParentPopWindow）此时用 MATCH_PARENT。
 */
public class PhoneNaigatBarUtils {

    private static PhoneNaigatBarUtils instance;

    /**
     * Creates the single shared instance on first use; synchronized so two concurrent first calls
     * cannot create two.
     */
    public static synchronized PhoneNaigatBarUtils getInstance() {
        if (instance == null) {
            instance = new PhoneNaigatBarUtils();
        }
        return instance;
    }

    /**
     * 有导航栏时返回界面可用的高度（屏幕高度减去导航栏），否则返回 0。
     */
    public int adaptAcitivityViewHeightWithBar(Context context, Activity activity) {
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getMetrics excludes system decorations such as the navigation bar, so a 2160 px real
        // height with 2016 px usable returns 2016.
        return metrics.heightPixels;
    }

    /**
     * 全屏手机：以屏幕真实高度减去导航栏高度，没有导航栏时返回 0。
     */
    public int adaptAcitivityHeightWithNavigationBar(Context context, Activity activity) {
        if (!hasNavigationBar(activity)) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // A 2160 px real height and a 144 px bar give 2016; if the dimension can't be found, the
        // full real height is returned.
        return real.heightPixels - getNavigationBarHeight(context);
    }

    /**
     * 屏幕真实高度大于应用可用高度时，说明底部有导航栏占位。
     */
    private boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Any positive gap between real and usable height counts as a bar; equal heights mean no
        // bar.
        return real.heightPixels > usable.heightPixels;
    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system resource is absent, and the bar height is then
        // taken as 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
