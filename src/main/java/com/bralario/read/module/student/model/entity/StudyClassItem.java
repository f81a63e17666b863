/*
 * Holds one class entry for a student as a Serializable bean: ids, name, type, an integer flag and
 * two task counters. StudyClassSection wraps it for sectioned lists.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

/**
 * 学校班级信息类
 */
public class StudyClassItem implements Serializable {

    /**
     * Fixed UID so older serialized copies still load after compatible field changes.
     */
    private static final long serialVersionUID = -5951728898157510531L;

    /**
     * Kept as a raw int; no value is checked here and it is 0 when unset.
     */
    private int aiFlag;
    /**
     * classId is the only key here; the counters below are plain values, tied to it by no check in
     * this class.
     */
    private int classId;
    /**
     * 班级名称
     */
    private String className;
    /**
     * 班级类型
     */
    private int classType;
    /**
     * 未做任务个数
     */
    private int undoneNum;
    /**
     * 未读任务个数
     */
    private int unreadNum;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getUndoneNum() {
        return undoneNum;
    }

    public void setUndoneNum(int undoneNum) {
        this.undoneNum = undoneNum;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getAiFlag() {
        return aiFlag;
    }

    public void setAiFlag(int aiFlag) {
        this.aiFlag = aiFlag;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }
}
