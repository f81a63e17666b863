/*
 * Adds no state of its own; the boolean constructor makes a header row and the item constructor
 * makes a row holding a MarkListItem.
 */
package com.bralario.read.module.student.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 我的马克笔列表的一行：日期头，或一篇标记过的文章。
 */
public class NoteMarkSection extends SectionEntity<MarkListItem> {

    public NoteMarkSection(MarkListItem item) {
        super(item);
    }

    public NoteMarkSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
