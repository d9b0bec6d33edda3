/*
 * A cache record that holds two lists: read-time entries and the older task list of
 * TaskInfoBean.DataBean. Either list is null until it is set or read from the cache.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 缓存的阅读时长记录（EarnCacheHelper，按type一条）；老版本还在里面存过"点读"任务列表（task），启动时迁移到文件
 */
public class EarnReadTimeBean implements Serializable {
    /**
     * A fixed UID, so instances serialized earlier can still be read back as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<EarnReadTimeData> data;
    private List<TaskInfoBean.DataBean> task;

    public List<EarnReadTimeData> getData() {
        return data;
    }

    public void setData(List<EarnReadTimeData> data) {
        this.data = data;
    }

    public List<TaskInfoBean.DataBean> getTask() {
        return task;
    }

    public void setTask(List<TaskInfoBean.DataBean> task) {
        this.task = task;
    }
}
