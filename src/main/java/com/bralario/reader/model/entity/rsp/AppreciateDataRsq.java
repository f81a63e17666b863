/*
 * Carries one appreciation record as six fields, five integer ids and a text description, each
 * bound by @SerializedName to a snake_case JSON key such as essay_id. It extends BaseReqToJSon, so
 * whatever that base offers for JSON conversion applies to these fields.
 */
package com.bralario.reader.model.entity.rsp;

import com.bralario.reader.model.entity.req.BaseReqToJSon;
import com.google.gson.annotations.SerializedName;

public class AppreciateDataRsq extends BaseReqToJSon {

    /**
     * The quoted annotation strings, not the Java names, are the JSON keys, so renaming a field
     * keeps the wire format while editing a string changes it. Unset ids stay 0.
     */
    @SerializedName("operator_id")
    private int operatorId;
    @SerializedName("essay_id")
    private int essayId;
    @SerializedName("summary_id")
    private int summaryId;
    @SerializedName("level_id")
    private int levelId;
    @SerializedName("essay_maker_id")
    private int essayMakerId;
    @SerializedName("appreciate_desc")
    private String appreciateDesc;

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getEssayId() {
        return essayId;
    }

    public void setEssayId(int essayId) {
        this.essayId = essayId;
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

    public int getEssayMakerId() {
        return essayMakerId;
    }

    public void setEssayMakerId(int essayMakerId) {
        this.essayMakerId = essayMakerId;
    }

    public String getAppreciateDesc() {
        return appreciateDesc;
    }

    public void setAppreciateDesc(String appreciateDesc) {
        this.appreciateDesc = appreciateDesc;
    }


}
