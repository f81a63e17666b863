/*
 * Holds one topic's details: author fields, title, description, category, picture URL, level
 * range, counts, and collect and VIP flags. Three fields take their JSON keys from @SerializedName
 * and the rest from their field names. isVIP derives a boolean from the integer vipFlag, while
 * chineseVIP is a separate stored flag. toString prints a subset of the fields.
 */
package com.bralario.reader.model.entity.rsp;

import com.google.gson.annotations.SerializedName;

public class TopicDetailData {

    /**
     * Being static, VIP_FLAG is left out of Gson's field mapping by default and only serves as the
     * value isVIP compares against.
     */
    public static final int VIP_FLAG = 101;

    private int authorId;
    private String topicDesc;
    private String authorDesc;
    private boolean chineseVIP;
    /**
     * topicCollectFlag is an int with no constants or helpers here, so its values are interpreted
     * by callers.
     */
    private int topicCollectFlag;
    private String highLight;
    private String topicTitle;
    private String authorAvatar;
    private String authorName;
    private String categoryName;
    /**
     * levelMin reads the key "topicLevelMin", pictureUrl reads "topicPicture" and levelMax reads
     * "topicLevelMax". Editing these strings changes which JSON keys fill the fields.
     */
    @SerializedName("topicLevelMin")
    private int levelMin;
    private int summaryCount;
    @SerializedName("topicPicture")
    private String pictureUrl;
    @SerializedName("topicLevelMax")
    private int levelMax;
    private String topicHigh;
    private int topicId;
    /**
     * An unset vipFlag is 0, so isVIP reports false until a value of 101 arrives.
     */
    private int vipFlag;

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getHighLight() {
        return highLight;
    }

    public void setHighLight(String highLight) {
        this.highLight = highLight;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getLevelMax() {
        return levelMax;
    }

    public void setLevelMax(int levelMax) {
        this.levelMax = levelMax;
    }

    public int getLevelMin() {
        return levelMin;
    }

    public void setLevelMin(int levelMin) {
        this.levelMin = levelMin;
    }

    public String getTopicHigh() {
        return topicHigh;
    }

    public void setTopicHigh(String topicHigh) {
        this.topicHigh = topicHigh;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSummaryCount() {
        return summaryCount;
    }

    public void setSummaryCount(int summaryCount) {
        this.summaryCount = summaryCount;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorDesc() {
        return authorDesc;
    }

    public void setAuthorDesc(String authorDesc) {
        this.authorDesc = authorDesc;
    }

    public int getTopicCollectFlag() {
        return topicCollectFlag;
    }

    public void setTopicCollectFlag(int topicCollectFlag) {
        this.topicCollectFlag = topicCollectFlag;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }


    public int getVipFlag() {
        return vipFlag;
    }

    /**
     * Example: a vipFlag of 101 gives true, while 100 or the default 0 gives false. The result
     * does not depend on chineseVIP.
     */
    public boolean isVIP() {
        return getVipFlag() == VIP_FLAG;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public boolean isChineseVIP() {
        return chineseVIP;
    }

    public void setChineseVIP(boolean chineseVIP) {
        this.chineseVIP = chineseVIP;
    }

    @Override
    public String toString() {
        // Prints only the title, picture URL, level bounds, description, category, author name and
        // description, and topicHigh. The picture is labeled summaryPictureUrl, ints are quoted so
        // that levelMax 5 prints as levelMax='5', and a null string prints as null.
        return "TopicDetailData{" +
                "topicTitle='" + topicTitle + '\'' +
                ", summaryPictureUrl='" + pictureUrl + '\'' +
                ", levelMax='" + levelMax + '\'' +
                ", levelMin='" + levelMin + '\'' +
                ", topicDesc='" + topicDesc + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorDesc='" + authorDesc + '\'' +
                ", topicHigh='" + topicHigh + '\'' +
                '}';
    }
}
