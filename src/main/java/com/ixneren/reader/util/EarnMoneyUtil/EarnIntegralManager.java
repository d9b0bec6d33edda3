/*
 * Tracks integral items in a database through EarnIntegralItemDao, keyed by a pack string.
 * saveIntegralItems inserts items that are not yet stored: ads are keyed by unique id, tasks by
 * task id, ayang beans by icon source. refreshIntegralItems rebuilds the table and then marks the
 * logged packages with status "2". The rebuild keeps TASK items, and keeps ZT items that have not
 * expired under the day limit in the matching data. The DAO field is static and is set by each
 * constructor call. getInstance creates the singleton lazily without locking.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import com.ixneren.ads.ayang.AyangInfoBean;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.dbservice.aidl.EarnIntegralItem;
import com.ixneren.reader.index.entity.EarnLogBean;
import com.ixneren.reader.index.entity.TaskIntegralDataInfo;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.db.EarnIntegralItemDao;
import com.ixneren.readerapi.utils.DataCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EarnIntegralManager {
    private static EarnIntegralManager instance;
    private static EarnIntegralItemDao itemDao;

    /**
     * Type tags stored on items. rebuildIntegralItems keeps only TASK and ZT items.
     */
    public static final String TYPE_ZT = "ZT";
    public static final String TYPE_AYANG = "AYANG";
    public static final String TYPE_TASK = "TASK";

    public EarnIntegralManager() {
        // Every instance overwrites the shared static DAO. A null DAO makes every method a no-op
        // or return null/false.
        itemDao = BookshelfDatabase.getEarnIntegralItemDao();
    }

    public static EarnIntegralManager getInstance() {
        if (instance == null) {
            instance = new EarnIntegralManager();
        }
        return instance;
    }

    /**
     * 保存积分项, 不会删除已经存在的积分项
     */
    public void saveIntegralItems(List<Object> datas) {
        if ((datas != null && !datas.isEmpty()) && itemDao != null) {
            for (int i = 0, size = datas.size(); i < size; ++i) {
                Object object = datas.get(i);
                if (object instanceof EarnIntegralDataInfo) {
                    EarnIntegralDataInfo temp = (EarnIntegralDataInfo) object;
                    String pkg = temp.getUnique();

                    if (!itemDao.hasItem(pkg)) {
                        EarnIntegralItem item = new EarnIntegralItem();
                        item.setPack(pkg);
                        item.setStatus("0");
                        // Post-comment earn types get a null type. rebuildIntegralItems keeps only
                        // TASK and ZT, so these are dropped on the next rebuild.
                        item.setType(EarnIntegralDataInfo.isPostComment(temp.getEarnType()) ? null : TYPE_ZT);
                        itemDao.saveItem(item);
                    }
                } else if (object instanceof TaskIntegralDataInfo) {
                    TaskIntegralDataInfo temp = (TaskIntegralDataInfo) object;
                    // The numeric task id, as a string, is the pack key.
                    String pkg = temp.getId() + "";

                    if (!itemDao.hasItem(pkg)) {
                        EarnIntegralItem item = new EarnIntegralItem();
                        item.setPack(pkg);
                        // Every target-type branch stores the task status as its decimal string.
                        if (TaskIntegralDataInfo.isReadTask(temp.getTargetType())) {
                            item.setStatus(temp.getStatus() + "");
                        } else if (TaskIntegralDataInfo.isLiveTask(temp.getTargetType())) {
                            item.setStatus(temp.getStatus() + "");
                        } else {
                            item.setStatus(temp.getStatus() + "");
                        }
                        item.setType(TYPE_TASK);
                        // The task's num is stored as time. It must be a decimal long, or
                        // parseLong throws.
                        item.setTime(Long.parseLong(temp.getNum() + ""));
                        item.setMyTaskId(temp.getMyTaskId() + "");
                        itemDao.saveItem(item);
                    } else {
                        // For a live task that is already stored, the app-wide live flag is set
                        // when its status counts as got according to EarnIntegralItem.isGet.
                        if (TaskIntegralDataInfo.isLiveTask(temp.getTargetType()) &&
                                EarnIntegralItem.isGet(temp.getStatus() + "")) {
                            AppPrefs.getInstance().setLiveEarnTaskFlag(true);
                        }

                    }
                } else if (object instanceof AyangInfoBean) {
                    AyangInfoBean temp = (AyangInfoBean) object;
                    // String concatenation turns a null icon source into the key "null".
                    String id = temp.getIconSrc() + "";

                    if (!itemDao.hasItem(id)) {
                        //过滤首次出现的
                        EarnIntegralItem item = new EarnIntegralItem();
                        item.setPack(id);
                        item.setStatus("0");
                        item.setType(TYPE_AYANG);
                        itemDao.saveItem(item);
                    }
                }
            }
        }
    }

    /**
     * 刷新积分项
     * 过期项会被删掉
     */
    public void refreshIntegralItems(List<EarnIntegralDataInfo> datas, List<EarnLogBean> logs) {
        // Both branches rebuild first. The log entries are saved afterwards, so the rebuild cannot
        // drop them.
        if (itemDao != null) {
            if (logs != null && !logs.isEmpty()) {
                rebuildIntegralItems(datas);

                for (EarnLogBean temp : logs) {
                    EarnIntegralItem item = new EarnIntegralItem();
                    // Each log entry becomes an item with only a pack and status "2". No type is
                    // set.
                    item.setPack(temp.getEarnApkName());
                    item.setStatus("2");
                    itemDao.saveItem(item);
                }
            } else {
                rebuildIntegralItems(datas);
            }
        }
    }

    /**
     * 在本地重建积分项
     * 目的是去除过期的助推积分项
     */
    private void rebuildIntegralItems(List<EarnIntegralDataInfo> datas) {
        if (itemDao != null) {
            Map<String, EarnIntegralItem> ztMap = new HashMap<>();
            List<EarnIntegralItem> taskList = new ArrayList<>();
            List<EarnIntegralItem> items = itemDao.loadAll();
            if (items != null && !items.isEmpty()) {
                for (EarnIntegralItem temp : items) {
                    if (temp != null) {
                        if (TYPE_TASK.equals(temp.getType())) {
                            taskList.add(temp);
                        } else if (TYPE_ZT.equals(temp.getType())) {
                            ztMap.put(temp.getPack(), temp);
                        }
                    }
                }

                items.clear();
            }

            // The table is emptied before anything is re-saved, so the buckets are the only copy
            // of the kept items until they are written back.
            itemDao.deleteAll();
            itemDao.saveItems(taskList);

            // When there are no ZT items, the expiry loop is skipped.
            if (datas != null && !datas.isEmpty() && !ztMap.isEmpty()) {
                for (EarnIntegralDataInfo temp : datas) {
                    if (EarnIntegralDataInfo.isSkip(temp.getEarnType())) {
                        EarnIntegralItem item = ztMap.get(temp.getUnique());
                        if (item != null) {
                            // An item with no stored time (0) counts as expired.
                            if (item.getTime() == 0) {
                                ztMap.remove(temp.getUnique());
                            } else {
                                if (!isWithinDays(item.getTime(), temp.getEarnTimeLong())) {
                                    ztMap.remove(temp.getUnique());
                                }
                            }
                        }
                    }
                }
            }

            if (!ztMap.isEmpty()) {
                itemDao.saveItems(ztMap.values());
            }

            ztMap.clear();
            taskList.clear();
        }
    }

    /**
     * 判断 last 到今天相隔的天数是否小于 now
     */
    private boolean isWithinDays(long last, int now) {
        Calendar calendar = Calendar.getInstance();
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        int nowYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(last);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
        int lastYear = calendar.get(Calendar.YEAR);

        int intvDay = 0;
        if(nowYear != lastYear) {
            for(int year = lastYear; year < nowYear; year++) {
                if((year % 4 == 0 && year % 100 !=0) || (year % 400 == 0)) {  //判断是不是闰年
                    intvDay = intvDay + 366;
                } else {
                    intvDay = intvDay + 365;
                }
            }
            intvDay = intvDay + (nowDay-lastDay);
        } else {
            intvDay = nowDay - lastDay;
        }
        return intvDay >= now ? false : true;
    }

    /**
     * 修改积分项状态
     */
    public void updateIntegralItem(EarnIntegralItem earnIntegralItem) {
        if (itemDao != null && earnIntegralItem != null) {
            EarnIntegralItem temp = itemDao.findItem(earnIntegralItem.getPack());
            if (temp != null) {
                temp.setType(earnIntegralItem.getType());
                temp.setStatus(earnIntegralItem.getStatus());
                temp.setMyTaskId(earnIntegralItem.getMyTaskId());
                temp.setTime(earnIntegralItem.getTime());
                itemDao.saveItem(temp);
            }
        }
    }

    /**
     * 获取所有积分项
     */
    public List<EarnIntegralItem> getAllIntegralItems() {
        return itemDao != null ? itemDao.loadAll() : null;
    }

    /**
     * 获取积分项
     */
    public EarnIntegralItem getIntegralItem(String pack) {
        return itemDao != null ? itemDao.findItem(pack) : null;
    }

    /**
     * 判断指定积分项是否存在且有效
     */
    public boolean hasIntegralItem(String pack) {
        return itemDao != null && itemDao.hasItem(pack)
                ? itemDao.isItemValid(pack) : false;
    }

    /**
     * Clears the cached integral data key and every stored item. Any exception is printed and
     * swallowed, so the caller cannot tell whether it failed.
     */
    public void clearAll() {
        try {
            DataCache.get(GlobalApp.getInstance()).remove("my_integral_data_key");

            if (itemDao != null) {
                itemDao.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
