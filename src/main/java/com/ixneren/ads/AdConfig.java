/*
 * Fetches the ad configuration and per-slot switches from the server, keeps them in static maps,
 * and hands out one AdvertData per slot request. get() runs each HTTP call on OkHttp's worker
 * threads and always reports back on the main thread, so the callbacks of loadConfig, loadSwitches
 * and AdConfigManager all run there. parseConfig fills slots, appIds and posIds; pick reads slots,
 * flags and shownIds to choose an entry; deliver records that entry in advertDataMap and posts it.
 * Requests that arrive before a load succeeds are queued in waiting under its own lock and
 * replayed on the main thread when loadConfig's callback finishes.
 */
package com.ixneren.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.libraries.log.AppLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdvertDataListener;
import com.ixneren.readerapi.network.UrlManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告配置: 从服务端取各广告位(advId)的候选广告(/cx/getAdv)和开关(/cx/getAdvSwitch),
 * 按权重(qz)排好. 请求某个广告位时选出一条 AdvertData, 记入 advertDataMap, 在 EventBus 上发出
 * (订阅者 onEventMainThread(AdvertData) 按 advId 取自己的), 并交给调用方的 AdListener.
 * 广告位没有配置或已关闭时发出一条 isVisiable() 为 false 的 AdvertData, 视图据此隐藏.
 * 配置未取到前的请求先排队, 取到后依次执行.
 */
public class AdConfig {

    private static final String TAG = "AdConfig";
    static final String CONFIG_PATH = "/cx/getAdv";
    static final String SWITCH_PATH = "/cx/getAdvSwitch";

    /**
     * deliver calls this synchronously, on the thread that triggered deliver: the caller's thread,
     * or the main thread when the request was queued.
     */
    public interface AdListener {
        void onAdLoaded(AdvertData adInfo);
    }

    /** 各广告位当前选中的广告 */
    public static final Map<String, AdvertData> advertDataMap = new ConcurrentHashMap<>();
    /**
     * This is the same map instance as advertDataMap, not a copy, so a write through either name
     * is seen by both.
     */
    public static final Map<String, AdvertData> advertMap = advertDataMap;
    /** 阅读页待请求的广告位编号 */
    public static final List<String> pendingCodes = new CopyOnWriteArrayList<>();

    public static boolean isRetry = false;
    public static boolean reloadFlag = false;
    public static boolean isPreload = false;
    public static boolean floatAdRequested = false;
    static boolean downloadEnabled = true;

    /**
     * Maps each advId to that slot's candidates, sorted by descending qz; parseConfig rebuilds it
     * from scratch on each call.
     */
    static final Map<String, List<AdvertData>> slots = new ConcurrentHashMap<>();
    /**
     * Maps each sdkId to an app id. parseConfig only adds or overwrites entries, so keys missing
     * from a later response keep their earlier values.
     */
    static final Map<String, String> appIds = new ConcurrentHashMap<>();
    /** key: sdkId + "|" + advId */
    static final Map<String, String> posIds = new ConcurrentHashMap<>();
    /**
     * Per-slot switches filled by loadSwitches. An explicit false overrides any configured
     * candidates, both in pick and in getFlag.
     */
    static final Map<String, Boolean> flags = new ConcurrentHashMap<>();
    /**
     * Maps each advId to the id last passed to markShown. pick reads it only when currentId is
     * negative.
     */
    static final Map<String, Integer> shownIds = new ConcurrentHashMap<>();

    /**
     * loaded and loading are written under the waiting lock. volatile lets requestAd read loaded
     * without taking the lock on its fast path.
     */
    static volatile boolean loaded = false;
    static volatile boolean loading = false;
    static final List<Runnable> waiting = new ArrayList<>();

