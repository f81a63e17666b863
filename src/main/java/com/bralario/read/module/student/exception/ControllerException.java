/*
 * Checked exception carrying an int type, a message, an int module and an optional wrapped
 * exception, held in public fields with getters. Each constructor fills a subset of these; values
 * not given stay at 0 for the ints, an empty string for the message and null for the wrapped
 * exception. Every constructor calls the no-argument super, so getMessage is overridden to return
 * the custom message instead of null.
 */
package com.bralario.read.module.student.exception;

public class ControllerException extends Exception {

    private static final long serialVersionUID = -7644469698763327120L;

    public int exceptionType = 0;
    public String exceptionMsg = "";
    public int exceptionModule = 0;
    /**
     * No constructor passes this to Throwable as the cause, so getCause stays null and stack
     * traces do not show it; read it through getOriginalException.
     */
    public Exception originalException;

    public ControllerException() {
        super();
    }

    public ControllerException(int exceptionType) {
        super();
        this.exceptionType = exceptionType;
    }

    public ControllerException(int exceptionType, String msg, int module) {
        super();
        this.exceptionType = exceptionType;
        this.exceptionMsg = msg;
        this.exceptionModule = module;
    }

    public ControllerException(int exceptionType, String msg, int module, Exception originalEx) {
        super();
        this.exceptionType = exceptionType;
        this.exceptionMsg = msg;
        this.exceptionModule = module;
        this.originalException = originalEx;
    }

    public ControllerException(String msg) {
        super();
        this.exceptionMsg = msg;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public int getExceptionModule() {
        return exceptionModule;
    }

    public Exception getOriginalException() {
        return originalException;
    }

    @Override
    public String getMessage() {
        return getExceptionMsg();
    }
}
