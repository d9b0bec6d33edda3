/*
 * Keeps the earn center's extra records in the app-wide DataCache under three fixed keys. Ayang
 * beans and integral ads are kept in de-duplicated lists. Timed-reading records are kept in one
 * EarnReadTimeBean, keyed by type. Every public method reads its key fresh through getCache,
 * changes the object, and writes the whole value back, so there is no in-memory copy between
 * calls. A new ayang bean is passed to AyangInfoReporter only when no cached bean has the same
 * icon source.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import com.ixneren.ads.ayang.AyangInfoBean;
import com.ixneren.ads.ayang.AyangInfoReporter;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.reader.index.entity.EarnReadTimeBean;
import com.ixneren.reader.index.entity.EarnReadTimeData;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.DataCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *        <p>content：
 *        赚钱中心额外数据，本地存储帮助类
 *        <p/>
 */

public class EarnCacheHelper {
    /**
     * Created on first use by getCache and then shared by every method in the class.
     */
    private static DataCache cache;

    private EarnCacheHelper() {
        // shield default constructor
    }

    /**
     * Synchronized so that concurrent first calls still create only one DataCache.
     */
    private static synchronized DataCache getCache() {
        if (cache == null) {
            cache = DataCache.get(GlobalApp.getInstance());
        }

        return cache;
    }

    /*****
     *
     * AYANG信息缓存
     *
     ****/
    private static final String ACACHE_SEARCH_KEY = "ACACHE_SEARCH_AY";

    /**
     * Reports the bean only when no cached entry has the same icon source. The list is written
     * back whether or not the bean was new. A bean with a null icon source never matches, so it is
     * reported and appended on every call.
     */
    public static void saveAyangInfo(AyangInfoBean ayangdata) {
        List<AyangInfoBean> cacheInfoAyangList = (List<AyangInfoBean>) getCache().getAsObject(ACACHE_SEARCH_KEY);
        // A missing or empty cached list takes the else branch, which starts a new one-element
        // list.
        if (cacheInfoAyangList != null && !cacheInfoAyangList.isEmpty()) {
            //不存在才插入
            int index = indexOfAyangInfo(cacheInfoAyangList, ayangdata);
            if (index < 0) {
                //统计一次
                new AyangInfoReporter().report(ayangdata, null);
                //添加到缓存集合，只统计一次
                cacheInfoAyangList.add(ayangdata);
            }

            //始终都要存
            getCache().put(ACACHE_SEARCH_KEY, (Serializable) cacheInfoAyangList);
        } else {
            List<AyangInfoBean> ayangInfoBeans = new ArrayList<>();
            //统计一次
            new AyangInfoReporter().report(ayangdata, null);
            //添加到缓存集合，下次只统计一次
            ayangInfoBeans.add(ayangdata);

            getCache().put(ACACHE_SEARCH_KEY, (Serializable) ayangInfoBeans);
        }
    }

    /**
     * Returns the index of the first non-null entry whose icon source equals the bean's, or -1. It
     * returns -1 when the bean or its icon source is null.
     */
    private static int indexOfAyangInfo(List<AyangInfoBean> list, AyangInfoBean bean) {
        int result = -1;

        if (list == null || list.isEmpty()) {
            return result;
        }

        for (int i = 0; i < list.size(); i++) {
            AyangInfoBean source = list.get(i);

            if (source != null && bean != null
                    && source.getIconSrc() != null
                    && source.getIconSrc().equals(bean.getIconSrc())) {
                result = i;
                break;
            }
        }

        return result;
    }

    /****
     *
     * 积分活动广告中信息缓存
     *
     ****/
    private static final String EARN_INTEGRAL_CACHE_KEY = "EARN_MONEY_CLICKED_DATA";

    /**
     * Same insert-if-absent pattern as saveAyangInfo, but it matches on package name and reports
     * nothing.
     */
    public static void saveEarnIntegralData(EarnIntegralDataInfo bean) {
        List<EarnIntegralDataInfo> cacheList = (List<EarnIntegralDataInfo>) getCache().getAsObject(EARN_INTEGRAL_CACHE_KEY);
        if (cacheList != null && !cacheList.isEmpty()) {
            //不存在才插入
            int index = indexOfEarnIntegralData(cacheList, bean);
            if (index < 0) {
                cacheList.add(bean);
            }
            //始终都要存
            getCache().put(EARN_INTEGRAL_CACHE_KEY, (Serializable) cacheList);
        } else {
            List<EarnIntegralDataInfo> temp = new ArrayList<>();
            temp.add(bean);
            getCache().put(EARN_INTEGRAL_CACHE_KEY, (Serializable) temp);
        }
    }

