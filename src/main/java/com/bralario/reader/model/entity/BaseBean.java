package com.bralario.reader.model.entity;

import java.io.Serializable;

/**
 * 文章类实体的父类，summaryId 即文章id。
 * Serializable, so the fields here are kept when a subclass (LevelItem, ArticleDetailData) is
 * put into a Bundle or deep-copied.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 2046918373514672873L;

    protected int summaryId;//文章id
    private long updatedTime;//更新时间（毫秒）

    public BaseBean() {
    }

    public int getSummaryId() {
        return summaryId;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }
}
