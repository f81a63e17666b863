/*
 * Holds summary study counts for a student as a Serializable bean with getters and setters only.
 */
package com.bralario.read.module.student.model.entity;

import java.io.Serializable;

public class StudyInfoItem implements Serializable {

    private static final long serialVersionUID = 8990604090043158771L;

    private int totalAnswers;   //总答题
    private int readTotalWords; //阅读单词数
    private int correctAnswers; //总正确数
    private int readTotalDays;  //阅读天数
    /**
     * correctRate is stored, not derived: nothing here recomputes it from correctAnswers and
     * totalAnswers, so a caller that changes the counts must also set the rate. Being an int, it
     * cannot hold a fraction.
     */
    private int correctRate;    //正确率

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
