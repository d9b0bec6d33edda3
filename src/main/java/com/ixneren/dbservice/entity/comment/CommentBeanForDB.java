package com.ixneren.dbservice.entity.comment;

import java.io.Serializable;

/**
 * 数据库中缓存的章节评论: 条数与评论 json
 */
public class CommentBeanForDB implements Serializable {
    private int count;
    private String data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
