package com.ixneren.dbservice.entity.comment;

import java.io.Serializable;
import java.util.List;

/**
 * 一页评论(接口 data 之外的外层)
 */
public class CommentItem implements Serializable {
    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

}
