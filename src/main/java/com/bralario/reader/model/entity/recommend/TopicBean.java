/*
 * Describes one summary inside a topic-type feed entry and is the element type of
 * RecommendArticleFeedBean.topicList. Several of its fields share names with that feed bean, but
 * it is identified by summaryId instead of an article and topic id pair. Without an equals
 * override, two TopicBean objects are equal only when they are the same instance.
 */
package com.bralario.reader.model.entity.recommend;

import java.io.Serializable;

public class TopicBean implements Serializable {

    /**
     * Shares its name with RecommendArticleFeedBean.summaryEssayCount, but the value here belongs
     * to this single summary.
     */
    private int summaryEssayCount;

    private long updatedTime;

    private boolean question;

    private String pictureUrl;

    /**
     * The only id this bean carries, and the field that links it to an article summary.
     */
    private int summaryId;

    /**
     * These flags are plain booleans, so they read false when the payload omits them.
     */
    private boolean audio;

    private String categoryName;

    private int levelId;

    private String summaryTitle;

    public int getSummaryEssayCount() {
        return summaryEssayCount;
    }

    public void setSummaryEssayCount(int summaryEssayCount) {
        this.summaryEssayCount = summaryEssayCount;
    }


    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }


    public boolean isQuestion() {
        return question;
    }

    public void setQuestion(boolean question) {
        this.question = question;
    }


    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }
}
