/*
 * Application-wide base that keeps a static reference to itself, a push manager, a list of
 * suggested search terms and a flag for 4G prompting, which other code reads through getInstance.
 * onCreate stores the instance and creates the push manager, so getInstance and
 * getUmengPushManager return null until the application has been created. Subclasses call
 * initBugly and initShareConfig to set up crash reporting and the share platforms.
 */
package com.bralario.reader.abs;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.abs.application.AbsApplication;
import com.bralario.reader.util.UmengPushManager;
import com.tencent.bugly.Bugly;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class AbsFenJApplication extends AbsApplication {

    private static AbsFenJApplication instance;

    private List<String> mListRecommendSearch;

    protected UmengPushManager mUmengPushManager;

    public static AbsFenJApplication getInstance() {
        return instance;
    }


    /**
     * Starts true, and only setPrompt4G changes it.
     */
    private boolean isPrompt4G = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mUmengPushManager = new UmengPushManager();
    }

    /**
     * 异常捕获框架
     */
    protected void initBugly(String appId) {
        Bugly.init(getApplicationContext(), appId, false);
    }

    protected void initShareConfig() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://mobile.umeng.com/social");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public List<String> getListRecommendSearch() {
        // A null or empty list is replaced by four fixed entries, so setting an empty list makes
        // the next get return these defaults again.
        if (ObjectUtils.isEmpty(mListRecommendSearch)) {
            mListRecommendSearch = new ArrayList<>();
            mListRecommendSearch.add("纷极七点半");
            mListRecommendSearch.add("历史上的今天");
            mListRecommendSearch.add("纷极点兵");
            mListRecommendSearch.add("纷极豆科普");
        }
        return mListRecommendSearch;
    }

    public void setListRecommendSearch(List<String> mListRecommendSearch) {
        this.mListRecommendSearch = mListRecommendSearch;
    }

    public UmengPushManager getUmengPushManager() {
        return mUmengPushManager;
    }

    public boolean isPrompt4G() {
        return isPrompt4G;
    }

    public void setPrompt4G(boolean prompt4G) {
        isPrompt4G = prompt4G;
    }
}
