/*
 * Singleton whose clearTasks wipes the local earn-points records: the cached integral data entry
 * in DataCache and every row of the integral item table.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.db.EarnIntegralItemDao;
import com.ixneren.readerapi.utils.DataCache;
import com.ixneren.reader.ui.util.GlobalApp;

/**
 * 赚积分任务的本地记录：换版本时清空（缓存的积分数据和积分项表），与EarnIntegralManager.clearAll相同
 */
public class EarnTaskManager {

    private static final EarnTaskManager INSTANCE = new EarnTaskManager();

    private EarnTaskManager() {
    }

    public static EarnTaskManager getInstance() {
        return INSTANCE;
    }

    public void clearTasks() {
        // Any exception is printed and swallowed; if the cache removal throws, the table delete is
        // skipped.
        try {
            DataCache.get(GlobalApp.getInstance()).remove("my_integral_data_key");
            EarnIntegralItemDao dao = BookshelfDatabase.getEarnIntegralItemDao();
            // A null DAO skips the table delete, while the cache entry is still removed.
            if (dao != null) {
                dao.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
