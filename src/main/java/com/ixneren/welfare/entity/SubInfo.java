/*
 * Holds a submit response's status code and message.
 */
package com.ixneren.welfare.entity;

import java.io.Serializable;

/**
 * 加金币(/api/user-coin/addCoin)等提交类接口的应答：code 0 成功
 */
public class SubInfo implements Serializable {

    /**
     * Starts at -1 so a response without a code is not read as the success value 0.
     */
    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
