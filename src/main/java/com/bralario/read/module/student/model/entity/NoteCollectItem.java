/*
 * Describes one collected note entry as a Serializable bean: it links a collect record to an
 * article by summary id and level id and adds display fields and an integer VIP flag. isVIP turns
 * that flag into a boolean for callers.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

public class NoteCollectItem implements Serializable {

    /**
     * Explicit UID lets serialized instances survive compatible field changes.
     */
    private static final long serialVersionUID = -3621436558145317159L;

    private int collectId;          //随笔收藏id
    private int levelId;            //随笔等级id
    private int summaryId;          //文章id
    private String time;            //随笔收藏时间
    private String categoryName;    //文章类目名
    private String summaryTitle;    //文章标题
    /**
     * Raw integer from the source data; only the exact value 101 counts as VIP, see isVIP.
     */
    private int vipFlag;            //是否是VIP随笔(101-VIP随笔)
    private String summaryPictureUrl; //文章封面图片url

    public String getSummaryPictureUrl() {
        return summaryPictureUrl;
    }

    public void setSummaryPictureUrl(String summaryPictureUrl) {
        this.summaryPictureUrl = summaryPictureUrl;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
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

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * True only for vipFlag 101; any other value, such as 100 or the default 0 of an unset flag,
     * gives false. It reads through the getter, so an override of getVipFlag would change the
     * result.
     */
    public boolean isVIP() {
        return getVipFlag() == 101;
    }
}
