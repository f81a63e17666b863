// Stand-in for Umeng Push's in-app message manager: it keeps the main activity that the splash
// screen opens.
package com.umeng.message.inapp;

import android.content.Context;

public class InAppMessageManager {

    private static InAppMessageManager instance;

    private String mMainActivityPath;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void setInAppMsgDebugMode(boolean debug) {
    }

    public void setMainActivityPath(String path) {
        mMainActivityPath = path;
    }

    public String getMainActivityPath() {
        return mMainActivityPath;
    }
}
