/*
 * Carries one newly posted comment from the publish screen to the topic page; the reference is
 * fixed at construction.
 */
package com.ixneren.topic.event;

import com.ixneren.dbservice.entity.comment.CommentBean;

/**
 * 话题下发表了一条评论(以 RxObject 经事件总线发给话题页)
 */
public class TopicCommentEvent {
    private final CommentBean comment;

    public TopicCommentEvent(CommentBean comment) {
        this.comment = comment;
    }

    public CommentBean getComment() {
        return comment;
    }
}
