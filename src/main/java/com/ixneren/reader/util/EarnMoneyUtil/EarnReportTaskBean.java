/*
 * Holds the server's result for a task report, which is parsed from JSON through
 * VolumeJsonSerializer. Two static helpers interpret raw status codes: 1 means the task can be
 * received and 4 means the reward can be claimed.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

public class EarnReportTaskBean extends BaseBean {
    int myTaskId;
    int status; //4-可以领取
    int integral;

    public int getMyTaskId() {
        return myTaskId;
    }

    public void setMyTaskId(int myTaskId) {
        this.myTaskId = myTaskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /**
     * Takes the raw status code rather than this bean's field.
     */
    public static boolean isReceiveTask(int status) {
        return status == 1;
    }

    /**
     * 计算任务的状态，是否可以领取
     */
    public static boolean isReceiveReward(int status) {
        return status == 4;
    }

    @Override
    public Object parseJson(String json) {
        EarnReportTaskBean taskBean = null;
        if (!TextUtils.isEmpty(json)) {
            taskBean = VolumeJsonSerializer.fromJson(json, EarnReportTaskBean.class);
        }
        return taskBean;
    }

    @Override
    public String toString() {
        return "EarnReportTaskBean{" +
                "myTaskId=" + myTaskId +
                ", status=" + status +
                ", integral=" + integral +
                '}';
    }
}
