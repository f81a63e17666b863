/*
 * One row of the collection list, built either as a string header or as a row wrapping a
 * NoteCollectItem. It adds a mutable collected flag for the row.
 */
package com.bralario.read.module.student.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NoteCollectSection extends SectionEntity<NoteCollectItem> {

    /**
     * Starts true on every instance, header rows included; only setCollected changes it.
     */
    private boolean isCollected = true;//收藏列表中的文章默认是已收藏

    public NoteCollectSection(NoteCollectItem item) {
        super(item);
    }

    public NoteCollectSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }
}
