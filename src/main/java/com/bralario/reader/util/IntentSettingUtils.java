/*
 * Wraps one activity and opens a system settings screen for this app from it, choosing the screen
 * by Android version.
 */
package com.bralario.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 跳转到系统设置里本应用的通知设置页（8.0 以下为应用详情页），让用户打开或关闭通知。
 */
public class IntentSettingUtils {

    private final Activity mActivity;

    public IntentSettingUtils(Activity activity) {
        mActivity = activity;
    }

    public void switchIntentSettingBySystem() {
        Intent intent;
        // The per-app notification screen exists from Android 8.0 and takes the package name as an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The app details screen takes a package: URI instead.
            intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        }
        mActivity.startActivity(intent);
    }
}
