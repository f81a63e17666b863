// Stand-in for Umeng Push's splash activity, which shows no splash ad here: it calls
// onCustomPretreatment(), opens the main activity the app set and finishes.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCustomPretreatment();
        String path = InAppMessageManager.getInstance(this).getMainActivityPath();
        if (path != null) {
            startActivity(new Intent().setClassName(this, path));
        }
        finish();
    }

    public boolean onCustomPretreatment() {
        return false;
    }
}
