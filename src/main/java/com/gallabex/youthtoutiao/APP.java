package com.gallabex.youthtoutiao;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.abs.AbsFenJApplication;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.cache.FJReaderCache;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用入口（清单中的 Application）：读取服务器地址，注册路由，初始化推送、异常捕获和分享。
 */
public class APP extends AbsFenJApplication {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    private static final String ROUTES = "com.alibaba.android.arouter.routes";

    private static APP instance;

    /**
     * Reading time of this process, for the eye-rest reminder.
     */
    private int readArticleTotalTime;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initServerHost();
        initRouter();
        mUmengPushManager.initUmengPush(this, UMENG_APP_KEY);
        initBugly(BUGLY_APP_ID);
        initShareConfig();
    }

    /**
     * The URLs saved in FJReaderCache override the production hosts; read at start, before the
     * first request builds the Retrofit client.
     */
    public void initServerHost() {
        ConstantConfig.SERVER_HOST_URL = orDefault(FJReaderCache.getApi_url(), ConstantConfig.prod_api);
        ConstantConfig.SHARE_HOST_URL = orDefault(FJReaderCache.getShare_url(), ConstantConfig.prod_share);
        ConstantConfig.SEVER_LEVEL_HOST = orDefault(FJReaderCache.getLevel_url(), ConstantConfig.prod_level);
        ConstantConfig.QINIU_HOST = ConstantConfig.SERVER_HOST_URL + "qiniu/";
        ConstantConfig.PAY_HOST_URL = ConstantConfig.SHARE_HOST_URL + "vip-member.html";
        ConstantConfig.IMG_VIP_GUIDE_QRCODE = R.drawable.img_vip_guide_qrcode;
    }

    private static String orDefault(String url, String defaultUrl) {
        return ObjectUtils.isEmpty(url) ? defaultUrl : url;
    }

    /**
     * ARouter finds its generated classes by scanning the app's dex files and keeps their names
     * in its cache, read at init when the version is unchanged; the names are known, so they are
     * put there and no scan is needed.
     */
    private void initRouter() {
        Set<String> routerMap = new HashSet<>();
        for (String module : new String[]{"app", "arouterapi"}) {
            routerMap.add(ROUTES + ".ARouter$$Root$$" + module);
            routerMap.add(ROUTES + ".ARouter$$Providers$$" + module);
        }
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routerMap)
                .putString("LAST_VERSION_NAME", AppUtils.getAppVersionName())
                .putInt("LAST_VERSION_CODE", AppUtils.getAppVersionCode())
                .commit();
        ARouter.init(this);
    }

    public int getReadArticleTotalTime() {
        return readArticleTotalTime;
    }

    public void setReadArticleTotalTime(int readArticleTotalTime) {
        this.readArticleTotalTime = readArticleTotalTime;
    }
}
