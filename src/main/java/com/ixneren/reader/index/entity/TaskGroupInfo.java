/*
 * One task group of the welfare list: an int id, a name, and the tasks it contains as
 * TaskInfoBean.DataBean items. The groupId and groupName fields are read-only and filled from
 * JSON.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 福利页的一组任务(/user/tasklist 的 data 条目)：组名和组内任务
 */
public class TaskGroupInfo implements Serializable {

    private int groupId;
    private String groupName;
    private List<TaskInfoBean.DataBean> taskList;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TaskInfoBean.DataBean> getTaskList() {
        // With no task list, a new empty list is returned on every call. Callers can iterate it
        // without a null check, but adding to that list never reaches the group.
        return taskList == null ? new ArrayList<TaskInfoBean.DataBean>() : taskList;
    }
}
