/*
 * Generic server envelope: code and message are public fields, data is reachable only through
 * getData, and the getters do no checking.
 */
package com.bralario.common.model;

/**
 * 服务器统一返回格式：code 为 200 表示成功，message 为提示，data 为数据。
 */
public class Response<T> {

    public int code;
    public String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
