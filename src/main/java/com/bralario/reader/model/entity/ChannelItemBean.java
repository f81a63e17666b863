/*
 * Describes one channel (category) entry that a multi-type list adapter draws according to
 * getItemType, and that can travel between Android components as a Parcelable or through Java
 * serialization. Identity rests on categoryId alone: equals and hashCode both use it, so
 * collections treat two entries with the same id as one, even if their names or item types differ.
 * Only part of the state goes into a Parcel. categoryType, categoryStatus and categoryDesc are not
 * written, so they come back as 0 or null after unparcelling.
 */
package com.bralario.reader.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ChannelItemBean extends TabItem implements MultiItemEntity, Parcelable, Serializable {

    /**
     * 标识为我的栏目
     */
    public static final int TYPE_MY = 1;
    /**
     * 标识为其它栏目
     */
    public static final int TYPE_OTHER = 2;

    /**
     * Item type that the two-argument constructor assigns by default.
     */
    public static final int TYPE_MY_CHANNEL = 3;

    public static final int TYPE_OTHER_CHANNEL = 4;
    /**
     * A fixed value keeps already serialized instances readable after the class changes, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -8435755475001303196L;

    private int vipFlag;//是否是会员：0：否，1：是

    /**
     * Public and mutable. It is returned as-is from getItemType, so changing it moves the entry to
     * a different view type the next time the adapter binds it.
     */
    public int itemType;
    private int categoryType;//分类类别
    private int categoryStatus;//分类状态
    private int categoryId;//分类ID
    private String categoryDesc;

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads fields in the order
     * that writeToParcel writes them.
     */
    public static final Parcelable.Creator<ChannelItemBean> CREATOR = new Parcelable.Creator<ChannelItemBean>() {
        @Override
        public ChannelItemBean createFromParcel(Parcel source) {
            return new ChannelItemBean(source);
        }

        @Override
        public ChannelItemBean[] newArray(int size) {
            return new ChannelItemBean[size];
        }
    };

    /**
     * Defaults the item type to TYPE_MY_CHANNEL (3), so new ChannelItemBean(7, "News") behaves
     * like new ChannelItemBean(3, 7, "News").
     */
    public ChannelItemBean(int categoryId, String name) {
        this(TYPE_MY_CHANNEL, categoryId, name);
    }

    public ChannelItemBean(int itemType, int categoryId, String name) {
        super(name);
        this.itemType = itemType;
        this.categoryId = categoryId;
    }

    @Override
    public boolean equals(Object obj) {
        // For example, two beans with categoryId 7 are equal even if one is TYPE_MY and the other
        // TYPE_OTHER. Any other kind of object falls back to the inherited equals.
        if (obj instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) obj;
            return item.categoryId == categoryId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal beans always share a hash. Different ids give different hashes.
        return categoryId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay vipFlag, itemType, categoryId, categoryName to match the reads
        // in the Parcel constructor. Reordering either side shifts every value after the change.
        dest.writeInt(vipFlag);
        dest.writeInt(itemType);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
    }

    protected ChannelItemBean(Parcel in) {
        // The name passed to the superclass is null here, and categoryName is then filled directly
        // from the parcel.
        super(null);
        vipFlag = in.readInt();
        itemType = in.readInt();
        categoryId = in.readInt();
        categoryName = in.readString();
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(int categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }
}
