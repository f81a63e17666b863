/*
 * Describes one marker-pen highlight in an article level: the summary and level it belongs to, the
 * start and end positions of the marked span, the marked text, its color and a description. Each
 * field maps to a snake_case JSON key through SerializedName, and toString returns the Gson JSON.
 * The class is Serializable, so instances can also pass through Java serialization.
 */
package com.bralario.reader.model.entity.req;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarkerPenReq implements Serializable {

    /**
     * Java serialization checks this fixed value when reading objects back. Keep it unchanged
     * while the field layout stays compatible.
     */
    private static final long serialVersionUID = 5673181918364549523L;

    /**
     * summary_id
     */
    @SerializedName("summary_id")
    private int summaryId;

    /**
     * level_id
     */
    @SerializedName("level_id")
    private int levelId;

    /**
     * mark_start_position
     */
    @SerializedName("mark_start_position")
    private int markStartPosition;

    /**
     * mark_end_position
     */
    @SerializedName("mark_end_position")
    private int markEndPosition;

    /**
     * mark_content
     */
    @SerializedName("mark_content")
    private String markContent;

    /**
     * mark_color
     */
    @SerializedName("mark_color")
    private String markColor;

    /**
     * mark_desc
     */
    @SerializedName("mark_desc")
    private String markDesc;

    /**
     * Arguments follow field order: summary id, level id, start position, end position, marked
     * text, color, description. The two positions are stored as given, with no check on their
     * order or range.
     */
    public MarkerPenReq(int summaryId, int levelId, int markStartPosition, int markEndPosition, String markContent, String markColor, String markDesc) {
        this.summaryId = summaryId;
        this.levelId = levelId;
        this.markStartPosition = markStartPosition;
        this.markEndPosition = markEndPosition;
        this.markContent = markContent;
        this.markColor = markColor;
        this.markDesc = markDesc;
    }

    /**
     * Leaves every int at 0 and every string null until the setters fill them.
     */
    public MarkerPenReq() {
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getMarkStartPosition() {
        return markStartPosition;
    }

    public void setMarkStartPosition(int markStartPosition) {
        this.markStartPosition = markStartPosition;
    }

    public int getMarkEndPosition() {
        return markEndPosition;
    }

    public void setMarkEndPosition(int markEndPosition) {
        this.markEndPosition = markEndPosition;
    }

    public String getMarkContent() {
        return markContent;
    }

    public void setMarkContent(String markContent) {
        this.markContent = markContent;
    }

    public String getMarkColor() {
        return markColor;
    }

    public void setMarkColor(String markColor) {
        this.markColor = markColor;
    }

    public String getMarkDesc() {
        return markDesc;
    }

    public void setMarkDesc(String markDesc) {
        this.markDesc = markDesc;
    }


    /**
     * Gives the same JSON that CreateEssayReq nests under the "mark" key, since both go through
     * Gson with these SerializedName keys. Null strings are dropped under Gson's default settings.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
