/*
 * One time group of collected topics: a group label and the items collected under it. Writing it
 * as a Serializable object also needs the TopicCollectItem elements and the list implementation to
 * be serializable.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.bralario.read.module.student.model.entity.TopicCollectItem;

import java.io.Serializable;
import java.util.List;

/**
 * 按时间分组的专题收藏。Cached to a file, so it is Serializable.
 */
public class TopicCollectData implements Serializable {

    /**
     * Fixed id, so cached copies stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 4457806114725389271L;

    private String time;//分组时间
    private List<TopicCollectItem> collectionVOList;//该时间下收藏的专题

    public String getTime() {
        return time;
    }

    public List<TopicCollectItem> getCollectionVOList() {
        return collectionVOList;
    }
}
