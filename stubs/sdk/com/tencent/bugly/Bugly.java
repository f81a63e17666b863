// Stand-in for Tencent Bugly: crashes are not reported anywhere here.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
