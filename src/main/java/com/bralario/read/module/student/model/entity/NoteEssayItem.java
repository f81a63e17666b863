/*
 * Holds one note essay as shown in a list: essay and mark ids, the author's id, names and avatar,
 * the owning article, timestamps, display text and a VIP boolean. It is a Serializable bean with
 * getters and setters only. It carries the same essay data as ShareNotesContext, but adds the VIP
 * flag and holds the original description as Object rather than String.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

public class NoteEssayItem implements Serializable {

    /**
     * Fixed UID; changing it, or the type of any field, stops older serialized instances from
     * being read back.
     */
    private static final long serialVersionUID = 7174842259031646635L;

    private int markId;                             //随笔标记id
    private int essayMakerId;                       //随笔发布者id(User_Id)
    private String essayMakerName;                  //随笔发布者名字
    private String headPortraitUrl;                 //随笔发布者头像url
    /**
     * essayDesc and essayContent are stored independently; nothing here copies one into the other,
     * so each must be set on its own.
     */
    private String essayDesc;                       //随笔展示内容
    private int essayId;                            //随笔id
    private String summaryTitle;                    //文章标题
    private int levelId;                            //随笔等级id
    private String nickname;                        //随笔发布者昵称
    private long createdTime;                       //随笔入库时间
    /**
     * Declared as Object, so a reader such as Gson stores whatever the JSON holds: a String for
     * text, a Double for a number, a map for an object. Callers need an instanceof check before
     * casting.
     */
    private Object essayOriginalDesc;               //随笔原始内容
    private int summaryId;                          //文章id
    private long updatedTime;                       //最后更新时间
    private String summaryPictureUrl;               //文章封面图片Url
    private String essayContent;                    //随笔展示内容
    /**
     * The field name starts with is, so the accessors are isVip and setVip, while a reader binding
     * by field name, as Gson does by default, looks for the key isVip.
     */
    private boolean isVip;                          //是否VIP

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

    /**
     * Returns the stored flag unchanged; it is false when never set.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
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

    public Object getEssayOriginalDesc() {
        return essayOriginalDesc;
    }

    public void setEssayOriginalDesc(Object essayOriginalDesc) {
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
