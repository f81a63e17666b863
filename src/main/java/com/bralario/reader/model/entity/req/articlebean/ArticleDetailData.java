/*
 * Holds the detail of one article: picture, creation time, category, source, author, the reader's
 * level, the list of levels with their content, topic data, essay count and two VIP markers. The
 * class is Serializable, so when the whole object is serialized each LevelItem in levelList is
 * serialized with it. isVip turns the numeric vipFlag into a boolean.
 */
package com.bralario.reader.model.entity.req.articlebean;

import com.bralario.reader.model.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * createdTime, categoryName, summarySource and summaryAuthor are public as well as having
 * accessors, so other code can change them without going through the setters.
 */
public class ArticleDetailData extends BaseBean implements Serializable {

    /**
     * 主題圖
     */
    private String summaryPictureUrl;

    /**
     * 文章创建时间
     */
    public long createdTime;

    /**
     * 文章分类名称
     */
    public String categoryName;

    /**
     * 文章来源
     */
    public String summarySource;

    /**
     * 文章作者
     */
    public String summaryAuthor;


    /**
     * 文章阅读等级
     */
    private int userLevel;

    /**
     * 文章等级列表
     */
    private List<LevelItem> levelList;

    /**
     * 文章专区
     */
    private int summaryTopicId;
    private String summaryTopicTitle;
    private String summaryTopicPic;

    /**
     * 文章写作数量
     */
    private int summaryEssayCount;


    /**
     * vip_flag	是否是vip会员，101 为是
     */
    private int vipFlag;

    /**
     * 文章中文化vip
     */
    private boolean chineseVIP;

    public String getSummaryAuthor() {
        return summaryAuthor;
    }

    public void setSummaryAuthor(String summaryAuthor) {
        this.summaryAuthor = summaryAuthor;
    }

    public String getSummarySource() {
        return summarySource;
    }

    public void setSummarySource(String summarySource) {
        this.summarySource = summarySource;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSummaryPictureUrl() {
        return summaryPictureUrl;
    }

    public void setSummaryPictureUrl(String summaryPictureUrl) {
        this.summaryPictureUrl = summaryPictureUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes made through the
     * returned list change this object.
     */
    public List<LevelItem> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelItem> levelList) {
        this.levelList = levelList;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getSummaryTopicId() {
        return summaryTopicId;
    }

    public void setSummaryTopicId(int summaryTopicId) {
        this.summaryTopicId = summaryTopicId;
    }

    public String getSummaryTopicTitle() {
        return summaryTopicTitle;
    }

    public void setSummaryTopicTitle(String summaryTopicTitle) {
        this.summaryTopicTitle = summaryTopicTitle;
    }

    public String getSummaryTopicPic() {
        return summaryTopicPic;
    }

    public void setSummaryTopicPic(String summaryTopicPic) {
        this.summaryTopicPic = summaryTopicPic;
    }

    public int getSummaryEssayCount() {
        return summaryEssayCount;
    }

    public void setSummaryEssayCount(int summaryEssayCount) {
        this.summaryEssayCount = summaryEssayCount;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * True only when vipFlag is exactly 101, as the field's note says. The default 0 and any other
     * value, such as 100 or 102, give false.
     */
    public boolean isVip(){
        return getVipFlag() == 101;
    }

    /**
     * chineseVIP is its own boolean and is not derived from vipFlag, so either can be set without
     * the other.
     */
    public boolean isChineseVIP() {
        return chineseVIP;
    }

    public void setChineseVIP(boolean chineseVIP) {
        this.chineseVIP = chineseVIP;
    }
}
