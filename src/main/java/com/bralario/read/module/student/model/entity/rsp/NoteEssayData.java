/*
 * A serializable holder for a list of NoteEssayItem entries and a timeAxis string, both used
 * directly as public fields.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.bralario.read.module.student.model.entity.NoteEssayItem;

import java.io.Serializable;
import java.util.List;

public class NoteEssayData implements Serializable {

    private static final long serialVersionUID = 3214984013613704137L;
    public List<NoteEssayItem> essayList;
    public String timeAxis;

}
