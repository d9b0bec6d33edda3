/*
 * Base for response beans that carry a result code and a message and parse themselves from JSON.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 接口返回数据的基类: code 为 0 表示成功, 子类负责把返回的 json 解析成自身
 */
public abstract class BaseBean implements Serializable {
    /**
     * The default -1 means a bean that was never filled does not read as success.
     */
    protected int code = -1;
    protected String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public abstract Object parseJson(String json);
}
