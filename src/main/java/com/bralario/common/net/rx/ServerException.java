/*
 * Unchecked exception that keeps the server's result code alongside its message, which getCode
 * returns.
 */
package com.bralario.common.net.rx;

/**
 * 服务器返回的非 200 结果。
 */
public class ServerException extends RuntimeException {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
