/*
 * A serializable pair of counters, done and planned, with an integer plan type, each read and
 * written through a getter and setter.
 */
package com.bralario.read.module.student.model.entity.rsp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadPlanData implements Serializable {
    private static final long serialVersionUID = 6821373067143092087L;

    private int doneNum;

    private int planNum;

    /**
     * The JSON key planType is bound to this field, which the accessors expose under the name
     * flag.
     */
    @SerializedName("planType")
    private int flag;

    public int getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public int getPlanNum() {
        return planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
