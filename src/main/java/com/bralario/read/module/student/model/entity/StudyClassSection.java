/*
 * Wraps a StudyClassItem, or a header title, as a section entry for a sectioned list adapter and
 * adds an int type tag.
 */
package com.bralario.read.module.student.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class StudyClassSection extends SectionEntity<StudyClassItem> {
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_CLUB = 2;
    private int type;

    /**
     * Only this constructor sets type; the others leave it 0, which matches neither TYPE_CLASS nor
     * TYPE_CLUB.
     */
    public StudyClassSection( StudyClassItem item, int type) {
        this( item);
        this.type = type;
    }

    public StudyClassSection(StudyClassItem item) {
        super(item);
    }

    public StudyClassSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
