/*
 * A WebView page opened by route reads Web_Url, uuid and userLevel extras, adds the token and
 * those values to the query, and loads the result. A StateView shows loading until progress
 * reaches 100 and offers a retry that reloads the stored htmlUrl. Page JavaScript reaches the app
 * through the "android" interface to close the page, share it or open the VIP purchase screen. The
 * back key steps through web history before leaving, and onDestroy tears the WebView down before
 * the base class.
 */
package com.gallabex.youthtoutiao.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.model.ShareItem;
import com.bralario.reader.model.cache.TokenManager;
import com.bralario.reader.util.ShareUtils;
import com.gallabex.youthtoutiao.R;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 *@desc: 测评页面
 *
 */
@Route(path = "/app/web/page")
public class WebActivity extends AbsFenJActivity{
    private WebView mWebView;
    private StateView mStateView;
    private StringBuilder htmlUrl;
    private String mUUID,mUserLevel;

    /**
     * Joins the entries as key=value pairs separated by "&", with values URL-encoded in UTF-8 and
     * empty values skipped, e.g. {a:"x y", b:"1"} gives "a=x+y&b=1" in map iteration order. An
     * empty map returns null.
     */
    private static String concatParams(Map<String, String> params) throws UnsupportedEncodingException {

        if (params.size() == 0) {

            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (String key : params.keySet()) {
            String value = params.get(key);
            if (ObjectUtils.isNotEmpty(value)){
                sb.append(String.format("%s=%s&", key, URLEncoder.encode(value, "UTF-8")));
            }
        }
        // Removes the trailing "&" that the loop leaves after the last pair.
        sb.deleteCharAt(sb.lastIndexOf("&"));
        return sb.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mWebView = findView(R.id.wv_web_wrap);
        // mStateView exists only when the WebView was found, and later code uses both without
        // checking.
        if (mWebView != null){
            mStateView = StateView.inject(mWebView);
            mStateView.setRetryResource(R.layout.layout_state_retry);
            mStateView.setLoadingResource(R.layout.layout_state_loading);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobclickAgentOnPageStart("测评页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("测评页");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.white, true, false);
        String htmlSrcUrl = null;
        Bundle mBundle = getIntent().getExtras();
        if(ObjectUtils.isNotEmpty(mBundle)){
            // Missing keys read as empty strings, so the checks below only need to handle empty
            // values.
            htmlSrcUrl = mBundle.getString("Web_Url","");
            mUUID = mBundle.getString("uuid","");
            mUserLevel = mBundle.getString("userLevel","");
        }
        // With no URL the page closes at once; the return keeps the WebView from being configured
        // or loaded.
        if (ObjectUtils.isEmpty(htmlSrcUrl)){
            finish();
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        //设置 Android 与 JavaScript 相互调用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Exposes JavaScriptInterface to page scripts as window.android; script calls depend on
        // JavaScript being enabled above.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Every navigation is consumed here: http and https URLs load in this same
                // WebView, and any other scheme is dropped without opening anything.
                if (url.startsWith("https") | url.startsWith("http")){
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.e("view error ::"+error.toString());
                super.onReceivedError(view, request, error);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Replaces the loading view with the page only when progress reaches 100, so
                // partial loads keep the spinner.
                if (newProgress == 100) {
                    mStateView.showContent();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        htmlUrl = new StringBuilder(htmlSrcUrl);

        if(!htmlSrcUrl.contains("?target=app")){
            htmlUrl.append(htmlSrcUrl.contains("?") ? "&token=" : "?token=");
            htmlUrl.append(TokenManager.getInstance().getToken());
        }
        // uuid and userLevel are always added with "&", after the token or target query, e.g.
        // "…?token=T&uuid=U&userLevel=L"; either is left out when empty.
        if (ObjectUtils.isNotEmpty(mUUID)){
            htmlUrl.append("&uuid=").append(mUUID);
        }
        if (!"".equals(mUserLevel)){
            htmlUrl.append("&userLevel=").append(mUserLevel);
        }
        mStateView.showLoading();
        LogUtils.e(htmlSrcUrl);
        mWebView.loadUrl(htmlUrl.toString());

    }

    @Override
    public void initListeners() {
        // Retry reloads the full URL built in initData, token included.
        mStateView.setOnRetryClickListener(() -> {
            mStateView.showLoading();
            mWebView.loadUrl(htmlUrl.toString());
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and leaves the activity only when there is no page
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if ( ObjectUtils.isNotEmpty(mWebView)){
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private final class JavaScriptInterface {
        @JavascriptInterface
        public void callAndroid(String result) {

            LogUtils.i(result);
            getActivity().finish();
        }
        @JavascriptInterface
        public void shareAndroid(String jsonVal) {
            // The JSON is read into ShareBean by field name (mainTitle, subTitle, realName);
            // realName becomes the share URL and the launcher icon is used as the image.
            Type type = new TypeToken<ShareBean>() {
            }.getType();
            Gson gson = new Gson();
            ShareBean comparisonBean = gson.fromJson(jsonVal, type);
            LogUtils.i(jsonVal);

            ShareItem item = new ShareItem();
            item.setShareTitle(comparisonBean.getMainTitle());
            item.setShareContent(comparisonBean.getSubTitle());
            item.setShareUrl(comparisonBean.getRealName());
            item.setShareImg(R.mipmap.ic_launcher);

            mHandler.post(() -> {
                ShareUtils.getShareInstance(getContext())
                        .shareNormalUrlBySharePop(item, mWebView, WebActivity.this.getActivity());
            });
        }

        @JavascriptInterface
        public void callAndroidBuyVip(String msg) {
            launchActivity("/app/pay/vip/member");
        }
    }

    /**
     * Gson target for the share JSON sent by the page; its no-argument constructor lets Gson
     * create it.
     */
    private class ShareBean{
        private String mainTitle;
        private String subTitle;
        private String realName;

        public ShareBean(){

        }

        public ShareBean(String mainTitle, String subTitle, String realName) {
            this.mainTitle = mainTitle;
            this.subTitle = subTitle;
            this.realName = realName;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

}
