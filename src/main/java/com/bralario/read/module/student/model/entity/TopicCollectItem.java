/*
 * Describes one collected question entry with its ids, title, category, picture and VIP flag, as a
 * Serializable bean; isVIP turns the integer flag into a boolean.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and a change to
 * any field or method makes older serialized copies unreadable.
 */
public class TopicCollectItem implements Serializable {

    private int topicId;            //题目id
    private int collectId;          //题目收藏id
    private String time;            //题目收藏时间
    private String topicTitle;      //题目标题
    private int vipFlag;            //是否收藏VIP题目(101-VIP题目)
    private String categoryName;    //题目类目名
    private String topicPicture;    //题目等级图url

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public String getTopicPicture() {
        return topicPicture;
    }

    public void setTopicPicture(String topicPicture) {
        this.topicPicture = topicPicture;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * True only when vipFlag is exactly 101; the default 0 and every other value give false, the
     * same rule NoteCollectItem uses.
     */
    public boolean isVIP() {
        return getVipFlag() == 101;
    }

}
