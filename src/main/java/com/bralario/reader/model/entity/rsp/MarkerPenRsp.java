/*
 * Describes one marked span of text: an id, a color string, content and description, the summary
 * and level it belongs to, two timestamps and a start and end position. Its only constructor
 * copies another instance through setMarkEndPosition(MarkerPenRsp), which reads that instance's
 * getters one by one. New instances built in code therefore start as copies of an existing one.
 */
package com.bralario.reader.model.entity.rsp;

import java.io.Serializable;

public class MarkerPenRsp  implements Serializable{

    private long createdTime;
    private long updatedTime;
    private int summaryId;
    private String markColor;
    private int markerId;
    private int levelId;
    private String markContent;
    private String markDesc;
    private int markId;
    /**
     * Positions are stored as given, and no method here relates them to each other or to the
     * length of markContent.
     */
    private int markStartPosition;
    private int markEndPosition;


    /**
     * Passing null throws NullPointerException at the first getter call inside setMarkEndPosition.
     */
    public MarkerPenRsp(MarkerPenRsp markerPenRsp) {
        setMarkEndPosition(markerPenRsp);
    }

    // Copies all fields from the given instance
    public void setMarkEndPosition(MarkerPenRsp markerPenRsp) {

        // The copy is shallow: String fields share the source's references and primitives are
        // copied by value, so later setter calls on either object do not affect the other.
        this.createdTime = markerPenRsp.getCreatedTime();
        this.updatedTime = markerPenRsp.getUpdatedTime();
        this.summaryId = markerPenRsp.getSummaryId();
        this.markColor = markerPenRsp.getMarkColor();
        this.markerId = markerPenRsp.getMarkerId();
        this.levelId = markerPenRsp.getLevelId();
        this.markContent = markerPenRsp.getMarkContent();
        this.markDesc = markerPenRsp.getMarkDesc();
        this.markId = markerPenRsp.getMarkId();
        this.markStartPosition = markerPenRsp.getMarkStartPosition();
        this.markEndPosition = markerPenRsp.getMarkEndPosition();

    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }


    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public String getMarkColor() {
        return markColor;
    }

    public void setMarkColor(String markColor) {
        this.markColor = markColor;
    }

    public int getMarkerId() {
        return markerId;
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getMarkContent() {
        return markContent;
    }

    public void setMarkContent(String markContent) {
        this.markContent = markContent;
    }

    public String getMarkDesc() {
        return markDesc;
    }

    public void setMarkDesc(String markDesc) {
        this.markDesc = markDesc;
    }

    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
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

    /**
     * This int overload sets only the end position. Java picks between it and the copying
     * setMarkEndPosition(MarkerPenRsp) by argument type, so setMarkEndPosition(5) changes one
     * field while setMarkEndPosition(other) overwrites all eleven.
     */
    public void setMarkEndPosition(int markEndPosition) {
        this.markEndPosition = markEndPosition;
    }
}
