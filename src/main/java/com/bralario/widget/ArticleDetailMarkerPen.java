/*
 * Holds one marker-pen highlight in an article as a serializable bean: the article and level it
 * belongs to, its start and end offsets in the text, the marked text, its colour, a description
 * and a creation time in milliseconds. Identity rests on markId alone, so equals and hashCode
 * ignore every other field.
 */
package com.bralario.widget;

import java.io.Serializable;

/**
 * 文章中的一条马克笔标记：正文中的开始、结束位置、颜色和内容。Two marks are equal when they
 * have the same markId, which List.remove relies on.
 */
public class ArticleDetailMarkerPen implements Serializable {

    /**
     * Pinned so the serialized class version does not change when the class is recompiled;
     * changing it makes marks serialized earlier unreadable.
     */
    private static final long serialVersionUID = -5812374907713462318L;

    private int markId;//马克笔id
    private int summaryId;//文章id
    private int levelId;//梯度id
    private int markStartPosition;//开始位置
    private int markEndPosition;//结束位置
    private String markContent;//标记的文字
    private String markColor;//颜色，如 #00A89C
    private String markDesc;//马克笔描述
    private long createdTime;//创建时间（毫秒）

    public ArticleDetailMarkerPen() {
    }

    /**
     * 复制另一条标记的全部字段
     */
    public void setArticleDetailMarkerPen(ArticleDetailMarkerPen markerPen) {
        // Copies field by field into this instance. The two String fields share references, which
        // is harmless because String is immutable. A null argument throws NullPointerException on
        // this first read.
        this.markId = markerPen.markId;
        this.summaryId = markerPen.summaryId;
        this.levelId = markerPen.levelId;
        this.markStartPosition = markerPen.markStartPosition;
        this.markEndPosition = markerPen.markEndPosition;
        this.markContent = markerPen.markContent;
        this.markColor = markerPen.markColor;
        this.markDesc = markerPen.markDesc;
        this.createdTime = markerPen.createdTime;
    }

    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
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

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of a subclass is never equal to a
        // plain mark, even when the markIds match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return markId == ((ArticleDetailMarkerPen) o).markId;
    }

    @Override
    public int hashCode() {
        // Returning markId itself keeps hashCode consistent with equals. Two marks with id 5 but
        // different positions hash alike and count as one key in a HashSet.
        return markId;
    }
}
