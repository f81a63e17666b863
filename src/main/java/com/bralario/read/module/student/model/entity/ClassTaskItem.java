/*
 * A class task article that doubles as an expandable group. levelList is both its own data and,
 * through getChildList, the child rows shown when the group expands. As a Serializable object it
 * can be written whole only if the ClassTaskLevelItem elements and the list implementation are
 * serializable too. It has getters only, so its values come from whatever fills the fields
 * directly.
 */
package com.bralario.read.module.student.model.entity;

import com.bralario.widget.expandable.ExpandableGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 班级任务文章，展开后是各梯度的完成情况（ClassTaskLevelItem）。
 */
public class ClassTaskItem implements Serializable, ExpandableGroup<ClassTaskLevelItem> {

    /**
     * Fixed id, so serialized copies keep matching this class after compatible field changes.
     */
    private static final long serialVersionUID = 8873521730169946052L;

    private int summaryId;//文章 id
    private int levelId;//布置的梯度 id
    private String articleTitle;//文章标题
    private String pictureUrl;//文章图片
    private String categoryName;//文章类目名
    private boolean done;//是否已完成
    private long createdTime;//布置时间（毫秒）
    private String taskAudioUrl;//任务语音
    private String taskInfo;//任务说明
    private List<ClassTaskLevelItem> levelList;//各梯度完成情况

    public int getSummaryId() {
        return summaryId;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isDone() {
        return done;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getTaskAudioUrl() {
        return taskAudioUrl;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public List<ClassTaskLevelItem> getLevelList() {
        return levelList;
    }

    @Override
    public List<ClassTaskLevelItem> getChildList() {
        // Returns the same list object as getLevelList, so changes through either are shared; it
        // is null when levelList was never set.
        return levelList;
    }
}
