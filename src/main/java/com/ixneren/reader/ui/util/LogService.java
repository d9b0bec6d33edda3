/*
 * Buffers analytics events, crash logs and ad reward records and uploads them in the background
 * through two single-thread pipelines. Producer methods stamp each record and offer it to
 * saveQueue. The save thread stores LogItem and CrashLog rows through the database DAOs or appends
 * EarnTaskLog entries to the in-memory earnTaskQueue, then offers a marker string to postQueue.
 * The post thread reads each marker's prefix and runs the matching upload, which deletes stored
 * rows only after the server accepts them. getInstance() creates the instance and calls start(),
 * which builds the queues, so it must run before any enqueue method.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixneren.reader.index.entity.EarnTaskLog;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.db.CrashLogDao;
import com.ixneren.readerapi.db.LogItemDao;
import com.ixneren.readerapi.entity.CrashLog;
import com.ixneren.readerapi.entity.LogItem;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.ErrorMsgException;
import com.ixneren.readerapi.network.NetErrorException;
import com.ixneren.readerapi.network.ReaderApiClient;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.ixneren.readerapi.utils.TaskQueue;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志服务
 */
public class LogService {

    private static LogService instance;
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";
    /**
     * Sets the save queue capacity (10), the post queue capacity (three times that, 30) and the
     * default upload batch of 10 rows.
     */
    private static final int BATCH_SIZE = 10;

    private static final String TAG = LogService.class.getSimpleName();
    /**
     * running keeps both worker loops alive; initialized makes start() a no-op after its first
     * full run.
     */
    private boolean running = false, initialized;
    private ExecutorService saveExecutor, postExecutor;
    private BlockingQueue<Object> saveQueue;
    private BlockingQueue<String> postQueue;
    private GlobalApp app = GlobalApp.getInstance();
    private AppPrefs prefs;
    // 获取广告数据是否打开 使用与推送广告数据
    private boolean earnTaskEnabled = true;

    /**
     * Kept in memory only: ad reward records wait here between the save and post threads and are
     * not written to the database.
     */
    private TaskQueue<EarnTaskLog> earnTaskQueue = new TaskQueue<>();

    /**
     * Each marker is one of these prefixes plus the current time in milliseconds. "ActionADS:"
     * does not start with "Action:" because its seventh character is A, not a colon, so
     * isActionMarker never matches an ads marker.
     */
    private static final String CRASH_PREFIX = "Crash:";
    private static final String ACTION_PREFIX = "Action:";
    private static final String ACTION_NOW_PREFIX = "ActionNow:";
    private static final String ACTION_ADS_PREFIX = "ActionADS:";

    private LogService() {
    }

    /**
     * Synchronized so concurrent first calls create and start only one instance; a newly built
     * object always has initialized false, so start() runs on creation.
     */
    public synchronized static LogService getInstance() {
        if (instance == null) {
            instance = new LogService();
            if (!instance.initialized)
                instance.start();
        }
        return instance;
    }