    /**
     * Returns the first index whose non-null package name equals the bean's package name, or -1
     * for a null or empty list.
     */
    private static int indexOfEarnIntegralData(List<EarnIntegralDataInfo> list, EarnIntegralDataInfo bean) {
        int result = -1;

        if (list == null || list.isEmpty()) {
            return result;
        }

        for (int i = 0; i < list.size(); i++) {
            EarnIntegralDataInfo source = list.get(i);

            if (source != null && bean != null
                    && source.getPackageName() != null
                    && source.getPackageName().equals(bean.getPackageName())) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Linear search that returns the first entry with the given package name, or null. packageName
     * must be non-null because equals is called on it, and list elements must be non-null.
     */
    public static EarnIntegralDataInfo findEarnIntegralByPackage(List<EarnIntegralDataInfo> list, String packageName) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        Iterator<EarnIntegralDataInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            EarnIntegralDataInfo source = iterator.next();

            if (packageName.equals(source.getPackageName())) {
                return source;
            }
        }

        return null;
    }

    /*****
     *
     * 限时阅读记录信息缓存
     *
     ****/
    private static final String EARN_READ_TASK_CACHE_KEY = "earn_read_task_key";

    /**
     * Replaces the record with the same type or appends a new one. The first save creates the
     * wrapper bean.
     */
    public static void saveEarnReadTimeData(EarnReadTimeData bean) {
        EarnReadTimeBean readTimeBean = (EarnReadTimeBean) getCache().getAsObject(EARN_READ_TASK_CACHE_KEY);
        // First save: the wrapper holds a one-element list with the new record.
        if (readTimeBean == null) {
            readTimeBean = new EarnReadTimeBean();
            ArrayList<EarnReadTimeData> cacheList = new ArrayList<>();
            cacheList.add(bean);
            readTimeBean.setData(cacheList);
        } else {
            List<EarnReadTimeData> cacheList = readTimeBean.getData();
            // Records are keyed by type. A match is replaced in place, so each type keeps one
            // record after this call.
            int index = indexOfReadTimeData(cacheList, bean.getType());
            if (index > -1) {
                cacheList.set(index, bean);
            } else {
                cacheList.add(bean);
            }

            readTimeBean.setData(cacheList);
        }

        getCache().put(EARN_READ_TASK_CACHE_KEY, readTimeBean);
    }

    /**
     * Returns the first index whose non-null record has the given type, or -1 if the list is null
     * or empty.
     */
    private static int indexOfReadTimeData(List<EarnReadTimeData> list, int identify) {
        int result = -1;

        if (list == null || list.isEmpty()) {
            return result;
        }

        for (int i = 0; i < list.size(); i++) {
            EarnReadTimeData source = list.get(i);

            if (source != null && source.getType() == identify) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * 添加间隔时间
     */
    public static void addReadTime(int interval, int id) {
        EarnReadTimeBean readTimeBean = (EarnReadTimeBean) getCache().getAsObject(EARN_READ_TASK_CACHE_KEY);
        if (readTimeBean != null) {
            List<EarnReadTimeData> cacheList = readTimeBean.getData();
            if (cacheList != null && !cacheList.isEmpty()) {
                for (int i = 0; i < cacheList.size(); i++) {
                    EarnReadTimeData temp = cacheList.get(i);
                    if (temp.getType() == id) {
                        temp.setReadtime(temp.getReadtime() + interval);
                        temp.setType(id);
                        break;
                    }
                }
            }

            getCache().put(EARN_READ_TASK_CACHE_KEY, readTimeBean);
        }
    }

    /**
     * 获取已经阅读时间
     */
    public static int getReadTime(int id) {
        int result = 0;
        EarnReadTimeBean readTimeBean = (EarnReadTimeBean) getCache().getAsObject(EARN_READ_TASK_CACHE_KEY);
        if (readTimeBean != null) {
            List<EarnReadTimeData> cacheList = readTimeBean.getData();
            if (cacheList != null && !cacheList.isEmpty()) {
                for (int i = 0; i < cacheList.size(); i++) {
                    EarnReadTimeData temp = cacheList.get(i);
                    if (temp.getType() == id) {
                        result = temp.getReadtime();
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 删除记录
     */
    public static void removeReadTimeData(int identify) {
        EarnReadTimeBean readTimeBean = (EarnReadTimeBean) getCache().getAsObject(EARN_READ_TASK_CACHE_KEY);
        if (readTimeBean != null) {
            List<EarnReadTimeData> cacheList = readTimeBean.getData();
            if (cacheList != null && !cacheList.isEmpty()) {
                // 取最后一个匹配的记录
                EarnReadTimeData temp = null;
                for (int i = 0; i < cacheList.size(); i++) {
                    EarnReadTimeData source = cacheList.get(i);
                    if (source.getType() == identify) {
                        temp = source;
                    }
                }

                if (temp != null) {
                    cacheList.remove(temp);
                }
            }

            getCache().put(EARN_READ_TASK_CACHE_KEY, readTimeBean);
        }
    }
}
