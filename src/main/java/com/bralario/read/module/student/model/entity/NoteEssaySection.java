/*
 * One row of the essay list: the boolean constructor builds a string header and the other wraps a
 * NoteEssayItem, with no state added.
 */
package com.bralario.read.module.student.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NoteEssaySection extends SectionEntity<NoteEssayItem> {

    public NoteEssaySection(NoteEssayItem item) {
        super(item);
    }

    public NoteEssaySection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
