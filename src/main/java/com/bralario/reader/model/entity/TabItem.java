/*
 * Mutable tab title holder; categoryName is protected, so subclasses can use it directly as well
 * as through the accessors.
 */
package com.bralario.reader.model.entity;

/**
 * 标签页标题。
 */
public class TabItem {

    protected String categoryName;

    public TabItem(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
