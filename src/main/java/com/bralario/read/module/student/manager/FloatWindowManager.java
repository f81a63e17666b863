/*
 * Shows one TimingView in a system overlay window. initWindowManager fetches the WindowManager and
 * builds the layout params once: wrap-content size, not focusable, translucent, top-left gravity,
 * positioned at the right edge a fifth of the way down, with a window type chosen by API level.
 * showTimingView adds the view the first time it runs and only refreshes its layout after that.
 * removeFloatWindowManager detaches the view. The view, window manager and params are shared by
 * all calls, and removal relies on showTimingView having created them.
 */
package com.bralario.read.module.student.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.view.TimingView;

public class FloatWindowManager {

    private TimingView mTimingView;
    private WindowManager wManager;
    private WindowManager.LayoutParams wManagerLayout;

    /**
     * The view is created once; later calls ignore the context passed in and return the same
     * instance.
     */
    public TimingView getWindowView(Context context) {
        if (mTimingView == null) {
            mTimingView = new TimingView(context);
        }
        return mTimingView;
    }

    private void initWindowManager(final Context context) {
        // ObjectUtils.isEmpty is true for null, so this block runs only on the first call, and
        // every later call reuses the same params object.
        if (ObjectUtils.isEmpty(wManager)) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wManager = windowManager;
            wManagerLayout = new WindowManager.LayoutParams();
            wManagerLayout.gravity = Gravity.START | Gravity.TOP;
            DisplayMetrics dm = new DisplayMetrics();
            wManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // With START|TOP gravity, x counts from the left edge, so on a 1080×1920 screen x =
            // 1080 asks for the far right edge and y = 1920 / 5 = 384.
            wManagerLayout.x = screenWidth;
            wManagerLayout.y = heightPixels / 5;
            wManagerLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wManagerLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wManagerLayout.type = getType(context);
            //FLAG_NOT_FOCUSABLE  不可聚焦
            wManagerLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wManagerLayout.format = PixelFormat.TRANSLUCENT;
        }
    }

    public void showTimingView(final Context context) {
        initWindowManager(context);
        // new Handler() binds to the calling thread's Looper, so the caller needs a thread with a
        // Looper; the add or update runs after the current message finishes.
        new Handler().post(() -> {
            // The view has a parent only after it has been added, so repeated calls update its
            // layout instead of adding it a second time.
            if (getWindowView(context).getParent() == null) {
                mTimingView.setLayoutParams(wManagerLayout);
                mTimingView.setWindowManager(wManager);
                wManager.addView(getWindowView(context), wManagerLayout);
            } else {
                updateViewLayout(context);
            }
        });
    }

    public void updateViewLayout(Context context) {
        // WindowManager.updateViewLayout throws for a view that is not attached, so the update
        // only runs once the view has been added.
        if (getWindowView(context).getParent() != null) {
            wManager.updateViewLayout(getWindowView(context), wManagerLayout);
        }
    }

    public void hide() {

    }

    public void show() {

    }

    @SuppressLint("ObsoleteSdkInt")
    private int getType(Context context) {
        // On API 26 and above the type must be TYPE_APPLICATION_OVERLAY. Below API 24, TYPE_TOAST
        // is used when SYSTEM_ALERT_WINDOW is not granted. API 24 and 25 always keep TYPE_PHONE;
        // for example, API 23 without the permission gets TYPE_TOAST.
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            boolean isAllow = context.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
            // Without the overlay permission fall back to a toast window
            if (!isAllow) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        return type;
    }

    public void removeFloatWindowManager() {
        boolean attachedToWindow;
        // isAttachedToWindow exists only from API 19, so older devices assume the view is attached
        // and remove it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attachedToWindow = mTimingView.isAttachedToWindow();
        } else {
            attachedToWindow = true;
        }
        if (attachedToWindow) {
            wManager.removeView(mTimingView);
        }
    }


}
