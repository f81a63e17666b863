/*
 * Describes an article card with a picture URL, a title, a member-only flag and a recently-read
 * flag. The summary id comes from BaseBean.
 */
package com.bralario.reader.model.entity;

public class TopicArticleItem extends BaseBean {

    private String summaryPictureUrl;//文章图片URL
    private String summaryTitle;//文章标题
    private int vipFlag;//是否是会员：0：否，1：是
    private int recentReading;//最近阅读文章：0：否，1：是

    public TopicArticleItem() {
        super();
    }

    /**
     * summaryId is inherited from BaseBean rather than declared here. Title and flags stay at
     * null/0 until their setters run.
     */
    public TopicArticleItem(String summaryPictureUrl, int summaryId) {
        this.summaryPictureUrl = summaryPictureUrl;
        this.summaryId = summaryId;
    }

    public String getSummaryPictureUrl() {
        return summaryPictureUrl;
    }

    public void setSummaryPictureUrl(String summaryPictureUrl) {
        this.summaryPictureUrl = summaryPictureUrl;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getRecentReading() {
        return recentReading;
    }

    public void setRecentReading(int recentReading) {
        this.recentReading = recentReading;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }
}
