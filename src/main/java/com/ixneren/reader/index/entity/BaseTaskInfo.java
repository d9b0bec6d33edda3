/*
 * Read-only response holder whose data list, one TaskGroupInfo per group, suits
 * TaskGroupAdapter.setDatas, which treats null as an empty page.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 福利页任务列表的响应(/user/tasklist)：data 为任务分组
 */
public class BaseTaskInfo implements Serializable {

    private int code;
    private String msg;
    private List<TaskGroupInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TaskGroupInfo> getData() {
        return data;
    }
}
