/*
 * Wraps a TopicCollectItem, or a header title, as a section entry for a list adapter and tracks
 * whether it is still collected.
 */
package com.bralario.read.module.student.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TopicCollectSection extends SectionEntity<TopicCollectItem> {



    /**
     * Starts true for every instance, header or item, until setCollected changes it.
     */
    private boolean isCollected = true;

    public TopicCollectSection(TopicCollectItem item) {
        super(item);
    }

    public TopicCollectSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }
}
