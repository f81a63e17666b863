/*
 * Holds the reply to submitting answers; status can only be read, while the correct count can also
 * be overwritten locally through its setter.
 */
package com.bralario.reader.model.entity.rsp;

/**
 * 提交答案的结果。status 102 表示升级。
 */
public class AnswerResultData {

    private int correctNum;//答对的题数
    private int status;//102：升级

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public int getStatus() {
        return status;
    }
}
