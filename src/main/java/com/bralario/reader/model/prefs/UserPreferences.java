/*
 * Persists the reader's user and device settings in one SharedPreferences file through static save
 * and get pairs, each pair bound to one key. Every accessor reaches storage through getSP, which
 * asks SPUtils for the file named by USER_INFO, so no instance or setup call is needed and clear
 * wipes the whole file at once. Getters that pass an explicit default return it when nothing is
 * stored; getters without one fall back to SPUtils's own defaults: an empty string, -1 or false.
 * UserGuideConstant builds its per-user keys from getKeyUserId, and saveValueOfKey and
 * getValueByKey accept any key a caller builds.
 */
package com.bralario.reader.model.prefs;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * 用户偏好设置
 */

public class UserPreferences {

    /**
     * Name of the preferences file; changing it leaves every value written under the old name
     * unreachable through this class.
     */
    private static final String USER_INFO = "reader_user_info";
    /**
     * Key for UUID
     */
    private static final String KEY_UUID = "key_uuid";
    /**
     * Key for system brightness;
     */

    private static final String KEY_USER_SYSTEM_BRIGHTNESS = "key_reader_user_system_brightness";

    /**
     * Key for first push state;
     */

    private static final String KEY_FRIST_PUSH_STATE = "key_frist_push_state";


    private static final String KEY_IS_SELECTED_STATE = "key_is_selected_state";


    /**
     * Key for pushTime state;
     */

    private static final String KEY_PUSH_TIME = "key_reader_push_time";
    /**
     * Key for currentTime state;
     */

    private static final String KEY_CURRENT_TIME = "key_reader_current_time";

    /**
     * Key for userName
     */

    private static final String KEY_USER_NAME = "key_user_name";
    /**
     * Key for userNickName;
     */

    private static final String KEY_USER_NICkNAME = "key_user_nickname";


    /**
     * Key for deviceImei;
     */

    private static final String KEY_USER_DEVICE_IMEI = "key_reader_device_imei";


    /**
     * Key for channel;
     */

    private static final String KEY_USER_PREF_U_CHANNEL = "key_reader_user_pref_channel";


    /**
     * Key for EyeProtect size
     */

    private static final String KEY_USER_PREF_EYE_SIZE = "key_reader_user_pref_eye_size";

    /**
     * Key for EyeProtect mode
     */

    private static final String KEY_USER_PREF_EYE_MODE = "key_reader_user_pref_eye_mode";

    /**
     * Key for device authToken
     */

    private static final String KEY_USER_PREF_U_TOKEN = "key_reader_user_pref_device_token";

    /**
     * Key for loginJson
     */

    private static final String KEY_LOGIN_JSON = "key_login_json";

    /**
     * Key for userRole
     */

    private static final String KEY_USER_ROLE = "key_user_role";

    /**
     * Key for PARENT  'MINE' REFRESH_STATE
     */

    private static final String PARENT_MINE_REFRESH_STATE = "key_mine_refresh_state";


    /**
     * Key for PARENT  'TASK' REFRESH_STATE
     */

    private static final String PARENT_TASk_REFRESH_STATE = "key_task_refresh_state";


    /**
     * Key for TASK REFRESH_STATE
     */

    private static final String KEY_TASK_REFRESH_STATE = "key_task_refresh_state";

    /**
     * Key for MINE REFRESH_STATE
     */

    private static final String KEY_MINE_REFRESH_STATE = "key_mine_refresh_state";


    /**
     * Key for USER HEADER_URL
     */

    private static final String KEY_USER_HEADER_URL = "key_user_header_url";

    /**
     * Key for IS_VIP_ROLE
     */

    private static final String KEY_USER_VIP_ROLE = "key_user_vip_role";

    /**
     * Key for UNREAD_NUMBER
     */
    private static final String KEY_UNREAD_NUM = "key_user_unread_number";

    /**
     * Key for Mark LIST REFRESH_STATE
     */

    private static final String KEY_MARK_LIST_REFRESH_STATE = "key_mark_list_refresh_state";

    /**
     * Key for COLLECT LIST REFRESH_STATE
     */

