/*
 * Describes an essay written for one article level: level id, summary id, description and body
 * text. SerializedName binds each field to a snake_case JSON key, and toString returns that JSON.
 */
package com.bralario.reader.model.entity.req;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class EssayReq {

    /**
     * level_id
     */
    @SerializedName("level_id")
    private int levelId;


    /**
     * essay_desc
     */
    @SerializedName("essay_desc")
    private String essayDesc;

    /**
     * essay_content
     */
    @SerializedName("essay_content")
    private String essayContent;

    /**
     * summary_id
     */
    @SerializedName("summary_id")
    private int summaryId;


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


    public String getEssayContent() {
        return essayContent;
    }

    public void setEssayContent(String essayContent) {
        this.essayContent = essayContent;
    }

    public String getEssayDesc() {
        return essayDesc;
    }

    public void setEssayDesc(String essayDesc) {
        this.essayDesc = essayDesc;
    }

    /**
     * A new Gson is made on each call. The output uses the same SerializedName keys as the JSON
     * that CreateEssayReq nests under "essay". Unset ints appear as 0, and null strings are left
     * out under Gson's defaults.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
