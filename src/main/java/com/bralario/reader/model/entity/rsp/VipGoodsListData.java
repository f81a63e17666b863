/*
 * Read-only data for the VIP purchase page, combining the user's avatar, nickname and membership
 * state with the list of products on offer.
 */
package com.bralario.reader.model.entity.rsp;

import java.util.List;

/**
 * 购买VIP页的数据：用户信息、会员状态和商品列表。
 */
public class VipGoodsListData {

    private String headPortraitUrl;//头像
    private String nickname;//称呼
    private boolean vipFlag;//是否是VIP
    private String expireTime;//VIP到期时间（毫秒时间戳）
    private List<VipGoodsItem> ecsGoodsDtoList;//商品列表

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    /**
     * Kept as a string, so the caller must parse the millisecond value before formatting it as a
     * date.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public List<VipGoodsItem> getEcsGoodsDtoList() {
        return ecsGoodsDtoList;
    }
}
