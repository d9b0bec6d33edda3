/*
 * Reports a finished task through AdPicReporter. When an earn-integral item is given, it also
 * marks the item ready to claim, stamps the current time and saves it through its DAO.
 */
package com.ixneren.reader.ui.util;

import com.ixneren.dbservice.aidl.EarnIntegralItem;
import com.ixneren.readerapi.db.BookshelfDatabase;

/**
 * 积分任务完成（如发表章节评论）：记一条任务上报（同 AdPicReporter），并把本地任务项标为可以领取奖励
 */
public class TaskRewardHelper {

    private TaskRewardHelper() {
    }

    public static void reportTaskReward(int taskId, int state, int type, String extra, EarnIntegralItem item) {
        AdPicReporter.report(taskId, state, type, extra);
        // Items already finished or closed keep their status, so a claimed reward is not reopened;
        // a null item only gets the report.
        if (item != null && !EarnIntegralItem.isFinish(item.getStatus()) && !EarnIntegralItem.isColse(item.getStatus())) {
            item.setStatus(EarnIntegralItem.STATUS_GET);
            item.setTime(System.currentTimeMillis());
            BookshelfDatabase.getEarnIntegralItemDao().saveItem(item);
        }
    }
}