    public void start() {
        if (initialized)
            return;

        running = true;
        // offer() on a full queue returns false at once, so while 10 records await saving, further
        // records are not queued until the save thread takes one.
        saveQueue = new ArrayBlockingQueue<>(BATCH_SIZE);
        saveExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "static-log-service#save");
                // NORM_PRIORITY - 1 (4) runs both workers just below normal-priority threads.
                t.setPriority(Thread.NORM_PRIORITY - 1);
                return t;
            }
        });
        saveExecutor.execute(saveRunnable);

        postQueue = new ArrayBlockingQueue<>(BATCH_SIZE * 3);
        postExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "static-log-service#post");
                t.setPriority(Thread.NORM_PRIORITY - 1);
                return t;
            }
        });
        postExecutor.execute(postRunnable);

        // After 1000 ms on the main thread, queues one crash pass and one log pass, so rows
        // already in the database get a chance to upload without a new event.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                enqueueCrashMarker();
                enqueueAction();
            }
        }, 1000);
        prefs = AppPrefs.getInstance();
        initialized = true;
    }

    private void enqueueCrashMarker() {
        postQueue.offer(CRASH_PREFIX + System.currentTimeMillis());
    }

    private void enqueueAdsMarker() {
        postQueue.offer(ACTION_ADS_PREFIX + System.currentTimeMillis());

    }


    private void enqueueAction() {
        enqueueActionMarker(false);
    }

    private void enqueueActionMarker(boolean action_now) {
        // With action_now the suffix follows the time, as in "Action:123ActionNow:"; the post
        // thread tests endsWith(ACTION_NOW_PREFIX) and passes true to postLogItems.
        String s = ACTION_PREFIX + System.currentTimeMillis();
        if (action_now)
            s += ACTION_NOW_PREFIX;
        postQueue.offer(s);
    }

    private boolean isCrashMarker(String t) {
        return t != null && t.startsWith(CRASH_PREFIX);
    }

    private boolean isAdsMarker(String t) {
        return t != null && t.startsWith(ACTION_ADS_PREFIX);
    }

    private boolean isActionMarker(String t) {
        return t != null && t.startsWith(ACTION_PREFIX);
    }

    /**
     * Forces a log upload pass that sends the stored rows even when they are fewer than a full
     * batch.
     */
    public void enqueueActionNow() {
        enqueueActionMarker(true);
    }

    public void logActivityEvent(Activity activity, String did, String msg, String pfp, String pft) {
        logActivityEventWithExtra(activity, did, msg, pfp, pft, null, null);
    }


    /**
     * ext is JSON holding key→value when key is non-empty (a null value becomes "") and bookid
     * when activity is the ReaderActivity with a current book. Otherwise ext is "". Any exception
     * drops the event.
     */
    public void logActivityEventWithExtra(Activity activity, String did, String msg, String pfp, String pft, String key, String value) {

        try {
            JSONObject extJson = null;

            if (!TextUtils.isEmpty(key)) {
                extJson = new JSONObject();
                if (value == null)
                    value = "";
                extJson.put(key, value);
            }

            if (activity != null) {
                if (activity instanceof ReaderActivity) {
                    ReaderBookSetting currBook = ((ReaderActivity) activity).startBean;
                    if (currBook != null) {
                        if (extJson == null)
                            extJson = new JSONObject();
                        extJson.put("bookid", currBook.getBookId());
                    }
                }
            }
            String ext = extJson == null ? "" : extJson.toString();
            logEventFull(did, msg, pfp, pft, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes an empty did and shifts the arguments: did arrives as logEventFull's msg (stored as
     * pft) and msg arrives as its pfp.
     */
    public void logEvent(String did, String msg) {
        logEventFull("", did, msg, "", "");
    }

    public void logEvent(String did, String msg, String pfp) { logEventWithPfp(did, msg, pfp); }

    public void logEventWithPfp(String did, String msg, String pfp) {
        logEventFull(did, msg, pfp, "", "");
    }

    public void logEventWithMsg(String did, String msg, String pfp, String pft) {
        logEventFull(did, msg, pfp, pft, "");
    }

    /**
     * Parameters map crosswise: msg is stored with setPft and pft with setMsg, while did, pfp and
     * ext go to the fields of the same name.
     */
    public void logEventFull(String did, String msg, String pfp, String pft, String ext) {
        LogItem item = new LogItem();
        item.setDid(did);
        item.setPft(msg);
        item.setPfp(pfp);
        item.setMsg(pft);
        item.setExt(ext);
        enqueueLogItem(item);
    }

    /**
     * Null items are ignored. Upload time, version, uid, cnid and IMSI are filled in here on the
     * caller's thread, overwriting any values the caller set for them.
     */
    public void enqueueLogItem(LogItem item) {
        if (item != null) {
            LogUtil.debug(TAG, "sendLog item :" + item.toString());
            item.setUploaddate(System.currentTimeMillis() + "");
            item.setVersion(app.getVersionName());
            item.setUid(Integer.toString(app.getMyUserId()));
            item.setCnid(app.getCnid());
            item.setImsi(NetworkUtils.getImsi());
            saveQueue.offer(item);

            // 获取广告开关打开的的情况下 添加数据到获奖上报
            if (earnTaskEnabled) {
                // 判断是否为广告
                if (item.getDid() != null && item.getDid().startsWith("GG")) {
                    // Only ad events qualify: did starting with GG and pfp starting with 1-. Did
                    // GG-45 or GG-50 gets ad type 6 and any other GG id gets 1; for example, GG-12
                    // with pfp 1-x yields type 1, while pfp 2-x yields no record.
                    if (item.getPfp() != null && item.getPfp().startsWith("1-")) {

                        EarnTaskLog log = new EarnTaskLog();
                        if (item.getDid().equals("GG-45") || item.getDid().equals("GG-50")) {
                            log.setAdType(6);
                        } else {
                            log.setAdType(1);
                        }
                        log.setAdvertNo(item.getDid());
                        log.setEtype(0);
                        log.setUid(app.getMyUserId());

                        // The reward record goes through the same saveQueue and capacity limit as
                        // the log item, so it can be dropped independently of it.
                        saveQueue.offer(log);
                    }

                }
            }
        }
    }

    public void enqueueCrashLog(CrashLog c) {
        // Dropped entirely when LogUtil.LOG_DISABLED is set; unlike LogItem, only the upload date
        // and version are stamped.
        if (c != null && !LogUtil.LOG_DISABLED) {
            c.setUploaddate(System.currentTimeMillis() + "");
            c.setVersion(UrlManager.getVersionName());
            saveQueue.offer(c);
        }
    }

    /**
     * take() blocks until a record arrives, and each handled record is followed by one marker of
     * its kind, so the post thread runs one upload pass per record. Any exception is logged and
     * the loop continues with the next record.
     */
    private Runnable saveRunnable = new Runnable() {

        @Override
        public void run() {
            while (running) {
                Object offer = null;
                try {
                    offer = saveQueue.take();

                    if (offer instanceof CrashLog) {
                        CrashLog c = (CrashLog) offer;
                        // With logging disabled the crash row is not stored, but a crash marker is
                        // still queued; postCrashItems then returns at once.
                        if (!LogUtil.LOG_DISABLED)
                            BookshelfDatabase.crashLogDao().insertOrReplace(c);
                        enqueueCrashMarker();
                    } else if (offer instanceof LogItem) {
                        LogItem i = (LogItem) offer;
                        LogUtil.debug(TAG, "save item pft:" + i.getPft() + ", pfp:" + i.getPfp());
                        BookshelfDatabase.logItemDao().insertOrReplace(i);
                        enqueueAction();
                    } else if (offer instanceof EarnTaskLog) {
                        LogUtil.debug(this, "saveRunnable EarnTaskLog >>>>>>");
                        EarnTaskLog e = (EarnTaskLog) offer;
                        earnTaskQueue.add(e);
                        enqueueAdsMarker();
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (offer != null)
                        saveQueue.remove(offer);
                }
            }
        }
    };

    /**
     * Uploads only full batches unless action_now is set: with limit 10 and 7 stored rows, a plain
     * marker sends nothing and an ActionNow marker sends all 7. After a successful send the rows
     * are deleted and another marker is queued, so batches continue until fewer than limit remain.
     * On failure the rows stay stored for a later pass.
     */
    private void postLogItems(boolean action_now) {
        LogItemDao dao = BookshelfDatabase.logItemDao();
        List<LogItem> items = null;
        LogUtil.info(TAG, "postLogItems");
        if (NetworkUtils.isNetworkAvailable()) {
            // In buried debug mode the limit is 1, so every single stored row counts as a full
            // batch and goes out alone.
            int limit = prefs.isBuriedDebug() ? 1 : BATCH_SIZE;
            items = dao.queryLogItems(limit);
            try {
                if (items != null && !items.isEmpty() && (items.size() == limit || action_now)
                        ) {
                    if (ReaderApiClient.sendOperLogs(items)) {
                        dao.deleteInTx(items);
                        enqueueAction();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (items != null)
                    items.clear();
            }
        }
    }

    //发 发送广告数据
    private void postAdsItems() {
        // log stays set unless the server answers code 0, and the finally block then appends it
        // back to earnTaskQueue, so an empty reply, a nonzero code or a caught exception keeps the
        // record for a later ads marker.
        EarnTaskLog log = null;
        LogUtil.info(TAG, "postLogItems");
        if (NetworkUtils.isNetworkAvailable()) {// 当前网络是否可用
            try {
                // Sends at most one record per ads marker, and nothing while earnTaskEnabled is
                // false.
                if (earnTaskQueue != null && !earnTaskQueue.isEmpty() && earnTaskEnabled) {
                    log = earnTaskQueue.get(0);
                    String json = ReaderApiClient.sendEarnLog(log);
                    if (!TextUtils.isEmpty(json)) {
                        LogUtil.debug(this, ">>>>>postAdsItems json = " + json);
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt returns 0 for a missing or non-numeric field, so a reply without
                        // code counts as success. A reply without isupdate switches reward
                        // reporting off and stores that choice in prefs.
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            // 上报成功，不再放回队列
                            log = null;
                            int isUpdate = jsonObject.optInt("isupdate");

                            earnTaskEnabled = isUpdate == 1 ? true : false;
                            prefs.setAdsEarnTaskFlag(earnTaskEnabled);
                        }
                        LogUtil.debug(this, "devuser >>>>>>>>>>post Ads Task Earn sucess " + json);
                    }
                }
            } catch (NetErrorException e) {
                e.printStackTrace();
            } catch (ErrorMsgException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (log != null)
                    earnTaskQueue.add(log);
            }
        }

    }

    /**
     * Returns without querying when offline or when logging is disabled. Sends up to 10 crash rows
     * and deletes them only on success; no follow-up marker is queued, so remaining rows wait for
     * the next crash marker.
     */
    private void postCrashItems() {
        CrashLogDao dao = BookshelfDatabase.crashLogDao();
        List<CrashLog> logs = null;
        if (!NetworkUtils.isNetworkAvailable() || LogUtil.LOG_DISABLED)
            return;
        try {
            logs = dao.queryCrashLogs(BATCH_SIZE);
            LogUtil.debug(TAG, "postCrashItems size:" + (logs == null ? 0 : logs.size()));
            if (logs != null && !logs.isEmpty()) {
                if (ReaderApiClient.sendErrorLogs(logs))
                    dao.deleteInTx(logs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (logs != null)
                logs.clear();
        }
    }

    /**
     * take() blocks for the next marker, and its prefix picks the upload; strings matching no
     * prefix are ignored. Only InterruptedException is caught here, after which the loop resumes
     * while running is true.
     */
    private Runnable postRunnable = new Runnable() {

        @Override
        public void run() {
            while (running) {
                String t = null;
                try {
                    t = postQueue.take();
                    if (isActionMarker(t)) {
                        LogUtil.debug(TAG, "postLogItems--->>>");
                        postLogItems(t.endsWith(ACTION_NOW_PREFIX));
                    } else if (isCrashMarker(t)) {
                        LogUtil.debug(TAG, "postCrashItems--->>>");
                        postCrashItems();
                    } else if (isAdsMarker(t)) {
                        LogUtil.debug(TAG, "postAdsItems--->>>");
                        postAdsItems();
                    }
                    LogUtil.debug(TAG, "post type:" + t + " end");
                } catch (InterruptedException e) {
                    LogUtil.error(TAG, e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (t != null)
                        postQueue.remove(t);
                }
            }
        }
    };

    /**
     * Reloads the switch from prefs, where postAdsItems saves the server's isupdate answer;
     * earnTaskEnabled starts as true until then.
     */
    public void refreshEarnTaskFlag() {
        this.earnTaskEnabled = prefs.isAdsEarnTaskFlag();
    }

}
