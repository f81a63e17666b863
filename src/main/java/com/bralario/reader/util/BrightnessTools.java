/*
 * Reads the system brightness mode and level and can switch the mode to manual; nothing here sets
 * the level.
 */
package com.bralario.reader.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

/**
 * 屏幕亮度工具类
 */
public class BrightnessTools {

    /**
     * 系统亮度是否为自动调节
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        try {
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            // A missing mode setting counts as manual.
            return false;
        }
    }

    /**
     * 当前屏幕亮度 0-255
     */
    public static int getScreenBrightness(Activity activity) {
        // Gives 0 instead of throwing when the setting is absent.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * 关闭亮度自动调节
     */
    public static void stopAutoBrightness(Activity activity) {
        // Changes the mode for the whole device, and writing Settings.System needs the app to hold
        // permission to modify system settings.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
}
