/*
 * Record of one answered article, set only through the constructor; there are no getters, so Gson
 * reads the private fields directly.
 */
package com.bralario.reader.model.entity.req;

/**
 * 提交答案时的阅读行为，用 Gson 转成 behavior_data。
 */
public class BehaviorAnswer {

    private int summaryId;//文章id
    private int levelId;//梯度id
    private long usedTime;//阅读时长

    public BehaviorAnswer(int summaryId, int levelId, long usedTime) {
        this.summaryId = summaryId;
        this.levelId = levelId;
        this.usedTime = usedTime;
    }
}
