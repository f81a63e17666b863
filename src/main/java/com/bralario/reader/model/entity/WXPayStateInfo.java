/*
 * Read-only order result filled by deserialisation. Every value except tradeStatus is kept as a
 * string, so callers parse the amount and the timestamps themselves.
 */
package com.bralario.reader.model.entity;

/**
 * 微信支付结果查询返回的订单信息。时间为毫秒时间戳字符串。
 */
public class WXPayStateInfo {

    private String goodsName;//商品名称
    private String outTradeNo;//订单号
    private String amount;//支付金额
    private String orderCreatedTime;//下单时间
    private String paymentTime;//成交时间
    /**
     * An int, so it is 0 when absent, which is not the success value 100.
     */
    private int tradeStatus;//交易状态，100：成功

    public String getGoodsName() {
        return goodsName;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderCreatedTime() {
        return orderCreatedTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }
}
