/*
 * One purchase with display strings, a numeric retail price next to its formatted text, and an int
 * status code. There are only getters, so all values arrive by direct field filling.
 */
package com.bralario.read.module.student.model.entity;

/**
 * VIP 购买记录。createdTime 为毫秒时间戳字符串。
 */
public class VipBuyRecordItem {

    private String goodsName;//商品名称
    private String orderNo;//订单号
    private String amountPaidExp;//实付金额显示文字
    private String createdTime;//下单时间
    private int retailPrice;//吊牌价
    private String retailPriceExp;//吊牌价显示文字
    private int status;//100：交易成功，101：确认中，102：已关闭

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmountPaidExp() {
        return amountPaidExp;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getRetailPrice() {
        return retailPrice;
    }

    public String getRetailPriceExp() {
        return retailPriceExp;
    }

    public int getStatus() {
        return status;
    }
}
