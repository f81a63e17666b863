/*
 * Chooses which activity the in-app message splash opens once it finishes. With no stored token it
 * opens the welcome screen; otherwise it opens the parent or student main screen, based on the
 * cached role type. The path is set on the message manager before the superclass pretreatment
 * runs.
 */
package com.gallabex.youthtoutiao.main;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashActivity extends UmengSplashMessageActivity {
    public static final String MAIN_WELCOME = "com.gallabex.youthtoutiao.main.WelcomeActivity";
    public static final String MAIN_PARENTS = "com.bralario.read.module.parent.view.MainActivity";
    public static final String MAIN_STUDENT = "com.bralario.read.module.student.view.StudentMainTabActivity";

    @Override
    public boolean onCustomPretreatment() {
        InAppMessageManager mManager = InAppMessageManager.getInstance(this);
        mManager.setInAppMsgDebugMode(false);
        if (ObjectUtils.isEmpty(TokenManager.getInstance().getToken())) {
            mManager.setMainActivityPath(MAIN_WELCOME);
        } else {
            // Any role other than the parent constant, including an unset one, falls through to
            // the student screen.
            if (FJReaderCache.getRoleType() == ConstantConfig.ROLE_TYPE_PARENT)
                mManager.setMainActivityPath(MAIN_PARENTS);
            else
                mManager.setMainActivityPath(MAIN_STUDENT);
        }
        return super.onCustomPretreatment();
    }
}
