/*
 * Write-only query parameters. tradeStatus is an int, so when never set it is 0 rather than the
 * success code 100.
 */
package com.bralario.reader.model.entity.req.login;

/**
 * 微信支付回调后查询订单状态的参数。
 */
public class PayCallParam {

    private String prepayId;//预支付id
    private int tradeStatus;//交易状态，100：成功
    private String tradeType;//交易类型，APP

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
