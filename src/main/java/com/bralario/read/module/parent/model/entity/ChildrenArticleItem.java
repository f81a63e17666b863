/*
 * Holds one entry of the recent-article list returned by ParentApiService.recentArticle, and can
 * be passed between Android components either as a Parcelable or through Java serialization.
 * writeToParcel flattens the ten fields into a Parcel, and CREATOR rebuilds them through the
 * all-field constructor. The write order, the read order and the constructor's parameter order
 * must therefore stay identical. Setters let callers change an item after it is built.
 */
package com.bralario.read.module.parent.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildrenArticleItem implements Parcelable, Serializable {
    /**
     * A fixed UID lets serialized instances stay readable after compatible class changes; changing
     * it makes previously serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3406774153335109904L;
    private long updatedTime;
    private boolean question;
    private String childName; //孩子名称
    private int levelId; // 梯度id
    private String pictureUrl; //图片地址
    private long createdTime;
    private int summaryId;
    private int type;
    private String categoryName;
    private String summaryTitle;

    /**
     * Parameter order mirrors the Parcel layout, because createFromParcel passes its reads in by
     * position. Reordering parameters would silently swap same-typed values such as the two longs
     * or the three ints.
     */
    public ChildrenArticleItem(long updatedTime, boolean question, String childName, int levelId, String pictureUrl,
                                  long createdTime, int summaryId, int type, String categoryName, String summaryTitle) {
        this.updatedTime = updatedTime;
        this.question = question;
        this.childName = childName;
        this.levelId = levelId;
        this.pictureUrl = pictureUrl;
        this.createdTime = createdTime;
        this.summaryId = summaryId;
        this.type = type;
        this.categoryName = categoryName;
        this.summaryTitle = summaryTitle;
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

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public static final Creator<ChildrenArticleItem> CREATOR = new Creator<ChildrenArticleItem>() {
        @Override
        public ChildrenArticleItem createFromParcel(Parcel in) {
            // Each read must take the slot that writeToParcel wrote in the same position. A
            // mismatch shifts every later field; for example, swapping the levelId and summaryId
            // reads would exchange their values without any error.
            return new ChildrenArticleItem(
                    in.readLong(),
                    in.readByte() != 0,
                    in.readString(),
                    in.readInt(),
                    in.readString(),
                    in.readLong(),
                    in.readInt(),
                    in.readInt(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public ChildrenArticleItem[] newArray(int size) {
            return new ChildrenArticleItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(updatedTime);
        // Encodes question as byte 1 or 0, which the readByte check in CREATOR turns back into a
        // boolean.
        dest.writeByte((byte) (question ? 1 : 0));
        // writeString accepts null, and readString then returns null, so a missing name, URL or
        // title survives the round trip.
        dest.writeString(childName);
        dest.writeInt(levelId);
        dest.writeString(pictureUrl);
        dest.writeLong(createdTime);
        dest.writeInt(summaryId);
        dest.writeInt(type);
        dest.writeString(categoryName);
        dest.writeString(summaryTitle);
    }
}
