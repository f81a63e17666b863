// Stand-in for AndroidUtilCode's SPUtils: one SharedPreferences file a name, of the running
// application; missing numbers read as -1, missing text as "".
package com.blankj.utilcode.util;

import android.content.SharedPreferences;

public final class SPUtils {

    private final SharedPreferences mSp;

    private SPUtils(String name, int mode) {
        mSp = Utils.getApp().getSharedPreferences(name, mode);
    }

    public static SPUtils getInstance(String name, int mode) {
        // This returns a new object on each call, whereas the library keeps one instance per name.
        return new SPUtils(name, mode);
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        mSp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defValue) {
        return mSp.getFloat(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void clear() {
        mSp.edit().clear().apply();
    }
}
