/*
 * Holds a student's reading-ability figures: a user level, paired min and max bounds on two level
 * scales, a range value, and current and total grade counts. It is a Serializable bean with no
 * checks, so nothing here keeps each minimum at or below its maximum.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

public class StudyAbilityInfoItem implements Serializable {

    /**
     * Fixed UID so serialized copies stay readable after compatible changes.
     */
    private static final long serialVersionUID = 6555934286077870005L;

    /**
     * No bounds are set on userLevel; it holds whatever integer is assigned, 0 by default.
     */
    private int userLevel;
    /**
     * factor读书等级
     */
    private int levelFrMax;
    /**
     * factor读书等级
     */
    private int levelFrMin;
    /**
     * 年级等级
     */
    private int levelGradeMax;
    /**
     * 年级等级
     */
    private int levelGradeMin;
    /**
     * 进阶难度
     */
    private int levelGradeRange;
    /**
     * 年级
     */
    private int readNowGrade;
    /**
     * 总年级
     */
    private int readTotalGrade;

    /**
     * Getters and setters pass values straight through, so callers must check any ordering of min
     * and max themselves.
     */
    public int getLevelGradeMax() {
        return levelGradeMax;
    }

    public void setLevelGradeMax(int levelGradeMax) {
        this.levelGradeMax = levelGradeMax;
    }

    public int getLevelGradeRange() {
        return levelGradeRange;
    }

    public void setLevelGradeRange(int levelGradeRange) {
        this.levelGradeRange = levelGradeRange;
    }

    public int getLevelFrMax() {
        return levelFrMax;
    }

    public void setLevelFrMax(int levelFrMax) {
        this.levelFrMax = levelFrMax;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getLevelFrMin() {
        return levelFrMin;
    }

    public void setLevelFrMin(int levelFrMin) {
        this.levelFrMin = levelFrMin;
    }

    public int getReadNowGrade() {
        return readNowGrade;
    }

    public void setReadNowGrade(int readNowGrade) {
        this.readNowGrade = readNowGrade;
    }

    public int getReadTotalGrade() {
        return readTotalGrade;
    }

    public void setReadTotalGrade(int readTotalGrade) {
        this.readTotalGrade = readTotalGrade;
    }

    public int getLevelGradeMin() {
        return levelGradeMin;
    }

    public void setLevelGradeMin(int levelGradeMin) {
        this.levelGradeMin = levelGradeMin;
    }
}
