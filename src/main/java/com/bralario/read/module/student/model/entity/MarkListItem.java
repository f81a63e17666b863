/*
 * Carries one entry of a mark list as a Serializable bean with getters and setters only: an
 * article's id, title, category and cover image, plus a mark count and the marking user's id. No
 * field carries a serialized-name annotation, so any name-based JSON binding uses the Java field
 * names as they stand.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

public class MarkListItem implements Serializable {

    /**
     * Fixed UID keeps earlier serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 53788689156354215L;

    private int summaryId;                  //文章id
    /**
     * Kept as a String, unlike the two long time fields below, so ordering by it needs parsing
     * first.
     */
    private String uTime;                   //随笔出现时间
    private int markerId;                   //随笔标记用户id
    private int markCount;                  //标记个数
    private String categoryName;            //文章类目名
    private String summaryTitle;            //文章标题
    /**
     * Both time fields are plain longs with no unit enforced here; they stay 0 when unset.
     */
    private long createdTime;               //文章入库时间
    private long updatedTime;               //最近更新时间
    private String summaryPictureUrl;       //文章封面图片Url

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

    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    /**
     * JavaBeans introspection derives the property name UTime from this getter, not the field name
     * uTime, so tools that bind by property and tools that bind by field see different names.
     */
    public String getUTime() {
        return uTime;
    }

    public void setUTime(String uTime) {
        this.uTime = uTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMarkerId() {
        return markerId;
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }
}
