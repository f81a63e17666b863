// Stand-in for Umeng Push's message: what a notification carries.
package com.umeng.message.entity;

/**
 * Has no url or activity field, unlike Umeng Push's UMessage.
 */
public class UMessage {

    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String after_open = NOTIFICATION_GO_CUSTOM;
    public String custom;

    @Override
    public String toString() {
        return "UMessage{after_open=" + after_open + ", custom=" + custom + "}";
    }
}
