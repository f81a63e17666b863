/*
 * A plain holder for two integer statistics with getters and setters. Unlike the other reply
 * classes here, it does not implement Serializable, so it cannot be passed where a Serializable is
 * required.
 */
package com.bralario.read.module.student.model.entity.rsp;

public class ShareParamData {

    /**
     * 累计阅读
     */
    private int appreciateCounts;
    /**
     * 阅读总时长
     */
    private int readTotalUsedTime;

    public int getAppreciateCounts() {
        return appreciateCounts;
    }

    public void setAppreciateCounts(int appreciateCounts) {
        this.appreciateCounts = appreciateCounts;
    }

    public int getReadTotalUsedTime() {
        return readTotalUsedTime;
    }

    public void setReadTotalUsedTime(int readTotalUsedTime) {
        this.readTotalUsedTime = readTotalUsedTime;
    }
}
