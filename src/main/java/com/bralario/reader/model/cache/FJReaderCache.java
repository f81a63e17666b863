/*
 * Holds the logged-in user, channel data, role type and three server URLs in static fields that
 * act as an in-memory layer over persistent storage. Each setter updates its field and writes
 * through: the user and channel are serialized to JSON with Gson into UserPreferences, the role
 * type goes to UserPreferences, and the URLs go to a separate SPUtils file. Getters reload from
 * storage while the field is empty, so values survive a process restart.
 */
package com.bralario.reader.model.cache;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bralario.reader.model.entity.LoginUser;
import com.bralario.reader.model.entity.rsp.ChannelData;
import com.bralario.reader.model.prefs.UserPreferences;
import com.google.gson.Gson;

public class FJReaderCache {
    private static LoginUser loginUser;
    private static ChannelData channelData;
    private static String api_url;
    private static String share_url;
    private static String level_url;
    private static int roleType;
    private static final String API_URL_INFO="api_url_info";
    private static final String SHARE_URL_INFO="share_url_info";
    private static final String PATH_URL="path_url";
    private static final String LEVEL_URL_INFO="level_url_info";

    public static void saveRoleType(int role_type) {
        FJReaderCache.roleType = role_type;
        UserPreferences.saveRoleType(FJReaderCache.roleType);
    }

    /**
     * Always reads the persisted value and overwrites the field, so unlike the other getters,
     * nothing is served from memory.
     */
    public static int getRoleType() {
        roleType = UserPreferences.getRoleType();
        return roleType;
    }

    public static void saveLoginUser(LoginUser user) {
        FJReaderCache.loginUser = user;
        UserPreferences.saveLoginJson(new Gson().toJson(user));
    }

    /**
     * If the reload yields no user, loginUser stays null. Because ObjectUtils.isEmpty treats null
     * as empty, the next call tries the stored JSON again rather than caching the miss.
     */
    public static LoginUser getLoginUser() {
        if (ObjectUtils.isEmpty(loginUser)) {
            loginUser =
                    new Gson().fromJson(UserPreferences.getLoginJson(), LoginUser.class);
        }
        return loginUser;
    }

    public static boolean getPrefEyeMode() {
        return UserPreferences.getPrefEyeMode();
    }

    public static float getPrefEyeSize() {
        return UserPreferences.getPrefEyeSize();
    }


    public static void saveChannelData(ChannelData channelData) {
        FJReaderCache.channelData = channelData;
        UserPreferences.saveChannel(new Gson().toJson(channelData));
    }


    public static ChannelData getChannelData(){
        if (ObjectUtils.isEmpty(channelData)){
            channelData=
                    new Gson().fromJson(UserPreferences.getChannel(), ChannelData.class);
        }
        return channelData;
    }

    /**
     * Resets every in-memory field and clears UserPreferences, but leaves the URL file returned by
     * getSP() untouched, so after clear() the URL getters reload their last saved values.
     */
    public static void clear(){
        loginUser=null;
        channelData=null;
        api_url=null;
        share_url=null;
        level_url=null;
        roleType=0;
        UserPreferences.clear();
    }

    public static String getApi_url() {
        if (ObjectUtils.isEmpty(api_url)){
            api_url = getSP().getString(API_URL_INFO);
        }
        return api_url;
    }

    public static void setApi_url(String api_url) {
        FJReaderCache.api_url = api_url;
        getSP().put(API_URL_INFO,api_url);
    }

    /**
     * Opens the shared-preferences file named by PATH_URL in MODE_MULTI_PROCESS, separate from
     * UserPreferences, so the URLs are kept in their own file.
     */
    private static SPUtils getSP(){
        return SPUtils.getInstance(PATH_URL, Context.MODE_MULTI_PROCESS);
    }

    public static String getShare_url() {
        if (ObjectUtils.isEmpty(share_url)){
            share_url = getSP().getString(SHARE_URL_INFO);
        }
        return share_url;
    }

    public static void setShare_url(String share_url) {
        FJReaderCache.share_url = share_url;
        getSP().put(SHARE_URL_INFO,share_url);
    }

    public static String getLevel_url() {
        if (ObjectUtils.isEmpty(level_url)){
            level_url = getSP().getString(LEVEL_URL_INFO);
        }
        return level_url;
    }

    public static void setLevel_url(String level_url) {
        FJReaderCache.level_url = level_url;
        getSP().put(LEVEL_URL_INFO,level_url);
    }
}
