/*
 * Holds one essay entry tied to a summary: author names and avatar URL, summary title and picture,
 * essay text and description, several integer ids, two timestamps, two counters and two flags. It
 * has no @SerializedName annotations, so under Gson each JSON key must match a field name exactly.
 * It implements Serializable and exposes each field through a plain getter and setter.
 */
package com.bralario.reader.model.entity.rsp;

import java.io.Serializable;

public class EssayCommentOfSummaryIdRsp implements Serializable {

    /**
     * Reference fields start null and numeric or boolean fields start at 0 or false, so a key
     * absent from the input reads back as those defaults.
     */
    private String nickname;
    /**
     * Both timestamps are long, and this code fixes no unit or time zone for them, so callers
     * decide how to read them.
     */
    private long createdTime;
    private String headPortraitUrl;
    private long updatedTime;
    private String summaryPictureUrl;
    private String essayDesc;
    private String summaryTitle;
    private String essayContent;
    private String essayMakerName;
    private int summaryId;
    private int markId;
    /**
     * appreciateCounts and summaryEssayCounts are plain stored counts. setDoAppreciate does not
     * touch appreciateCounts, so a caller that toggles the flag must adjust the count itself.
     */
    private int appreciateCounts;
    private int essayId;
    private int levelId;
    private int essayMakerId;
    /**
     * The field is named vIP, so its Gson key is "vIP" and its accessors are isvIP and setvIP.
     * Renaming the field changes the key.
     */
    private boolean vIP;
    /**
     * doAppreciate is independent of vIP and levelId, and no method here derives one flag from
     * another.
     */
    private boolean doAppreciate;
    private int summaryEssayCounts;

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

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getSummaryPictureUrl() {
        return summaryPictureUrl;
    }

    public void setSummaryPictureUrl(String summaryPictureUrl) {
        this.summaryPictureUrl = summaryPictureUrl;
    }

    public String getEssayDesc() {
        return essayDesc;
    }

    public void setEssayDesc(String essayDesc) {
        this.essayDesc = essayDesc;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public String getEssayContent() {
        return essayContent;
    }

    public void setEssayContent(String essayContent) {
        this.essayContent = essayContent;
    }

    public String getEssayMakerName() {
        return essayMakerName;
    }

    public void setEssayMakerName(String essayMakerName) {
        this.essayMakerName = essayMakerName;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
    }

    public int getAppreciateCounts() {
        return appreciateCounts;
    }

    public void setAppreciateCounts(int appreciateCounts) {
        this.appreciateCounts = appreciateCounts;
    }

    public int getEssayId() {
        return essayId;
    }

    public void setEssayId(int essayId) {
        this.essayId = essayId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getEssayMakerId() {
        return essayMakerId;
    }

    public void setEssayMakerId(int essayMakerId) {
        this.essayMakerId = essayMakerId;
    }

    public boolean isDoAppreciate() {
        return doAppreciate;
    }

    public void setDoAppreciate(boolean doAppreciate) {
        this.doAppreciate = doAppreciate;
    }

    public boolean isvIP() {
        return vIP;
    }

    public void setvIP(boolean vIP) {
        this.vIP = vIP;
    }

    public int getSummaryEssayCounts() {
        return summaryEssayCounts;
    }

    public void setSummaryEssayCounts(int summaryEssayCounts) {
        this.summaryEssayCounts = summaryEssayCounts;
    }
}
