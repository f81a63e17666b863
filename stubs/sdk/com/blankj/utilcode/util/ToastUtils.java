// Stand-in for AndroidUtilCode 1.x's ToastUtils: one toast at a time, at the gravity last set.
package com.blankj.utilcode.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {

    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;
    private static Toast sToast;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        show(Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT));
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getText(resId));
    }

    public static void showLong(CharSequence text) {
        show(Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG));
    }

    public static View showCustomShort(int layoutId) {
        return showCustom(layoutId, Toast.LENGTH_SHORT);
    }

    public static View showCustomLong(int layoutId) {
        return showCustom(layoutId, Toast.LENGTH_LONG);
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static View showCustom(int layoutId, int duration) {
        View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        Toast toast = new Toast(Utils.getApp());
        toast.setView(view);
        toast.setDuration(duration);
        show(toast);
        return view;
    }

    /**
     * This shows the toast at once on the calling thread, whereas the library posts each toast to
     * a main-thread handler.
     */
    private static void show(Toast toast) {
        cancel();
        if (sGravity != -1) {
            toast.setGravity(sGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : sGravity, sXOffset, sYOffset);
        }
        sToast = toast;
        toast.show();
    }
}
