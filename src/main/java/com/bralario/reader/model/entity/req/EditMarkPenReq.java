/*
 * Carries an edit to an existing marker-pen note: its id plus a new description and color.
 * SerializedName binds each field to a snake_case JSON key for Gson.
 */
package com.bralario.reader.model.entity.req;

import com.google.gson.annotations.SerializedName;

public class EditMarkPenReq extends BaseReqToJSon {


    /**
     * mark_desc
     */
    @SerializedName("mark_desc")
    private String markDesc;
    /**
     * mark_id
     */
    @SerializedName("mark_id")
    private int markId;
    /**
     * mark_color
     */
    @SerializedName("mark_color")
    private String markColor;

    /**
     * Arguments arrive as description, color, then id, which is not the field order, so callers
     * must pass them in this sequence.
     */
    public EditMarkPenReq(String markDesc, String markColor, int markId) {
        this.markDesc = markDesc;
        this.markColor = markColor;
        this.markId = markId;
    }

    /**
     * This form leaves markId at 0 and both strings null until the setters run.
     */
    public EditMarkPenReq() {
    }

    public String getMarkDesc() {
        return markDesc;
    }

    public void setMarkDesc(String markDesc) {
        this.markDesc = markDesc;
    }

    public String getMarkColor() {
        return markColor;
    }

    public void setMarkColor(String markColor) {
        this.markColor = markColor;
    }


    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
    }

}
