/*
 * Wraps a list of SpecialColumnBean items as a single recommend entry. The view type reported by
 * getBeanType is whatever the caller passes to the constructor, not a value derived from the list.
 */
package com.bralario.reader.model.entity.recommend;

import java.util.List;

public class ListSpecialColumnBean extends AbsRecommendBean {
    public ListSpecialColumnBean(List<SpecialColumnBean> mList, int type) {
        this.mList = mList;
        this.type = type;
    }

    private List<SpecialColumnBean> mList;

    public List<SpecialColumnBean> getList() {
        return mList;
    }

    public void setList(List<SpecialColumnBean> mList) {
        this.mList = mList;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getBeanType() {
        return type;
    }

}
