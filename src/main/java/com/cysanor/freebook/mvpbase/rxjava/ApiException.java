/*
 * Checked exception that carries an error code and a message meant for display; the observers
 * assign CODE_NETWORK and CODE_UNKNOWN themselves.
 */
package com.cysanor.freebook.mvpbase.rxjava;

/**
 * 请求失败：错误码与可显示给用户的说明
 */
public class ApiException extends Exception {

    public static final int CODE_NETWORK = -1;
    public static final int CODE_UNKNOWN = -2;

    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    /**
     * Keeps the underlying failure as the cause while the message stays user-facing.
     */
    public ApiException(Throwable cause, int code, String msg) {
        super(msg, cause);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
