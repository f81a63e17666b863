/*
 * Holds a selected and an unselected ChannelItemBean list and is Serializable, so both lists
 * travel as one object.
 */
package com.bralario.reader.model.entity.rsp;

import com.bralario.reader.model.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//频道数据
public class ChannelData implements Serializable {
    private static final long serialVersionUID = 7299109378110088214L;
    /**
     * Both lists start empty, so the getters return a non-null list unless a setter was given
     * null. The getters hand back the live list, so adding to it changes this object.
     */
    private List<ChannelItemBean> selectCategories = new ArrayList<ChannelItemBean>();
    private List<ChannelItemBean> unselectCategories = new ArrayList<ChannelItemBean>();

    public List<ChannelItemBean> getSelectCategories() {
        return selectCategories;
    }

    public void setSelectCategories(ArrayList<ChannelItemBean> selectCategories) {
        this.selectCategories = selectCategories;
    }

    public List<ChannelItemBean> getUnselectCategories() {
        return unselectCategories;
    }

    public void setUnselectCategories(ArrayList<ChannelItemBean> unselectCategories) {
        this.unselectCategories = unselectCategories;
    }


}
