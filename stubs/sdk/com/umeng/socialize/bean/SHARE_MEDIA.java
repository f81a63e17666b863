// Stand-in for Umeng Share's platform list (not served): the platforms the app shares to, each
// with the package of the app that carries the share out on the device.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    /** The package of the platform's app. */
    public String getPackageName() {
        return mPackageName;
    }
}
