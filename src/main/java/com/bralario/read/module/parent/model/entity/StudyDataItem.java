/*
 * Holds one child's reading statistics, the element type of the list returned by
 * ParentApiService.childrenStudyInfo. Only the implicit no-arg constructor exists, so every int
 * starts at 0 and readStatsInfo, tabList and the strings start at null until they are set. The
 * class is Serializable only, and serializing an item also serializes the nested ReadStatsInfo and
 * the tabList contents. Callers must therefore handle null nested objects and keep every
 * referenced type serializable.
 */
package com.bralario.read.module.parent.model.entity;

import java.io.Serializable;
import java.util.List;

public class StudyDataItem implements Serializable {
    /**
     * Pins the serialized form so that added fields do not break reading data written earlier.
     */
    private static final long serialVersionUID = 599464697328882156L;
    private int levelGradeMax;
    /**
     * Can be null when no statistics object was set. When it is set, ReadStatsInfo must stay
     * Serializable, or writing the outer item throws NotSerializableException.
     */
    private ReadStatsInfo readStatsInfo;
    private int levelFrMax;
    private int readTotalGrade;
    private String userName;
    private int userId;
    private String uuid;
    private int levelGradeMin;
    private int userLevel;
    private int levelFrMin;
    private int levelGradeRange;
    private int readNowGrade;
    /**
     * Can be null, and is distinct from an empty list. Serializing the item writes the list object
     * itself, so both the List implementation stored here and every ReadDataItem element must be
     * serializable.
     */
    private List<ReadDataItem> tabList;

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

    public int getReadTotalGrade() {
        return readTotalGrade;
    }

    public void setReadTotalGrade(int readTotalGrade) {
        this.readTotalGrade = readTotalGrade;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getLevelGradeMin() {
        return levelGradeMin;
    }

    public void setLevelGradeMin(int levelGradeMin) {
        this.levelGradeMin = levelGradeMin;
    }

    public ReadStatsInfo getReadStatsInfo() {
        return readStatsInfo;
    }

    public void setReadStatsInfo(ReadStatsInfo readStatsInfo) {
        this.readStatsInfo = readStatsInfo;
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

    public List<ReadDataItem> getTabList() {
        return tabList;
    }

    public void setTabList(List<ReadDataItem> tabList) {
        this.tabList = tabList;
    }

    /**
     * Static nested class, so it holds no hidden reference to an outer StudyDataItem and is
     * serialized on its own terms. It carries its own serialVersionUID for the same compatibility
     * reason as the outer class.
     */
    public static class ReadStatsInfo implements Serializable {
        private static final long serialVersionUID = 8142933761592961409L;
        private int totalAnswers;
        private int readTotalWords;
        private int correctAnswers;
        private int readTotalDays;
        /**
         * Stored as an independent int rather than computed from correctAnswers and totalAnswers.
         * The setters do not keep these three fields consistent with each other.
         */
        private int correctRate;

        public int getTotalAnswers() {
            return totalAnswers;
        }

        public void setTotalAnswers(int totalAnswers) {
            this.totalAnswers = totalAnswers;
        }

        public int getReadTotalWords() {
            return readTotalWords;
        }

        public void setReadTotalWords(int readTotalWords) {
            this.readTotalWords = readTotalWords;
        }

        public int getCorrectAnswers() {
            return correctAnswers;
        }

        public void setCorrectAnswers(int correctAnswers) {
            this.correctAnswers = correctAnswers;
        }

        public int getReadTotalDays() {
            return readTotalDays;
        }

        public void setReadTotalDays(int readTotalDays) {
            this.readTotalDays = readTotalDays;
        }

        public int getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(int correctRate) {
            this.correctRate = correctRate;
        }
    }
}
