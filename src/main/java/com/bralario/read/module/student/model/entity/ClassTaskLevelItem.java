/*
 * Holds one level's result within a class task as a Serializable bean with getters and setters
 * only; Gson fills it from JSON, and four fields take JSON keys that differ from their Java names.
 */
package com.bralario.read.module.student.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassTaskLevelItem implements Serializable {

    /**
     * Fixed UID so earlier serialized copies still load after compatible changes; Java
     * serialization matches by Java field name, not by the JSON keys given below.
     */
    private static final long serialVersionUID = -686812660146317278L;

    private int markCount;
    private int levelId;
    private int levelFr;
    /**
     * The correct and total counts arrive under correctQesNum and totalQesNum but are kept as
     * Strings, so callers must parse them before any arithmetic.
     */
    @SerializedName("correctQesNum")
    private String correct;
    @SerializedName("totalQesNum")
    private String total;
    @SerializedName("usedTime")
    private long usedTime;
    /**
     * Gson fills submitTime from the JSON key doneTime; renaming this Java field keeps the JSON
     * mapping but breaks older Java-serialized copies.
     */
    @SerializedName("doneTime")
    private long submitTime;

    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelFr() {
        return levelFr;
    }

    public void setLevelFr(int levelFr) {
        this.levelFr = levelFr;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
