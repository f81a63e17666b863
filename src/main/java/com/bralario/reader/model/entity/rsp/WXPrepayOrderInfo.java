/*
 * Read-only holder of the prepay fields from the server, each a string copied into the payment
 * request; the sign is computed over the other fields, so they must be passed on unchanged for the
 * payment to verify.
 */
package com.bralario.reader.model.entity.rsp;

/**
 * 微信预支付订单，用来填写 PayReq。
 */
public class WXPrepayOrderInfo {

    private String appId;
    private String mchId;//商户号
    private String prepayId;//预支付id
    private String nonceStr;
    private String signType;
    private String sign;
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSignType() {
        return signType;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
