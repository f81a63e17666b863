/*
 * Holds one VIP product for the purchase page: the server fields are read-only, and only
 * selectedPay can be changed, so the page can mark which product is chosen.
 */
package com.bralario.reader.model.entity.rsp;

/**
 * VIP 商品。selectedPay 只在本地记录选中状态。
 */
public class VipGoodsItem {

    private String goodsId;//商品id
    private String goodsName;//商品名称
    private String goodsTitle;//商品标题
    private String goodsDesc;//商品描述
    private int continuityStatus;//0：非连续包月
    private int retailPrice;//吊牌价，小于等于0不显示
    private String retailPriceExp;//吊牌价显示文字
    private String marketPriceExp;//活动价显示文字
    private boolean selectedPay;//是否选中

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public int getContinuityStatus() {
        return continuityStatus;
    }

    public int getRetailPrice() {
        return retailPrice;
    }

    public String getRetailPriceExp() {
        return retailPriceExp;
    }

    public String getMarketPriceExp() {
        return marketPriceExp;
    }

    public boolean isSelectedPay() {
        return selectedPay;
    }

    /**
     * Each item keeps its own flag, so keeping just one product selected in a list depends on the
     * caller clearing the others.
     */
    public void setSelectedPay(boolean selectedPay) {
        this.selectedPay = selectedPay;
    }
}
