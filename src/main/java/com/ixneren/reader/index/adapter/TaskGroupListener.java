/*
 * Called by TaskGroupAdapter: clickReward receives the task id as a string, not a position, and
 * getTaskSuccess receives the bean plus its video award.
 */
package com.ixneren.reader.index.adapter;

import com.ixneren.reader.index.entity.TaskInfoBean;

/**
 * 福利页任务列表的回调：clickReward 点了未完成的任务(去完成)，getTaskSuccess 已领取完成任务的奖励
 */
public interface TaskGroupListener {

    void clickReward(String position);

    void getTaskSuccess(TaskInfoBean.DataBean dataBean, String videoAward);
}
