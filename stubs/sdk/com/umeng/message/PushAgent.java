// Stand-in for Umeng Push's PushAgent. The served com.umeng.sdk:push:4.2.0 calls a fixed IP address,
// which no run may do: PushAgent.getInstance(Context) runs HttpDns.getService(context, "174658") of
// its bundled alicloud-android-sdk-httpdns 1.1.3.1, which connects at once to 203.107.1.97.
// This one keeps the alias and the enabled state of this app process (a new Application is a new
// process), remembers the click handler and calls each callback at once.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context mApplication;

    private final Map<String, String> mAliases = new HashMap<>();
    private boolean mEnabled = true;
    private String mDeviceToken;
    private UmengNotificationClickHandler mClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.mApplication != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    private PushAgent(Context application) {
        mApplication = application;
    }

    public void onAppStart() {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (mDeviceToken == null) {
            mDeviceToken = UUID.randomUUID().toString();
        }
        callback.onSuccess(mDeviceToken);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        mAliases.put(type, alias);
        callBack.onMessage(true, "alias added");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean had = alias != null && alias.equals(mAliases.get(type));
        if (had) {
            mAliases.remove(type);
        }
        callBack.onMessage(had, had ? "alias deleted" : "no such alias");
    }

    public String getAlias(String type) {
        return mAliases.get(type);
    }

    public void enable(IUmengCallback callback) {
        mEnabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        mEnabled = false;
        callback.onSuccess();
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
