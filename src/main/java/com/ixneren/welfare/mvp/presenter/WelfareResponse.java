/*
 * Holds the parsed envelope of a welfare reply; callers check isOk before reading data.
 */
package com.ixneren.welfare.mvp.presenter;

/**
 * 金币/签到接口的通用外壳 {"code":0,"msg":"...","data":...}
 */
public class WelfareResponse<T> {

    /**
     * Starts at -1 so a reply with no code field is not treated as success by isOk.
     */
    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return code == 0;
    }
}
