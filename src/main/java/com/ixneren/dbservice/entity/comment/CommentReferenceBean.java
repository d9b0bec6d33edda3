package com.ixneren.dbservice.entity.comment;

import java.io.Serializable;

/**
 * 被回复(引用)的评论: 昵称和内容
 */
public class CommentReferenceBean implements Serializable {
    private String nickName;
    private String content;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
