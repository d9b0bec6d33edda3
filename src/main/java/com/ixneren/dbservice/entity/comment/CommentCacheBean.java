package com.ixneren.dbservice.entity.comment;

import java.io.Serializable;
import java.util.List;

/**
 * 缓存的一页评论及总数
 */
public class CommentCacheBean implements Serializable {
    private int totalCount;
    private List<CommentBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

}
