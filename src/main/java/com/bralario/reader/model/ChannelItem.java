/*
 * Adds a local icon resource id to the channel bean. The two-argument constructor leaves that id
 * at 0.
 */
package com.bralario.reader.model;

import com.bralario.reader.model.entity.ChannelItemBean;

public class ChannelItem extends ChannelItemBean {
    //channel图标资源
    private int resId;

    public ChannelItem(int categoryId, String channelName, int resId) {
        this(categoryId, channelName);
        this.resId = resId;
    }

    public ChannelItem(int categoryId, String channelName) {
        super(categoryId, channelName);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Copies seven bean fields onto this item but not resId, so the icon set at construction
     * survives the copy.
     */
    public void copy(ChannelItemBean bean) {
        this.setCategoryDesc(bean.getCategoryDesc());
        this.setCategoryId(bean.getCategoryId());
        this.setCategoryStatus(bean.getCategoryStatus());
        this.setCategoryType(bean.getCategoryType());
        this.setItemType(bean.getItemType());
        this.setVipFlag(bean.getVipFlag());
        this.setCategoryName(bean.getCategoryName());
    }
}
