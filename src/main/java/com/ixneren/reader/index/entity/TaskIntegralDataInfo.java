/*
 * One task in the newer earn-points list: ids for the task, the user's own task instance and the
 * section, a name and logo, codes for task type, target, model and status, a count and the reward
 * points. Static checks classify a task type code, and getUid and setUid are aliases for myTaskId.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * Desc:新版 看书赚积分 条目 有很多任务 会在这个里面 TASK
 */

public class TaskIntegralDataInfo implements Serializable {

    /**
     * Both checks take the type code as a parameter, so they can test raw values; 0 is a reading
     * task and 10 a live task, a code outside the 0 to 3 range listed on taskType.
     */
    public static boolean isReadTask(int taskType){
        return taskType == 0;
    }

    public static boolean isLiveTask(int taskType) {
        return taskType == 10;
    }

    private int id; // 积分任务id
    private int myTaskId;//我的任务Id
    private int taskId;//板块id
    private String taskName;
    private String logoUrl;
    private int taskType;  //0-看阅读任务（免广告，广告免费领取，使用抵用券）1-看视频任务  2-填写验证码任务  3-通用任务
    /**
     * mortgageIntegral is stored beside rewardIntegral; this class relates neither to the other.
     */
    private int mortgageIntegral;
    private int targetType;  //类型（0-免广告  1-广告免费领取  2-使用抵用券）
    private int taskModel; //0 连续 无月份 1 每天 5每月
    //0，书库，1章末，2书架 只有阅读任务时才用
    private int num; //看多少次
    private int rewardIntegral; //可得 积分  number 类型
    private String taskDisp;
    private int idx; //下标
    /**
     * status is an int with no codes defined in this class.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getUid returns myTaskId, and setUid writes that same field, so the two accessor pairs
     * overwrite each other, e.g. setUid(7) then getMyTaskId() gives 7.
     */
    public int getUid() {
        return this.myTaskId;
    }

    public void setUid(int myTaskId) {
        this.myTaskId = myTaskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getMyTaskId() {
        return myTaskId;
    }

    public void setMyTaskId(int myTaskId) {
        this.myTaskId = myTaskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getMortgageIntegral() {
        return mortgageIntegral;
    }

    public void setMortgageIntegral(int mortgageIntegral) {
        this.mortgageIntegral = mortgageIntegral;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTaskModel() {
        return taskModel;
    }

    public void setTaskModel(int taskModel) {
        this.taskModel = taskModel;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRewardIntegral() {
        return rewardIntegral;
    }

    public void setRewardIntegral(int rewardIntegral) {
        this.rewardIntegral = rewardIntegral;
    }

    public String getTaskDisp() {
        return taskDisp;
    }

    public void setTaskDisp(String taskDisp) {
        this.taskDisp = taskDisp;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints every field, with string fields in quotes.
     */
    @Override
    public String toString() {
        return "TaskIntegralDataInfo{" +
                "id=" + id +
                ", myTaskId=" + myTaskId +
                ", taskId=" + taskId +
                ", taskName='" + taskName + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", taskType=" + taskType +
                ", mortgageIntegral=" + mortgageIntegral +
                ", targetType=" + targetType +
                ", taskModel=" + taskModel +
                ", num=" + num +
                ", rewardIntegral=" + rewardIntegral +
                ", taskDisp='" + taskDisp + '\'' +
                ", idx=" + idx +
                ", status=" + status +
                '}';
    }
}
