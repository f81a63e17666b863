/*
 * Read-only reply to a valid-reading report; value only has meaning together with the status that
 * says the count grew.
 */
package com.bralario.reader.model.entity.rsp;

/**
 * 有效阅读上报的结果。status 101：阅读量增加 value，102：升级。
 */
public class ReadValidData {

    private int status;
    private int value;

    public int getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }
}