    private static OkHttpClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /**
     * Lazily builds one OkHttpClient, shared by every request made here and by AdConfigManager
     * through get. The method is synchronized so that two concurrent first calls still create only
     * one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    // ---------------- 配置 ----------------

    /** 取广告配置; 已在请求中则不重复 */
    public static void loadConfig() {
        // The check and the set happen under the waiting lock, so requestAd's own loading check
        // always sees a consistent value. A second call while a fetch is in flight returns without
        // starting another.
        synchronized (waiting) {
            if (loading) {
                return;
            }
            loading = true;
        }
        get(CONFIG_PATH, new ResultCallback() {
            @Override
            public void onResult(JsonElement data) {
                if (data != null && data.isJsonObject()) {
                    // Only an object payload is parsed. A failed or malformed response leaves the
                    // previous slots untouched.
                    parseConfig(data.getAsJsonObject());
                }
                List<Runnable> tasks;
                synchronized (waiting) {
                    loaded = loaded || data != null; // a failed first load is tried again by the next request
                    loading = false;
                    // The queued tasks are copied out and the list is cleared before any of them
                    // runs. A task that queues a new request while loaded is still false then adds
                    // to the emptied list, not to the list being iterated.
                    tasks = new ArrayList<>(waiting);
                    waiting.clear();
                }
                // Tasks run even when the load failed. With slots empty, pick returns an invisible
                // marker, so waiting views are told to hide instead of being left waiting.
                for (Runnable task : tasks) {
                    task.run();
                }
            }
        });
    }

