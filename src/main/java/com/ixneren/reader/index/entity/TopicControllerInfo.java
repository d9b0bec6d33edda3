/*
 * An immutable event holding two ints set once in the constructor. Receivers decide what to do
 * from type and read value accordingly.
 */
package com.ixneren.reader.index.entity;

/**
 * 话题页发给其他页面的事件: type 3 为评论数变化, value 为新的评论数
 */
public class TopicControllerInfo {
    private final int type;
    private final int value;

    public TopicControllerInfo(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
