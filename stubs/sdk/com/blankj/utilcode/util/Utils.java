// Stand-in for AndroidUtilCode 1.x (see README: the only served version, 1.30.7, is built on
// AndroidX and its ToastUtils and FragmentUtils no longer match the calls): the running
// application, found as the framework itself keeps it.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