    /** 取各广告位的开关 */
    public static void loadSwitches() {
        get(SWITCH_PATH, new ResultCallback() {
            @Override
            public void onResult(JsonElement data) {
                if (data == null || !data.isJsonObject()) {
                    return;
                }
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    // Non-primitive values are skipped. getAsBoolean reads a JSON boolean directly
                    // and parses any other primitive as text, so the number 1 becomes false.
                    if (e.getValue().isJsonPrimitive()) {
                        flags.put(e.getKey(), e.getValue().getAsBoolean());
                    }
                }
            }
        });
    }

    public static void load() {
        loadConfig();
    }

    /** 开屏时预取配置 */
    public static void preload() {
        // Skips the fetch once a load has succeeded. While a fetch is in flight, loadConfig itself
        // returns early.
        if (!loaded) {
            loadConfig();
        }
    }

    static void parseConfig(JsonObject data) {
        // Clearing first means a slot the server no longer sends disappears here. Its
        // advertDataMap entry stays until the next delivery for that advId.
        slots.clear();
        JsonElement adverts = data.get("adverts");
        if (adverts != null && adverts.isJsonArray()) {
            List<AdvertData> list = gson.fromJson(adverts, new TypeToken<List<AdvertData>>() {
            }.getType());
            for (AdvertData ad : list) {
                // Entries with no advId cannot be grouped into a slot and are dropped.
                if (ad == null || TextUtils.isEmpty(ad.getAdvId())) {
                    continue;
                }
                List<AdvertData> slot = slots.get(ad.getAdvId());
                if (slot == null) {
                    // CopyOnWriteArrayList lets pick and getFlag iterate a slot on other threads
                    // while this method rewrites it.
                    slot = new CopyOnWriteArrayList<>();
                    slots.put(ad.getAdvId(), slot);
                }
                slot.add(ad);
            }
            for (List<AdvertData> slot : slots.values()) {
                // The copy is sorted, then clear and addAll keep the same list object in slots.
                // Collections.sort is stable, so equal weights keep server order; for example, qz
                // 5, 10, 1 become 10, 5, 1.
                List<AdvertData> sorted = new ArrayList<>(slot);
                // 权重大的先请求
                Collections.sort(sorted, new Comparator<AdvertData>() {
                    @Override
                    public int compare(AdvertData o1, AdvertData o2) {
                        return o2.getQz() - o1.getQz();
                    }
                });
                slot.clear();
                slot.addAll(sorted);
            }
        }
        JsonElement apps = data.get("apps");
        if (apps != null && apps.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : apps.getAsJsonObject().entrySet()) {
                appIds.put(e.getKey(), e.getValue().getAsString());
            }
        }
        // codes: { advId: { sdkId: 广告位 id } }
        JsonElement codes = data.get("codes");
        if (codes != null && codes.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : codes.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonObject()) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) {
                    // Inverts the server's nesting into the key that getPosId builds. For example,
                    // codes {"GG-30": {"TT_SDK": "123"}} stores "123" under the key
                    // "TT_SDK|GG-30".
                    posIds.put(c.getKey() + "|" + e.getKey(), c.getValue().getAsString());
                }
            }
        }
    }

    // ---------------- SDK 的应用 id 与广告位 id ----------------

    /** 某个 SDK 的应用 id, 没有配置时为 "" */
    public static String getAppId(String sdkId) {
        // A null sdkId short-circuits here because ConcurrentHashMap.get throws on a null key.
        String id = sdkId == null ? null : appIds.get(sdkId);
        return id == null ? "" : id;
    }

    /** 某个 SDK 在某个广告位上的广告位 id, 没有配置时为 "" */
    public static String getPosId(String sdkId, String advId) {
        // Same null guard as getAppId. The key must follow parseConfig's sdkId + "|" + advId
        // order.
        String id = sdkId == null || advId == null ? null : posIds.get(sdkId + "|" + advId);
        return id == null ? "" : id;
    }

    /**
     * This getter and the four after it all delegate to getPosId and return identical results.
     */
    public static String getSdkPostId(String sdkId, String advId) {
        return getPosId(sdkId, advId);
    }

    public static String getAdvertId(String sdkId, String advId) {
        return getPosId(sdkId, advId);
    }

    public static String getSpreadId(String sdkId, String advId) {
        return getPosId(sdkId, advId);
    }

    public static String getPlacementId(String sdkId, String advId) {
        return getPosId(sdkId, advId);
    }

    public static String getAdCodeId(String sdkId, String advId) {
        return getPosId(sdkId, advId);
    }

    /** 广告位是否打开: 先看开关, 没有开关时看有无可展示的配置, 都没有时为 def */
    public static boolean getFlag(String advId, boolean def) {
        Boolean flag = flags.get(advId);
        if (flag != null) {
            return flag;
        }
        // Examples of the precedence: a false switch wins even over visible candidates; with no
        // switch, a slot whose candidates are all invisible gives false; with neither a switch nor
        // a slot, the result is def.
        List<AdvertData> slot = slots.get(advId);
        if (slot != null && !slot.isEmpty()) {
            for (AdvertData ad : slot) {
                if (ad.isVisiable()) {
                    return true;
                }
            }
            return false;
        }
        return def;
    }

    public static void saveCodes(List<String> codes) {
        // Replaces the list rather than appending to it. A null argument leaves it empty.
        pendingCodes.clear();
        if (codes != null) {
            pendingCodes.addAll(codes);
        }
    }

    public static void setDownloadEnabled(boolean enabled) {
        downloadEnabled = enabled;
    }

    public static void clearAll() {
        // Resets only the delivered entries, the rotation history and the pending codes. slots,
        // flags, the id maps and loaded are kept, so later requests are served from the existing
        // config without a refetch.
        advertDataMap.clear();
        shownIds.clear();
        pendingCodes.clear();
    }

    // ---------------- 请求 ----------------

    public static void requestAd(String advId) {
        // A currentId of -1 makes pick resume after the id last recorded by markShown.
        requestAd(advId, -1, null, 0);
    }

    /** currentId: 当前展示的广告 id, 取它之后的一条(轮播、失败后换下一个); -1 从头取 */
    public static void requestAd(String advId, int currentId) {
        requestAd(advId, currentId, null, 0);
    }

    public static void requestAd(String advId, int currentId, int retry) {
        requestAd(advId, currentId, null, retry);
    }

    public static void requestAd(final String advId, final int currentId, final AdListener listener, final int retry) {
        // An empty advId returns with no event and no listener call. An unconfigured slot, by
        // contrast, still receives an invisible marker.
        if (TextUtils.isEmpty(advId)) {
            return;
        }
        // Double-checked: the unlocked read of the volatile loaded keeps the common path
        // lock-free. The second check under the lock stops a request from being queued after
        // loadConfig's callback has already drained the queue.
        if (!loaded) {
            synchronized (waiting) {
                if (!loaded) {
                    waiting.add(new Runnable() {
                        @Override
                        public void run() {
                            deliver(advId, pick(advId, currentId), listener, true);
                        }
                    });
                    // Starts a fetch when none is in flight, for example when nothing has called
                    // loadConfig yet or the last attempt failed.
                    if (!loading) {
                        loadConfig();
                    }
                    return;
                }
            }
        }
        // Runs on the caller's thread, so the EventBus post and the listener call happen there.
        deliver(advId, pick(advId, currentId), listener, true);
    }

    /** 同 requestAd, 结果交给 AdvertDataListener */
    public static void requestAdvert(String advId, int currentId, final AdvertDataListener listener, int retry) {
        // A null listener is passed on as null instead of being wrapped, so deliver skips the
        // callback.
        requestAd(advId, currentId, listener == null ? null : new AdListener() {
            @Override
            public void onAdLoaded(AdvertData adInfo) {
                listener.onAdvertLoaded(adInfo);
            }
        }, retry);
    }

    public static void loadAdvert(String advId) {
        requestAd(advId);
    }

    public static void loadAdvert(String advId, int currentId, AdListener listener, int retry) {
        requestAd(advId, currentId, listener, retry);
    }

    public static void loadAdvertById(String advId, int currentId) {
        requestAd(advId, currentId);
    }

    public static void reloadAdvert(String advId, int currentId, AdListener listener, int retry) {
        requestAd(advId, currentId, listener, retry);
    }

    public static void loadAd(String advId, int currentId, AdListener listener) {
        requestAd(advId, currentId, listener, 0);
    }

    /** 下一条: 当前一条的 SDK 没有填充时换下一个来源 */
    public static void requestNext(String advId, int currentId) {
        // The next source comes from currentId alone: pick returns the entry that follows
        // currentId in qz order.
        requestAd(advId, currentId, null, 1);
    }

    /** 轮播到下一条 */
    public static void refreshAd(String advId, int currentId) {
        requestAd(advId, currentId);
    }

    /** 选好但不发事件, 留在 advertDataMap 里等展示时取 */
    public static void preloadAd(final String advId, final int currentId, int retry) {
        if (!loaded) {
            synchronized (waiting) {
                if (!loaded) {
                    waiting.add(new Runnable() {
                        @Override
                        public void run() {
                            // With post set to false, the choice is only stored in advertDataMap,
                            // and no listener is called.
                            deliver(advId, pick(advId, currentId), null, false);
                        }
                    });
                    if (!loading) {
                        loadConfig();
                    }
                    return;
                }
            }
        }
        deliver(advId, pick(advId, currentId), null, false);
    }

    /** 悬浮广告(GG-78); force 为 false 时已有的就再发一次 */
    public static void loadFloatAd(boolean force) {
        // deliver also stores invisible markers, so the cached entry re-posted here may be one
        // that tells views to hide.
        AdvertData cached = advertDataMap.get("GG-78");
        if (!force && cached != null) {
            EventBus.getDefault().post(cached);
            return;
        }
        requestAd("GG-78");
    }

    /** 再展示一次已缓存的广告 id */
    public static void showCachedAd(String advId, int id) {
        // Looks the id up directly instead of going through pick, so neither the slot's switch nor
        // shownIds affects what is sent. An id no longer in the slot falls back to a fresh
        // requestAd.
        List<AdvertData> slot = slots.get(advId);
        if (slot != null) {
            for (AdvertData ad : slot) {
                if (ad.getId() == id) {
                    deliver(advId, ad, null, true);
                    return;
                }
            }
        }
        requestAd(advId);
    }

    /** 记下已展示的广告, 下次请求从它之后取 */
    public static void markShown(String advId, int id) {
        if (advId != null) {
            // A null advId is ignored because ConcurrentHashMap rejects null keys. Nothing is
            // delivered here; the value only steers the next pick that has a negative currentId.
            shownIds.put(advId, id);
        }
    }

    public static void reportExposure(String advId, int id) {
        markShown(advId, id);
    }

    /**
     * 选出广告位的一条: currentId 为 -1 时取上次展示之后的一条(没有展示过取第一条),
     * 否则取 currentId 之后的一条, 到末尾回到开头.
     */
    static AdvertData pick(String advId, int currentId) {
        // Example with slot ids 3, 7, 9: currentId 7 gives 9; 9 wraps around to 3; an unknown id
        // such as 42 gives 3; currentId -1 after markShown(advId, 3) gives 7.
        List<AdvertData> slot = slots.get(advId);
        Boolean flag = flags.get(advId);
        if (slot == null || slot.isEmpty() || (flag != null && !flag)) {
            // Each call builds a fresh marker with only advId set and visiable false, so its id is
            // 0 and its sdkId is null.
            AdvertData off = new AdvertData();
            off.setAdvId(advId);
            off.setVisiable(false);
            return off;
        }
        int after = currentId;
        if (after < 0) {
            Integer shown = shownIds.get(advId);
            if (shown == null) {
                return slot.get(0);
            }
            after = shown;
        }
        for (int i = 0; i < slot.size(); i++) {
            if (slot.get(i).getId() == after) {
                return slot.get((i + 1) % slot.size());
            }
        }
        return slot.get(0);
    }

    static void deliver(String advId, AdvertData data, AdListener listener, boolean post) {
        // The entry is stored before posting, so a subscriber that reads advertDataMap in its
        // handler already sees it. pick's invisible markers are stored here too.
        advertDataMap.put(advId, data);
        AppLogger.d(TAG, "advert " + advId + " -> " + data.getSdkId() + " id " + data.getId());
        if (post) {
            EventBus.getDefault().post(data);
        }
        if (listener != null) {
            listener.onAdLoaded(data);
        }
    }

    /** 图片下载完成(success 为 false 时下载失败), 在主线程回调 */
    public interface AdLoadCallback {
        void onDownloaded(String imageUrl, boolean success);
    }

    /** 把广告图片(如悬浮的 gif)下载到本地缓存, 完成后回调 */
    public static void downloadImage(final String imageUrl, final AdLoadCallback callback) {
        Request request;
        // A URL that the builder rejects reports failure through the same main-thread path as a
        // network error.
        try {
            request = new Request.Builder().url(imageUrl).build();
        } catch (Exception e) {
            notifyDownloaded(callback, imageUrl, false);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyDownloaded(callback, imageUrl, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = false;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The cache file name is the hex form of the URL's hashCode, so a given
                        // URL always maps to the same file and each download overwrites it. For
                        // example, a hashCode of -1 gives "ad_ffffffff".
                        java.io.File file = new java.io.File(
                                com.ixneren.reader.ui.util.GlobalApp.getInstance().getCacheDir(),
                                "ad_" + Integer.toHexString(imageUrl.hashCode()));
                        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
                        try {
                            // bytes() reads the whole body into memory before anything is written.
                            out.write(response.body().bytes());
                        } finally {
                            out.close();
                        }
                        ok = true;
                    }
                } catch (Exception e) {
                    AppLogger.e(TAG, "download failed: " + e);
                } finally {
                    // Closing in finally releases the connection whether or not the write
                    // succeeded. After any error, the callback still fires with ok set to false.
                    response.close();
                }
                notifyDownloaded(callback, imageUrl, ok);
            }
        });
    }

    /**
     * A null callback is allowed. Delivery is posted to the main looper, so callers may touch
     * views in onDownloaded.
     */
    private static void notifyDownloaded(final AdLoadCallback callback, final String url, final boolean ok) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloaded(url, ok);
            }
        });
    }

    // ---------------- 网络 ----------------

    interface ResultCallback {
        /** 在主线程回调; 失败时 data 为 null */
        void onResult(JsonElement data);
    }

    /**
     * Resolves path against UrlManager.getMainHttpsUrl at call time and invokes the callback
     * exactly once, on the main thread. It passes the envelope's data when the HTTP status is
     * successful and code is 0, and null otherwise.
     */
    static void get(String path, final ResultCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(UrlManager.getMainHttpsUrl() + path).build();
        } catch (Exception e) {
            AppLogger.e(TAG, "bad url " + path + ": " + e);
            post(callback, null);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.e(TAG, "request failed: " + e);
                post(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonElement data = null;
                try {
                    String body = response.body() == null ? null : response.body().string();
                    if (response.isSuccessful() && body != null) {
                        // A body that is not a JSON object, or a code that is not an integer,
                        // throws here; the catch below turns that into null.
                        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                        if (json.has("code") && json.get("code").getAsInt() == 0) {
                            data = json.get("data");
                        }
                    }
                } catch (Exception e) {
                    AppLogger.e(TAG, "bad response: " + e);
                } finally {
                    response.close();
                }
                post(callback, data);
            }
        });
    }

    /**
     * The callback is required: a null one would fail when the posted Runnable runs on the main
     * thread.
     */
    private static void post(final ResultCallback callback, final JsonElement data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(data);
            }
        });
    }
}
