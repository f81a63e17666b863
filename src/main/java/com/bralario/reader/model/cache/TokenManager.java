/*
 * Caches the auth token and a UUID in static volatile fields, loading each from UserPreferences
 * while it is empty and writing through to UserPreferences on save. isToken reports login state as
 * the presence of a non-empty token.
 */
package com.bralario.reader.model.cache;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.model.prefs.UserPreferences;

public class TokenManager {
    private static Object mObject = new Object();
    private static volatile String token;
    private static volatile String uuid;
    private static TokenManager sTokenManager;



    private TokenManager() {
    }

    public static TokenManager getInstance() {
        if(sTokenManager==null){
            synchronized (mObject) {
                sTokenManager = new TokenManager();
            }

        }
        return sTokenManager;
    }

    public synchronized String getToken() {
        if (ObjectUtils.isEmpty(token)) {
            token = UserPreferences.getToken();
        }
        return token;
    }

    public synchronized void saveToken(String token) {
        TokenManager.token = token;
        UserPreferences.saveToken(TokenManager.token);
    }

    public synchronized String getUUID() {
        if (ObjectUtils.isEmpty(uuid)) {
            uuid = UserPreferences.getUUID();
        }
        return uuid;
    }

    public synchronized void saveUUID(String uuid) {
        TokenManager.uuid = uuid;
        UserPreferences.saveUUID(TokenManager.uuid);
    }

    public boolean isToken() {
        return ObjectUtils.isNotEmpty(getToken());
    }

    /**
     * Drops only the in-memory token, UUID and instance; the persisted values stay, so a following
     * getToken() or getUUID() reloads them from UserPreferences.
     */
    public void clear() {
        uuid = null;
        token = null;

        sTokenManager=null;
    }
}
