/*
 * Holds a lazily created static WeChat IWXAPI registered with an app id, one reusable PayReq and
 * the context used for toasts. startWxPay copies a server prepay order into the PayReq and sends
 * it when judgeCanGo passes. genNonceStr and genAppSign build a nonce and an MD5 signature, while
 * startWxPay takes its nonce and signature from the order itself.
 */
package com.bralario.reader.util;

import android.content.Context;
import android.widget.Toast;

import com.bralario.reader.model.entity.rsp.WXPrepayOrderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Random;

public class WXpayUtils {

    private WXpayUtils() {

    }

    //微信支付代码
    private static WXpayUtils WxPayInstance;

    private static IWXAPI iwxapi;
    private static PayReq req;
    private static Context mContext;

    /**
     * Only the first call creates the API, registers wxAppID and stores the context; later calls
     * return that instance and ignore their arguments.
     */
    public static WXpayUtils getWXPayInstance(Context context, String wxAppID) {

        if (WxPayInstance == null) {
            synchronized (WXpayUtils.class) {
                iwxapi = WXAPIFactory.createWXAPI(context, null);
                req = new PayReq();
                iwxapi.registerApp(wxAppID);
                WxPayInstance = new WXpayUtils();
            }
            mContext = context;
        }
        return WxPayInstance;
    }

    /**
     * 微信随机字符串
     */
    public String genNonceStr() {
        Random random = new Random();
        // The nonce is the MD5Util digest of a random integer from 0 to 9999 written in decimal.
        return MD5Util.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    //时间戳
    private long genTimeStamp() {
        // Seconds since the epoch, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 生成签名
     */
    private String genAppSign(List<Param> signParams, String key) {
        // Params are joined in list order, not sorted: [(a,1),(b,2)] with key k gives
        // "a=1&b=2&key=k", which is then digested and upper-cased.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).key);
            sb.append('=');
            sb.append(signParams.get(i).value);
            sb.append('&');
        }
        sb.append("key=");
        sb.append(key);

        String appSign = MD5Util.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * An inner, non-static class, so new instances need an enclosing WXpayUtils.
     */
    public class Param {
        public String key;
        public String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }


    /**
     * 创建支付请求参数对象
     */
    private void createPayParamReq(WXPrepayOrderInfo wxPayData) {
        // The single static req is overwritten on every payment; packageValue is "Sign=" followed
        // by the prepay id.
        req.appId = wxPayData.getAppId();
        req.partnerId = wxPayData.getMchId();
        req.prepayId = wxPayData.getPrepayId();
        req.packageValue = "Sign=" + wxPayData.getPrepayId();
        req.nonceStr = wxPayData.getNonceStr();
        req.signType = wxPayData.getSignType();
        req.sign = wxPayData.getSign();
        req.timeStamp = wxPayData.getTimeStamp();
    }

    public void startWxPay(WXPrepayOrderInfo wxPayData) {
        // If judgeCanGo fails, a toast is shown and no request is sent.
        if (judgeCanGo()) {
            createPayParamReq(wxPayData);
            iwxapi.sendReq(req);
        }
    }

    private boolean judgeCanGo() {
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(mContext, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(mContext, "请先更新微信应用", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