    private static final String KEY_COLLECT_REFRESH_STATE = "key_collect_refresh_state";

    /**
     * Key for ESSAY LIST REFRESH_STATE
     */

    private static final String KEY_ESSAY_LIST_REFRESH_STATE = "key_essay_list_refresh_state";

    /**
     * Key for user id
     */
    private static final String KEY_USER_ID = "key_user_id";
    

    /**
     * 清除数据
     */
    public static void clear() {
        // Removes every entry in the USER_INFO file, not only the keys declared here, so the user
        // id and any ints stored through saveValueOfKey are removed too.
        getSP().clear();
    }

    /**
     * Get SharedPreferences
     *
     * @return SPUtils对象
     */
    private static SPUtils getSP() {
        // Every accessor goes through here, so all of them share the file name and the
        // MODE_MULTI_PROCESS mode chosen in this one place.
        return SPUtils.getInstance(USER_INFO,Context.MODE_MULTI_PROCESS);
    }

    /**
     * Get device token
     * @return String
     */
    public static String getToken(){
        // Returns an empty string when no token has been saved, so an unset token reads as empty,
        // not null.
        return getSP().getString(KEY_USER_PREF_U_TOKEN,"");
    }

    /**
     * Save device token
     * @param token
     */
    public static void saveToken(String token){
        getSP().put(KEY_USER_PREF_U_TOKEN,token);
    }

    /**
     * Get UUID
     *
     * @return String
     */
    public static String getUUID() {
        return getSP().getString(KEY_UUID, "");
    }

    public static void saveUUID(String uuid) {
        getSP().put(KEY_UUID, uuid);
    }

    /**
     * Get EyeMode state
     *
     * @return
     */
    public static boolean getPrefEyeMode() {
        return getSP().getBoolean(KEY_USER_PREF_EYE_MODE, false);
    }

    /***
     * Save EyeMode state
     *
     */
    public static void saveEyeMode(boolean mode) {
        getSP().put(KEY_USER_PREF_EYE_MODE, mode);
    }

    /**
     * Get EyeSize
     *
     * @return dimension
     */

    public static float getPrefEyeSize() {
        // Falls back to 17 when saveEyeSize has never stored a size.
        return getSP().getFloat(KEY_USER_PREF_EYE_SIZE, 17);
    }


    /**
     * Save EyeSize
     *
     */

    public static void saveEyeSize(float dimension) {
        getSP().put(KEY_USER_PREF_EYE_SIZE, dimension);
    }


    /**
     * Get system brightness
     *
     * @return value
     */
    public static int getSystemBrightness() {
        // Falls back to 25 when saveSystemBrightness has never run.
        return getSP().getInt(KEY_USER_SYSTEM_BRIGHTNESS, 25);
    }

    /**
     * Save system brightness
     *
     */
    public static void saveSystemBrightness(int brightness) {
        getSP().put(KEY_USER_SYSTEM_BRIGHTNESS, brightness);
    }

    /**
     * Save alarm EyeProtect Timer
     *
     * @param timer
     */
    public static void saveAlarmEyeProtectTimer(int timer) {
        // The timer and alarm keys are written as literals here and again in their getters, so
        // renaming one means changing both places.
        getSP().put("key_reader_user_pref_eye_timer", timer);
    }

    /**
     * Save alarm boolean on&off state
     *
     * @param state
     */
    public static void saveAlarmProtectState(boolean state) {
        getSP().put("key_reader_user_pref_eye_alarm", state);
    }

    /**
     * Get alarm eye protect state
     *
     * @return state
     */
    public static boolean getAlarmProtectState() {
        // No default is passed, so SPUtils returns false when the alarm state was never saved.
        return getSP().getBoolean("key_reader_user_pref_eye_alarm");
    }

    /**
     * Get alarm eye protect timer
     *
     * @return timer
     */
    public static int getAlarmEyeProtectTimer() {
        // No default is passed, so SPUtils returns -1 when no timer was saved, which tells an
        // unset timer apart from a saved 0.
        return getSP().getInt("key_reader_user_pref_eye_timer");
    }

