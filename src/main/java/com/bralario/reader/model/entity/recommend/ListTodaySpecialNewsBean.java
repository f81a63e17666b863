/*
 * Wraps a list of TodaySpecialNewsBean items as a single recommend entry whose view type is set by
 * the caller at construction time.
 */
package com.bralario.reader.model.entity.recommend;

import java.util.List;

public class ListTodaySpecialNewsBean extends AbsRecommendBean {
    public ListTodaySpecialNewsBean(List<TodaySpecialNewsBean> mList, int type) {
        this.mList = mList;
        this.type = type;
    }

    private List<TodaySpecialNewsBean> mList;

    public List<TodaySpecialNewsBean> getList() {
        return mList;
    }

    public void setList(List<TodaySpecialNewsBean> mList) {
        this.mList = mList;
    }

    /**
     * It has no getter or setter, so the constructor argument is readable only through
     * getBeanType.
     */
    private int type;


    @Override
    public int getBeanType() {
        return type;
    }

}
