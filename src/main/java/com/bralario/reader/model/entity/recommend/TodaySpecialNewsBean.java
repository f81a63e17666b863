/*
 * Describes one item in the today-special list: a summary id and title, its category name and a
 * browse count. It is the element type wrapped by ListTodaySpecialNewsBean and held in
 * RecommendFirstBean.
 */
package com.bralario.reader.model.entity.recommend;

import java.io.Serializable;

public class TodaySpecialNewsBean implements Serializable {

    /**
     * A plain counter from the payload. Nothing here updates it except setSummaryBrowseCount.
     */
    private int summaryBrowseCount;
    private String categoryName;
    private int summaryId;
    private String summaryTitle;

    public int getSummaryBrowseCount() {
        return summaryBrowseCount;
    }

    public void setSummaryBrowseCount(int summaryBrowseCount) {
        this.summaryBrowseCount = summaryBrowseCount;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public void setSummaryTitle(String summaryTitle) {
        this.summaryTitle = summaryTitle;
    }

}
