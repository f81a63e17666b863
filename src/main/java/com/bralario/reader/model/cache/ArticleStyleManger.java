/*
 * Keeps reading-style settings as integers stored through UserPreferences under the public key
 * constants, behind a lazily created instance. Callers read and write by key, and the two
 * background checks interpret the stored style value.
 */
package com.bralario.reader.model.cache;

import com.bralario.reader.model.prefs.UserPreferences;

public class ArticleStyleManger {
    public static String KEY_STYLE_COLOR = "key_style_color";
    public static String KEY_ARTICLE_TITLE_COLOR = "key_article_title_color";
    public static String KEY_TOPIC_TITLE_COLOR = "key_topic_title_color";
    private static Object mObject = new Object();
    private static volatile String token;
    private static volatile String uuid;
    private static ArticleStyleManger sTokenManager;

    private ArticleStyleManger() {
    }

    public static ArticleStyleManger getInstance() {
        if (sTokenManager == null) {
            synchronized (mObject) {
                sTokenManager = new ArticleStyleManger();
            }
        }
        return sTokenManager;
    }

    public int getValueByKey(String key) {
        return UserPreferences.getValueByKey(key);
    }

    public void saveValue(String key, int value) {
        UserPreferences.saveValueOfKey(key, value);
    }

    /**
     * A style value of 3 means a black background and 0 means white; any other stored value makes
     * both isBlackBg and isWhiteBg false.
     */
    public boolean isBlackBg() {
        return getValueByKey(KEY_STYLE_COLOR) == 3;
    }

    public boolean isWhiteBg() {
        return getValueByKey(KEY_STYLE_COLOR) == 0;
    }

    public void clear() {
    }
}
