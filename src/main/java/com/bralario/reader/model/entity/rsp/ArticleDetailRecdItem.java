/*
 * Read-only data for one recommended article, exposed through plain getters except the VIP check,
 * which turns the numeric flag into a boolean.
 */
package com.bralario.reader.model.entity.rsp;

import java.io.Serializable;

/**
 * 文章详情底部的推荐文章。Serializable because it is held by LevelItem.
 */
public class ArticleDetailRecdItem implements Serializable {

    /**
     * Java serialization rejects a stream whose id differs, so keep this value unchanged while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 5519327816209944461L;

    private int summaryId;//文章id
    private String articleTitle;//文章标题
    private String pictureUrl;//文章图片
    private String categoryName;//文章类目名
    private long updatedTime;//更新时间（毫秒）
    private boolean question;//是否有问题
    private int vipFlag;//是否是VIP文章(101-VIP)

    public int getSummaryId() {
        return summaryId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isQuestion() {
        return question;
    }

    public boolean isVIP() {
        // Only exactly 101 counts as VIP; any other value, including the int default 0, reads as
        // non-VIP.
        return vipFlag == 101;
    }
}
