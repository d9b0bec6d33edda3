/*
 * Checked exception whose message is meant for display; RequestHelper sends that message back as
 * the failure response.
 */
package com.ixneren.readerapi.network;

/**
 * 带有可以显示给用户的错误信息的异常
 */
public class ErrorMsgException extends Exception {

    public ErrorMsgException(String message) {
        super(message);
    }

    public ErrorMsgException(String message, Throwable cause) {
        super(message, cause);
    }
}
