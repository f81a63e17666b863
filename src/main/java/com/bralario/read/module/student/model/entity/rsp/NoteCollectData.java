/*
 * One time group of collected articles: a group label and the items collected under it. Writing it
 * as a Serializable object also needs the NoteCollectItem elements and the list implementation to
 * be serializable.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.bralario.read.module.student.model.entity.NoteCollectItem;

import java.io.Serializable;
import java.util.List;

/**
 * 按时间分组的文章收藏。Cached to a file, so it is Serializable.
 */
public class NoteCollectData implements Serializable {

    /**
     * Fixed id, so cached copies stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = -2894420763318510294L;

    private String time;//分组时间
    private List<NoteCollectItem> collectionVOList;//该时间下收藏的文章

    public String getTime() {
        return time;
    }

    public List<NoteCollectItem> getCollectionVOList() {
        return collectionVOList;
    }
}
