/*
 * Read-only response holder with no setters or constructor, so code, msg and data are set only by
 * whatever fills it from JSON; data stays null when absent.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐书单接口的应答: {"code":0,"data":[BillBoardBookInfo...]}
 */
public class BaseBillBoardAllInfo implements Serializable {
    private int code;
    private String msg;
    private List<BillBoardBookInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BillBoardBookInfo> getData() {
        return data;
    }
}
