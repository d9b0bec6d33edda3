package com.ixneren.dbservice.entity.comment;

/**
 * 评论相关事件的外壳, 经事件总线发出; bean 为具体事件(如 CommentThumbupBean)
 */
public class RxObject {
    private final Object bean;

    public RxObject(Object bean) {
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }
}
