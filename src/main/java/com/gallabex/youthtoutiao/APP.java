package com.gallabex.youthtoutiao;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.abs.AbsFenJApplication;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.cache.FJReaderCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口（清单中的 Application）：读取服务器地址，注册路由，初始化推送、异常捕获和分享。
 */
public class APP extends AbsFenJApplication {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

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
     * The URLs saved in FJReaderCache override the production hosts.
     */
    private void initServerHost() {
        ConstantConfig.SERVER_HOST_URL = orDefault(FJReaderCache.getApi_url(), ConstantConfig.prod_api);
        ConstantConfig.SHARE_HOST_URL = orDefault(FJReaderCache.getShare_url(), ConstantConfig.prod_share);
        ConstantConfig.SEVER_LEVEL_HOST = orDefault(FJReaderCache.getLevel_url(), ConstantConfig.prod_level);
    }

    private static String orDefault(String url, String defaultUrl) {
        return ObjectUtils.isEmpty(url) ? defaultUrl : url;
    }

    /**
     * Registers every route group that the annotation processor generated.
     */
    private void initRouter() {
        ARouter.init(this);
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public int getReadArticleTotalTime() {
        return readArticleTotalTime;
    }

    public void setReadArticleTotalTime(int readArticleTotalTime) {
        this.readArticleTotalTime = readArticleTotalTime;
    }
}