    /**
     *Get unsignRole type
     *
     * @return
     */
    public static int getRoleType() {
        // Int role type kept under its own literal key, separate from the string role handled by
        // saveUserRole and getUserRole; nothing here keeps the two in step, and 0 is returned when
        // unset.
        return getSP().getInt("key_reader_user_pref_role", 0);
    }

    /**
     * Save unsignRole Type
     *
     * @param roleType
     */
    public static void saveRoleType(int roleType) {
        getSP().put("key_reader_user_pref_role", roleType);
    }

    /**
     * Save loginJson
     */
    public static void saveLoginJson(String json) {
        getSP().put(KEY_LOGIN_JSON, json);
    }


    /**
     * Stores a string role under KEY_USER_ROLE, independent of the int role type above.
     */
    public static void saveUserRole(String unsignRole) {
        getSP().put(KEY_USER_ROLE, unsignRole);
    }


    public static String getUserRole() {
        return getSP().getString(KEY_USER_ROLE, "");
    }


    /**
     * Get loginJson
     *
     * @return loginJson
     */
    public static String getLoginJson() {
        return getSP().getString(KEY_LOGIN_JSON, "");
    }

    /**
     * Get channel
     *
     * @return
     */
    public static String getChannel() {
        return getSP().getString(KEY_USER_PREF_U_CHANNEL, "");
    }

    /**
     * Save channel
     *
     * @param channel
     */
    public static void saveChannel(String channel) {
        getSP().put(KEY_USER_PREF_U_CHANNEL, channel);
    }


    /**
     * Get key_user_device_imei
     *
     * @return
     */
    public static String getKeyUserDeviceImei() {
        return getSP().getString(KEY_USER_DEVICE_IMEI, "");
    }


    /**
     * Save key_user_device_imei
     *
     * @param imei
     */
    public static void saveKeyUserDeviceImei(String imei) {
        getSP().put(KEY_USER_DEVICE_IMEI, imei);
    }


    /**
     * Get key_user_current_time
     *
     * @return
     */
    public static String getKeyCurrentTime() {
        return getSP().getString(KEY_CURRENT_TIME, "");
    }


    /**
     * Save key_user_currentTime
     *
     * @param currentTime
     */
    public static void saveKeyCurrentTimer(String currentTime) {
        getSP().put(KEY_CURRENT_TIME, currentTime);
    }


    public static String getKeyUserName() {
        return getSP().getString(KEY_USER_NAME, "");
    }


    public static void saveKeyUserName(String name) {
        getSP().put(KEY_USER_NAME, name);
    }


    public static String getKeyUserNickname() {
        return getSP().getString(KEY_USER_NICkNAME, "");
    }


    public static void saveKeyUserNickname(String nickname) {
        getSP().put(KEY_USER_NICkNAME, nickname);
    }


    /**
     * Get key_user_push_time
     *
     * @return
     */
    public static String getKeyPushTime() {
        return getSP().getString(KEY_PUSH_TIME, "");
    }


    /**
     * Save key_user_push_time
     *
     * @param pushTime
     */
    public static void saveKeyPushTimer(String pushTime) {
        getSP().put(KEY_PUSH_TIME, pushTime);
    }


    public static void saveKeyFristPushState(boolean state) {
        getSP().put(KEY_FRIST_PUSH_STATE, state);
    }

    public static boolean getKeyFristPushState() {
        // Defaults to true, so the state reads true until saveKeyFristPushState stores a value,
        // unlike the other boolean flags here, which default to false.
        return getSP().getBoolean(KEY_FRIST_PUSH_STATE, true);
    }



    public static void saveKeyIsSelectedState(boolean isSelected) {
        getSP().put(KEY_IS_SELECTED_STATE, isSelected);
    }


    public static boolean getKeyIsSelectedState() {
        return getSP().getBoolean(KEY_IS_SELECTED_STATE, false);
    }

    public static void saveKeyUserHeaderUrl(String headerUrl) {
        getSP().put(KEY_USER_HEADER_URL, headerUrl);
    }


