/*
 * Wraps the Umeng push SDK. initUmengPush configures UMConfigure and fills mPushAgent, then calls
 * register, which installs notificationClickHandler, so it must run before register, enable or
 * disable, all of which dereference mPushAgent. The static initPushAlias and deletePushAlias bind
 * and unbind the cached user's phone as a push alias, and the add-alias callback re-enables push
 * through the application's manager instance. Custom-action clicks carry JSON in UMessage.custom,
 * need a non-empty token, and branch on its "type" to a reading-summary screen, an article screen
 * or the home route, with isShowNotificationDialog gating the summary screen through stored
 * preference flags and timestamps.
 */
package com.bralario.reader.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.util.DataUtil;
import com.bralario.reader.abs.AbsFenJApplication;
import com.bralario.reader.event.NotificationActivity;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.model.entity.LoginUser;
import com.bralario.reader.model.prefs.UserPreferences;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushManager {
    /**
     * These are public, non-final statics; only TAB_TYPE_TASK is read here, as the "intent_type"
     * extra for custom-action type 1001.
     */
    public static int TAB_TYPE_HOME = 1002;
    public static int TAB_TYPE_TASK = 1003;
    public static int TAB_TYPE_MY = 1004;
    /**
     * Set only by initUmengPush and used to start the article screen in custom-action type 1002,
     * so it is null until init has run.
     */
    private Application application;

    /**
     * 登录成功后设置别名和添加到分组
     */
    public static void initPushAlias() {
        // With no cached user, no alias is added and the enable call in the callback never
        // happens.
        LoginUser loginUser = FJReaderCache.getLoginUser();
        if (ObjectUtils.isNotEmpty(loginUser)) {
            // The alias is the logged-in user's phone under the type "bralario_read". deletePushAlias
            // removes it with the same pair, so both strings must change together.
            PushAgent.getInstance(AbsApplication.getInstance().getApplicationContext()).addAlias(loginUser.getPhone(),
                    "bralario_read", (isSuccess, message) -> {
                        LogUtils.i("alias::: " + isSuccess + "  message:: " + message);
                        // Runs whether or not the alias was added, and needs getUmengPushManager
                        // to return a manager whose initUmengPush has already run.
                        AbsFenJApplication.getInstance().getUmengPushManager().enable();
                    });
        }
    }

    /**
     * 登出的时候从分组中删除
     */
    public static void deletePushAlias() {
        LoginUser loginUser = FJReaderCache.getLoginUser();
        // Unlike initPushAlias, this also checks that the application instance exists before
        // asking it for a context.
        if (ObjectUtils.isNotEmpty(loginUser) && AbsApplication.getInstance() != null) {
            PushAgent.getInstance(AbsApplication.getInstance().getApplicationContext())
                    .deleteAlias(loginUser.getPhone(), "bralario_read", (isSuccess, message) -> {
                        LogUtils.i("alias:" + isSuccess + "message::" + message);
                    });
        }
    }

    /**
     * Null until initUmengPush; register, enable and disable all use it.
     */
    private PushAgent mPushAgent;

    public UmengPushManager() {
    }

    /**
     * 初始化推送
     *
     * @param application Android的Application 用于注册回调
     * @param umengAppKey 友盟 AppKey
     */
    public void initUmengPush(Application application, String umengAppKey) {
        this.application = application;
        // 初始化友盟组件，并打开友盟日志开关
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, umengAppKey);
        UMConfigure.setLogEnabled(true);
        // 获取消息推送代理示例
        mPushAgent = PushAgent.getInstance(application);
        // 通知声音模式
        mPushAgent.setNotificationPlaySound(0);
        // 设置应用在前台时通知栏不展示
        mPushAgent.setNotificaitonOnForeground(false);
        // 注册推送服务，每次调用register方法都会回调该接口
        register(null);
    }

    /**
     * Returns true once on the very first push and clears that flag; after that it is true only
     * when the selected flag is off, the stored push time is not in this week and the stored
     * current time is not today, per DataUtil.
     */
    public boolean isShowNotificationDialog() {
        boolean fristPush = UserPreferences.getKeyFristPushState();
        boolean isSelected = UserPreferences.getKeyIsSelectedState();

        if (fristPush) {
            UserPreferences.saveKeyFristPushState(false);
            return true;
        } else {
            // An empty stored string leaves the time at 0L; a non-numeric one makes Long.valueOf
            // throw NumberFormatException.
            Long currentTime = 0L;
            Long pushTime = 0L;
            String currentTimeString = UserPreferences.getKeyCurrentTime();
            if (ObjectUtils.isNotEmpty(currentTimeString)) {
                currentTime = Long.valueOf(currentTimeString);
            }
            String pushTimeString = UserPreferences.getKeyPushTime();
            if (ObjectUtils.isNotEmpty(pushTimeString)) {
                pushTime = Long.valueOf(pushTimeString);
            }

            if (!isSelected && !DataUtil.isThisWeek(pushTime) && !DataUtil.isToday(currentTime)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置自定义消息的handler
     * 开发者可以根据需求自定义消息处理逻辑
     */
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

        // Every override calls the SDK's default handling first and then logs; only
        // dealWithCustomAction adds app behaviour.
        @Override
        public void launchApp(Context context, UMessage uMessage) {
            super.launchApp(context, uMessage);
            LogUtils.e("友盟推送消息launchApp：" + uMessage.toString());
        }

        @Override
        public void openUrl(Context context, UMessage uMessage) {
            super.openUrl(context, uMessage);
            LogUtils.e("友盟推送消息openUrl：" + uMessage.toString());
        }

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
            // 打开app内部的activity
            LogUtils.e("友盟推送消息：openActivity" + uMessage.toString());
        }

        @Override
        public void handleMessage(Context context, UMessage uMessage) {
            super.handleMessage(context, uMessage);
            LogUtils.e("友盟推送消息：handleMessage" + uMessage.toString());
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            super.dealWithCustomAction(context, uMessage);
            LogUtils.e("友盟推送消息：dealWithCustomAction" + uMessage.custom);
            JSONObject dirObj;
            Bundle bundleNew = new Bundle();
            try {
                // Bad JSON, or a missing "type" key, throws JSONException, which the catch below
                // swallows, so nothing is started.
                dirObj = new JSONObject(uMessage.custom);
                int type = dirObj.getInt("type");
                // Parsing happens before this check, so malformed payloads are still logged even
                // when no one is logged in.
                if (ObjectUtils.isEmpty(TokenManager.getInstance().getToken()))
                    return;

                switch (type) {
                    case 1003:
                        // The three count fields are read only after the gate passes; if any is
                        // missing, getInt throws before the activity starts or the time is saved.
                        if (isShowNotificationDialog()) {
                            Intent mIntent = new Intent(context, NotificationActivity.class);

                            int readTotalDays = dirObj.getInt("readTotalDays");
                            int readTotalWords = dirObj.getInt("readTotalWords");
                            int todayReadWords = dirObj.getInt("todayReadWords");

                            // FLAG_ACTIVITY_NEW_TASK is needed because the callback context is not
                            // necessarily an Activity.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.putExtra("readTotalWords", readTotalWords);
                            mIntent.putExtra("readTotalDays", readTotalDays);
                            mIntent.putExtra("todayReadWords", todayReadWords);
                            context.startActivity(mIntent);
                            // Saved only after startActivity, as milliseconds in a decimal string,
                            // the form isShowNotificationDialog parses with Long.valueOf.
                            UserPreferences.saveKeyCurrentTimer(String.valueOf(System.currentTimeMillis()));
                        }
                        break;
                    case 1002:
                        // Stays 0 when summaryId is not an integer: "42" gives 42, while "42a"
                        // logs the parse error and sends 0.
                        int articleId = 0;
                        String summaryId = dirObj.getString("summaryId");
                        try {
                            articleId = Integer.parseInt(summaryId);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                        bundleNew.putInt("Article_Id", articleId);

                        Intent startAppIntent = new Intent();
                        // An implicit intent resolved by action name, started from the application
                        // context, which again requires FLAG_ACTIVITY_NEW_TASK.
                        startAppIntent.setAction("com.gallabex.youthtoutiao.article.ArticleDetailActivity");
                        startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startAppIntent.putExtras(bundleNew);
                        application.startActivity(startAppIntent);
                        break;
                    // Any type other than 1001, 1002 or 1003 matches no case and the click does
                    // nothing further.
                    case 1001:
                        bundleNew.putInt("intent_type", TAB_TYPE_TASK);
                        ARouter.getInstance().build("/student/home")
                                .with(bundleNew)
                                .navigation();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
    };

    /**
     * Each call registers again and re-installs the same click handler; the optional callback only
     * sees success or the two failure strings.
     */
    public void register(final Callback callback) {
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtils.i("推送注册成功token " + "  " + deviceToken);

                if (ObjectUtils.isNotEmpty(callback)) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.i("推送注册失败  " + "  " + s + " ---> " + s1);

                if (ObjectUtils.isNotEmpty(callback)) {
                    callback.onFailure(s, s1);
                }
            }
        });

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }


    /**
     * 后台关闭推送消息
     */
    public void disable() {
        // The outcome is only logged, so callers get no signal on whether push was really turned
        // off.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i("推送", "关闭推送成功");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.i("推送", "关闭推送失败 s:" + s + "   s1: " + s1);
            }
        });
    }

    /**
     * 后台开启推送消息
     */
    public void enable() {
        // As with disable, success and failure are only logged.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                LogUtils.i("推送", "开启推送成功");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.i("推送", "开启推送失败 s:" + s + "   s1: " + s1);
            }
        });
    }

    /**
     * Lets register's callers learn the registration result; the device token is logged but not
     * passed on.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(String s, String s1);
    }
}
