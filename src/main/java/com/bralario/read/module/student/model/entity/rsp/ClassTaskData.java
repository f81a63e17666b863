/*
 * Holds one class-task reply. The JSON object under readPlanStatsInfo is bound to a ReadPlanData,
 * and the classTaskList array is bound to a list of ClassTaskItem. Both are exposed through plain
 * getters and setters.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.bralario.read.module.student.model.entity.ClassTaskItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassTaskData implements Serializable {

    @SerializedName("readPlanStatsInfo")
    private ReadPlanData mReadPlan;

    /**
     * Both fields stay null when their JSON key is missing, so callers must check before reading
     * the plan or iterating the list.
     */
    @SerializedName("classTaskList")
    private List<ClassTaskItem> mClassTaskArticles;

    public ReadPlanData getReadPlan() {
        return mReadPlan;
    }

    public void setReadPlan(ReadPlanData readPlan) {
        mReadPlan = readPlan;
    }

    public List<ClassTaskItem> getClassTaskArticles() {
        return mClassTaskArticles;
    }

    public void setClassTaskArticles(List<ClassTaskItem> classTaskArticles) {
        mClassTaskArticles = classTaskArticles;
    }


}