    public static String getKeyUserHeaderUrl() {
        // No default is passed, so SPUtils returns an empty string when no URL was saved.
        return getSP().getString(KEY_USER_HEADER_URL);
    }


    public static void saveKeyUserIsVipRole(boolean isVip) {
        getSP().put(KEY_USER_VIP_ROLE, isVip);
    }

    public static boolean getKeyUserIsVipRole() {
        return getSP().getBoolean(KEY_USER_VIP_ROLE, false);
    }


    public static void saveKeyTaskRefreshState(boolean state) {
        // KEY_TASK_REFRESH_STATE holds the same string as PARENT_TASk_REFRESH_STATE, so this pair
        // and the parent task pair read and write one entry; a save through either is seen by both
        // getters.
        getSP().put(KEY_TASK_REFRESH_STATE, state);
    }


    public static boolean getKeyTaskRefreshState() {
        return getSP().getBoolean(KEY_TASK_REFRESH_STATE);
    }

    public static void saveKeyMineRefreshState(boolean state) {
        // KEY_MINE_REFRESH_STATE holds the same string as PARENT_MINE_REFRESH_STATE, so this pair
        // shares its entry with saveParentMineRefreshState and getParentMineRefreshState.
        getSP().put(KEY_MINE_REFRESH_STATE, state);
    }


    public static boolean getKeyMineRefreshState() {
        return getSP().getBoolean(KEY_MINE_REFRESH_STATE);
    }


    public static void saveParentMineRefreshState(boolean state) {
        getSP().put(PARENT_MINE_REFRESH_STATE, state);
    }


    public static boolean getParentMineRefreshState() {
        // Reads false when unset; because the key is shared, a value saved by
        // saveKeyMineRefreshState is returned here as well.
        return getSP().getBoolean(PARENT_MINE_REFRESH_STATE);
    }


    public static void saveParentTaskRefreshState(boolean state) {
        getSP().put(PARENT_TASk_REFRESH_STATE, state);
    }


    public static boolean getParentTaskRefreshState() {
        // Reads false when unset; a value saved by saveKeyTaskRefreshState is returned here too,
        // since both use one key.
        return getSP().getBoolean(PARENT_TASk_REFRESH_STATE);
    }

    public static void saveKeyUserId(int userId) {
        getSP().put(KEY_USER_ID, userId);
    }


    /**
     * Returns -1 when no id has been saved; getGuideKey appends this value, so guide keys built
     * before an id is stored end in _-1.
     */
    public static int getKeyUserId() {
        return getSP().getInt(KEY_USER_ID);
    }


    public static void saveKeyUnreadNumber(int unreadNumber){
        getSP().put(KEY_UNREAD_NUM,unreadNumber);
    }

    public static int getKeyUnreadNumber(){
        // Returns -1, not zero, when no unread count was saved.
        return getSP().getInt(KEY_UNREAD_NUM);
    }


    public static void saveKeyCollectRefreshState(boolean state){
        getSP().put(KEY_COLLECT_REFRESH_STATE,state);
    }

    public static boolean getKeyCollectRefreshState(){
        return getSP().getBoolean(KEY_COLLECT_REFRESH_STATE);
    }


    public static void saveKeyEssayRefreshState(boolean state){
        getSP().put(KEY_ESSAY_LIST_REFRESH_STATE,state);
    }

    public static boolean getKeyEssayRefreshState(){
        return getSP().getBoolean(KEY_ESSAY_LIST_REFRESH_STATE);
    }

    public static void saveKeyMarkRefreshState(boolean state){
        getSP().put(KEY_MARK_LIST_REFRESH_STATE,state);
    }

    public static boolean getKeyMarkRefreshState(){
        return getSP().getBoolean(KEY_MARK_LIST_REFRESH_STATE);
    }



    /**
     * Writes an int under any caller-supplied key in the same file, so a key equal to one of the
     * constants above replaces that entry with an int.
     */
    public static void saveValueOfKey(String  key,int value){
        getSP().put(key,value);
    }

    /**
     * Reads -1 for a missing key; the stored value must be an int, as saveValueOfKey writes it.
     */
    public static int getValueByKey(String key){
        return getSP().getInt(key);
    }

}
