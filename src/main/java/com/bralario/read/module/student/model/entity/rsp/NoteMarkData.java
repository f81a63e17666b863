/*
 * A serializable holder for MarkListItem entries plus a time string, used directly as public
 * fields.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.bralario.read.module.student.model.entity.MarkListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteMarkData implements Serializable {

    private static final long serialVersionUID = 2518126669345524214L;
    /**
     * This field starts as an empty list, so a new instance holds no null here until something
     * assigns one.
     */
    public List<MarkListItem> summaryMarkListVOS = new ArrayList<MarkListItem>();
    public String time;

}
