/*
 * Holds a list of DataBean tasks, and parseJson maps JSON text through VolumeJsonSerializer into a
 * new TaskInfoBean. A single DataBean type serves both read-time tasks and welfare tasks, so the
 * fields of the other kind keep their defaults (0 or null). For example, a read-time entry has a
 * null title and awards. The read-time fields and status have setters and can change after
 * parsing; title and the two awards come only from the JSON. setData lets a list built or edited
 * locally be stored back into the bean.
 */
package com.ixneren.reader.index.entity;

import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表：阅读时长任务（/cx/itf/taskInfo：id、readtime分钟、type、datatime）和福利任务
 * （title、taskAward、videoAward、status 0未完成/1已完成/2已领取）共用一个条目
 */
public class TaskInfoBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public Object parseJson(String json) {
        return VolumeJsonSerializer.fromJson(json, TaskInfoBean.class);
    }

    public static class DataBean implements Serializable {
        /**
         * DataBean lists are also kept inside the serialized EarnReadTimeBean, so a fixed UID
         * keeps those stored entries readable.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        /**
         * Per the class comment, this is the read time in minutes for read-time tasks; it stays 0
         * for welfare tasks.
         */
        private int readtime;
        private int type;
        private String datatime;
        private String title;
        /**
         * Both awards are strings as received, not numbers.
         */
        private String taskAward;
        private String videoAward;
        /**
         * Defaults to 0 when absent, which is the same value as the not-done state.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getReadtime() {
            return readtime;
        }

        public void setReadtime(int readtime) {
            this.readtime = readtime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDatatime() {
            return datatime;
        }

        public void setDatatime(String datatime) {
            this.datatime = datatime;
        }

        public String getTitle() {
            return title;
        }

        public String getTaskAward() {
            return taskAward;
        }

        public String getVideoAward() {
            return videoAward;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
