/*
 * Maps a shared note's JSON onto fields through Gson, with every field's serialized name spelled
 * out so Java renames do not change the keys. It carries the same essay, author and article data
 * as NoteEssayItem. Unlike that class, it holds essayOriginalDesc as a String, has no VIP flag and
 * does not implement Serializable, so it cannot pass through Java object serialization.
 */
package com.bralario.read.module.student.model.entity;

import com.google.gson.annotations.SerializedName;

public class ShareNotesContext {

    /**
     * Each SerializedName here equals its field name; a new field added without one falls back to
     * the naming policy of whichever Gson instance reads it.
     */
    @SerializedName("markId")
    private int markId;
    /**
     * Both time fields are longs read straight from the JSON numbers; missing keys leave them at
     * 0.
     */
    @SerializedName("createdTime")
    private long createdTime;
    @SerializedName("updatedTime")
    private long updatedTime;
    @SerializedName("essayId")
    private int essayId;
    @SerializedName("levelId")
    private int levelId;
    /**
     * summaryId links the note to its article, the same link the other entry classes in this
     * package hold.
     */
    @SerializedName("summaryId")
    private int summaryId;
    @SerializedName("summaryTitle")
    private String summaryTitle;
    @SerializedName("summaryPictureUrl")
    private String summaryPictureUrl;
    @SerializedName("essayContent")
    private String essayContent;
    /**
     * essayDesc and essayContent are separate keys filled independently; an absent key leaves its
     * field null.
     */
    @SerializedName("essayDesc")
    private String essayDesc;
    /**
     * Typed String, so Gson accepts a JSON string or null here, unlike the Object field of the
     * same name in NoteEssayItem, which takes any JSON value.
     */
    @SerializedName("essayOriginalDesc")
    private String essayOriginalDesc;
    @SerializedName("essayMakerId")
    private int essayMakerId;
    @SerializedName("essayMakerName")
    private String essayMakerName;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headPortraitUrl")
    private String headPortraitUrl;

    public String getEssayContent() {
        return essayContent;
    }

    public void setEssayContent(String essayContent) {
        this.essayContent = essayContent;
    }

    public String getSummaryPictureUrl() {
        return summaryPictureUrl;
    }

    public void setSummaryPictureUrl(String summaryPictureUrl) {
        this.summaryPictureUrl = summaryPictureUrl;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
    }

    public int getEssayMakerId() {
        return essayMakerId;
    }

    public void setEssayMakerId(int essayMakerId) {
        this.essayMakerId = essayMakerId;
    }

    public String getEssayDesc() {
        return essayDesc;
    }

    public void setEssayDesc(String essayDesc) {
        this.essayDesc = essayDesc;
    }

    public int getEssayId() {
        return essayId;
    }

    public void setEssayId(int essayId) {
        this.essayId = essayId;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getEssayOriginalDesc() {
        return essayOriginalDesc;
    }

    public void setEssayOriginalDesc(String essayOriginalDesc) {
        this.essayOriginalDesc = essayOriginalDesc;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public String getEssayMakerName() {
        return essayMakerName;
    }

    public void setEssayMakerName(String essayMakerName) {
        this.essayMakerName = essayMakerName;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }
}
