/*
 * Receives the WeChat share callback through the Umeng WXCallbackActivity base class, adding only
 * a debug log entry when created.
 */
package com.gallabex.youthtoutiao.wxapi;

import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 功    能：  微信分享之后的回调的Activity
 */

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(">>>>>>>>","微信分享回调");

    }
}
