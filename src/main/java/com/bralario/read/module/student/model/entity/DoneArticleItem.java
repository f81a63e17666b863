/*
 * One finished article with its ids, display texts and finish time. It has only getters and no
 * constructor arguments, so every field keeps its default, null or 0, unless filled in directly.
 */
package com.bralario.read.module.student.model.entity;

/**
 * 已读文章列表中的一条。
 */
public class DoneArticleItem {

    private int summaryId;//文章 id
    private int levelId;//读过的梯度 id
    private String summaryTitle;//文章标题
    private String summaryPictureUrl;//文章图片
    private String categoryName;//文章类目名
    private String levelTitle;//梯度名
    private long finishedTime;//读完时间（毫秒）

    public int getSummaryId() {
        return summaryId;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public String getSummaryPictureUrl() {
        return summaryPictureUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public long getFinishedTime() {
        return finishedTime;
    }
}
