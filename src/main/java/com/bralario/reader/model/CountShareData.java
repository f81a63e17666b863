/*
 * Holds share-count values set one by one; it has no getters, so Gson reads the private fields
 * directly when serialising.
 */
package com.bralario.reader.model;

/**
 * 分享统计，用 Gson 转成 JSON 作为 behavior_data 提交。
 */
public class CountShareData {

    private String createTime;
    private String updateTime;
    /**
     * A count kept as a string, so it appears in the JSON as a quoted value.
     */
    private String giveALikeCount;
    private String userId;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setGiveALikeCount(String giveALikeCount) {
        this.giveALikeCount = giveALikeCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
