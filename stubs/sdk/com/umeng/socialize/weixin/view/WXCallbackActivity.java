// Stand-in for Umeng Share's WXCallbackActivity (not served): the screen WeChat opens with a share's answer.
// It has no view of its own; the share stand-in waits for no answer from WeChat, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
