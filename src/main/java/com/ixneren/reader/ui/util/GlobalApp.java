/*
 * Application subclass that onCreate turns into a process-wide singleton. At startup it reads the
 * package version, channel meta-data, screen size and launch count, then sets up the image loader,
 * database, saved account, SDKs and three reader components. After that it holds state that other
 * classes reach through getInstance: the logged-in AccountData, stored in SharedPreferences as
 * JSON; build-type flags; ad settings and the ad plugin map; the list of tracked Activities; and a
 * count of started ones. Many getters return the same field under different names, and every
 * static getter gives null before onCreate.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.libraries.log.AppLogger;
import com.google.gson.Gson;
import com.ixneren.ads.utils.AdSdkInitializer;
import com.ixneren.push.jg.JPushManager;
import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.util.AppInitializer;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.ShareConfigHelper;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.AccountData;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：全局状态（用户、渠道、版本、屏幕尺寸、广告插件）与启动时的初始化
 */
public class GlobalApp extends Application {

    private static final String TAG = "GlobalApp";

    private static final String PREFS_NAME = "17kAppPrefs";
    private static final String KEY_LOGIN_USER_ID = "login_user_id";
    private static final String KEY_ACCOUNT_DATA = "account_data";
    private static final String KEY_LAUNCH_COUNT = "app_launch_count";
    private static final String READ_PREFS_NAME = "readsettings";
    private static final String WALLPAPER_NIGHT = "READWALLPAPER_NIGHT";
    private static final String WALLPAPER_RICE = "READWALLPAPER_RICE";

    private static GlobalApp instance;
    /**
     * One LocalBookService shared by all five static getters below, created when the class loads
     * rather than in onCreate.
     */
    private static final LocalBookService bookService = new LocalBookService();

    /**
     * 当前正在阅读的书籍id，阅读器打开时写入，退出时清空
     */
    public static String currentBookId = "";

    /**
     * Writes in registerAdManager lock the map, but the getters return the map itself, so callers
     * see later registrations directly.
     */
    private final Map<String, Object> adManagers = new HashMap<>();
    /**
     * Holds strong references until onActivityDestroyed, removeActivity or onMainDestroyed removes
     * them.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * A weak reference, so keeping the main screen here does not keep a destroyed Activity alive.
     */
    private WeakReference<Activity> mainActivity;
    /**
     * Changed only by the lifecycle callbacks, which run on the main thread.
     */
    private int startedCount;

    private String versionName;
    private int versionCode;
    private String cnid;
    private String channel;
    private String preferredChannel;
    private String buildType;
    private int screenWidth;
    private int screenHeight;
    private boolean firstLaunch;
    private long intervalTime;
    private int moduleOpenCount;
    private DisplayImageOptions imageOptions;
    private AccountData accountData;
    private SliderBean sliderBean;

    public static GlobalApp getInstance() {
        return instance;
    }

    /**
     * 同 getInstance
     */
    public static GlobalApp B() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * 本地书架数据库服务
     */
    public static LocalBookService getDbService() {
        return bookService;
    }

    public static LocalBookService getShelfService() {
        return bookService;
    }

    public static LocalBookService getBookDbService() {
        return bookService;
    }

    public static LocalBookService getBookService() {
        return bookService;
    }

    public static LocalBookService getDataService() {
        return bookService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any step below that reaches the app through getInstance gets this
        // object instead of null.
        instance = this;
        readPackageInfo();
        readChannel();
        readScreenSize();
        readLaunchState();
        initImageLoader();
        initDatabase();
        // Must run before initSdks, which passes getMyUserId to the ad SDK; without a loaded
        // account that id would be -1.
        loadAccountData();
        // Registered before any Activity starts, so startedCount counts from the first screen.
        registerActivityLifecycleCallbacks(new ActivityCounter());
        initSdks();
        // 阅读页调用的宿主功能 (书架, 分享, 评论, 推荐 ...)
        app.reader.api.bridge.EventTracker.register(new com.zalratec.inter.ReaderPresenter2());
        // 阅读页的广告位 (底部 banner, 翻页插页, 章尾)
        bridge.reader.api.core.EventTracker.register(new com.zalratec.inter.ChapterAdManager());
        // 阅读页的章节文件、目录和章尾推荐
        bridge.reader.api.core.EventTracker.register(new com.zalratec.inter.ChapterDataLoader());
        // Set only at the end, so log calls made by the earlier steps use AppLogger's previous
        // isRelease value.
        AppLogger.isRelease = isRelease();
        AppLogger.info(TAG, "start " + getPackageName() + " " + versionName + "(" + versionCode + ") cnid=" + cnid
                + " build=" + buildType);
    }

    private void readPackageInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resource values are used when the package lookup fails or gives an empty name or a code
        // of 0 or less; buildType always comes from resources.
        if (TextUtils.isEmpty(versionName)) {
            versionName = getString(R.string.app_version_name);
        }
        if (versionCode <= 0) {
            versionCode = getResources().getInteger(R.integer.app_version_code);
        }
        buildType = getString(R.string.app_build_type);
    }

    /**
     * 渠道号取自清单的 meta-data（打包时写入），没有时用资源里的默认值
     */
    private void readChannel() {
        Bundle meta = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            meta = ai.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Meta-data values can be stored as numbers, so stringOf converts any type; an integer
        // 1001 becomes "1001".
        cnid = meta == null ? null : stringOf(meta.get("CNID"));
        channel = meta == null ? null : stringOf(meta.get("UMENG_CHANNEL"));
        // preferredChannel has no resource fallback and stays null; getPreferredChannel turns null
        // into "".
        preferredChannel = meta == null ? null : stringOf(meta.get("PREFERRED_CHANNEL"));
        if (TextUtils.isEmpty(cnid)) {
            cnid = getString(R.string.app_default_cnid);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = getString(R.string.app_default_channel);
        }
    }

    private static String stringOf(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private void readScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is the shorter side and height the longer, so both are portrait values even when
        // the app starts in landscape.
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 记录启动次数，首次安装后的第一次启动为 first launch
     */
    private void readLaunchState() {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = sp.getInt(KEY_LAUNCH_COUNT, 0);
        // The count grows on every launch, so only a stored 0 means first launch: a stored 3 gives
        // false and saves 4.
        firstLaunch = count == 0;
        sp.edit().putInt(KEY_LAUNCH_COUNT, count + 1).apply();
    }

    /**
     * 打开本地书架数据库（建表）
     */
    private void initDatabase() {
        try {
            // Only makes the singleton open; a failure is logged and startup continues.
            BookshelfDatabase.getInstance();
        } catch (Exception e) {
            AppLogger.error(TAG, "open database failed: " + e.getMessage());
        }
    }

    /**
     * 分享、统计、推送等 SDK（替身）的初始化
     */
    private void initSdks() {
        // Runs these tasks on the main thread, in array order, before the share, push and ad SDKs.
        for (AppInitTask task : new AppInitTask[]{new AppInitializer()}) {
            task.onAppCreate(this);
        }
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Share setup needs the manifest meta-data, so it is skipped when there is none.
            if (ai.metaData != null) {
                ShareConfigHelper.initShareSdk(this, ai);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each SDK is started in its own try, so one failure neither stops the others nor ends
        // startup.
        try {
            JPushManager.init();
        } catch (Exception e) {
            AppLogger.error(TAG, "push init failed: " + e.getMessage());
        }        try {
            // A logged-out user is passed as "-1".
            AdSdkInitializer.getInstance().initAdSdks(this, String.valueOf(getMyUserId()));
        } catch (Exception e) {
            AppLogger.error(TAG, "ad sdk init failed: " + e.getMessage());
        }
    }

    private void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory; one default image
        // covers loading, empty URI and failure.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_image_default)
                .showImageForEmptyUri(R.drawable.app_image_default)
                .showImageOnFail(R.drawable.app_image_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The loader is a process-wide singleton. If something already configured it, init is
        // skipped and these options reach callers only through getImageOptions.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(imageOptions)
                    .threadPoolSize(3)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    // ---------------- 用户 ----------------

    /**
     * 上次登录的用户保存在设置里，启动时读回
     */
    private void loadAccountData() {
        String json = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ACCOUNT_DATA, "");
        // Empty or unparsable stored JSON leaves accountData null, which the rest of the class
        // treats as logged out.
        if (!TextUtils.isEmpty(json)) {
            try {
                accountData = new Gson().fromJson(json, AccountData.class);
            } catch (Exception e) {
                e.printStackTrace();
                accountData = null;
            }
        }
        // Called even with null, so the logger always learns the startup user state.
        EventLogger.getInstance().setUser(accountData);
    }

    /**
     * 当前登录用户，未登录为 null
     */
    public AccountData getAccountData() {
        return accountData;
    }

    public AccountData getAccount() {
        return accountData;
    }

    public AccountData getLoginUser() {
        return accountData;
    }

    /**
     * 登录、刷新或退出（null）时调用，同时写入设置
     */
    public void setAccountData(AccountData data) {
        // The in-memory field changes at once, while apply writes the preferences asynchronously.
        accountData = data;
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (data == null) {
            // Logout stores 0 as the login user id, whereas getMyUserId reports -1 for the same
            // state.
            editor.remove(KEY_ACCOUNT_DATA).putInt(KEY_LOGIN_USER_ID, 0);
        } else {
            editor.putString(KEY_ACCOUNT_DATA, new Gson().toJson(data)).putInt(KEY_LOGIN_USER_ID, (int) data.getId());
        }
        editor.apply();
        EventLogger.getInstance().setUser(data);
    }

    public void setUser(AccountData data) {
        setAccountData(data);
    }

    public boolean isLogin() {
        return accountData != null;
    }

    /**
     * 用户 id，未登录为 -1
     */
    public int getMyUserId() {
        return accountData == null ? -1 : (int) accountData.getId();
    }

    public int getUserId() {
        return getMyUserId();
    }

    public int getUid() {
        return getMyUserId();
    }

    public String getUserNickName() {
        // Gives "" when logged out; when logged in, the nickname is returned as stored.
        return accountData == null ? "" : accountData.getNickName();
    }

    // ---------------- 版本、渠道 ----------------

    public String getVersionName() {
        return versionName;
    }

    public String getVersion() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getCnid() {
        return cnid;
    }

    public String getChannelId() {
        return cnid;
    }

    public String getChannel() {
        return channel;
    }

    public String getCnName() {
        return channel;
    }

    public String getApplicationName() {
        return getPackageName();
    }

    /**
     * 推送标签：渠道号
     */
    public String getPrimaryTag() {
        return cnid;
    }

    /**
     * 推送标签：版本名
     */
    public String getSecondaryTag() {
        return versionName;
    }

    /**
     * 浏览器 UA：WebView 写入设置的值优先，没有时按包名、版本和系统拼出
     */
    public String getUserAgent() {
        String ua = AppPrefs.getInstance().getUserAgent();
        if (TextUtils.isEmpty(ua)) {
            // Fallback format is "package/versionName (Linux; Android RELEASE; MODEL)" from the
            // Build fields.
            ua = getPackageName() + "/" + versionName + " (Linux; Android " + Build.VERSION.RELEASE + "; "
                    + Build.MODEL + ")";
        }
        return ua;
    }

    // ---------------- 构建类型 ----------------

    public boolean isRelease() {
        // Exact, case-sensitive comparison with the build-type resource; an unknown value makes
        // every flag in this group false.
        return "release".equals(buildType);
    }

    public boolean isPreRelease() {
        return "prerelease".equals(buildType);
    }

    public boolean isQa() {
        return "qa".equals(buildType);
    }

    public boolean isBeta() {
        return "beta".equals(buildType);
    }

    public boolean isTestMode() {
        // qa and beta count as test mode; prerelease and release do not.
        return isQa() || isBeta();
    }

    public boolean isDebug() {
        return "debug".equals(buildType);
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    // ---------------- 广告开关 ----------------

    /**
     * 广告事件是否上报
     */
    public boolean isAdReportOpen() {
        // Read from resources on each call, not cached.
        return getResources().getBoolean(R.bool.app_ad_report_open);
    }

    public boolean isAdReportEnabled() {
        return isAdReportOpen();
    }

    public boolean isReportEnabled() {
        return isAdReportOpen();
    }

    /**
     * 同 isAdReportOpen
     */
    public boolean d() {
        return isAdReportOpen();
    }

    /**
     * 广告是否显示关闭按钮
     */
    public boolean isAdCloseEnabled() {
        return getResources().getBoolean(R.bool.app_ad_close_enabled);
    }

    /**
     * 第三方广告插件，按类名注册
     */
    public void registerAdManager(String name, Object manager) {
        synchronized (adManagers) {
            // Registering the same name again replaces the earlier manager.
            adManagers.put(name, manager);
        }
    }

    public Map<String, Object> getPluginMap() {
        return adManagers;
    }

    public Map<String, Object> getAdManagerMap() {
        return adManagers;
    }

    public Map<String, Object> getAdManagers() {
        return adManagers;
    }

    public Map<String, Object> getAdvertManagers() {
        return adManagers;
    }

    /**
     * 同 getPluginMap
     */
    public Map<String, Object> A() {
        return adManagers;
    }

    // ---------------- 屏幕、图片 ----------------

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return imageOptions;
    }

    /**
     * 阅读器当前背景名（夜间模式时为夜间背景），供广告按阅读主题渲染
     */
    public String getReadTheme() {
        // Night mode overrides the saved background; otherwise an empty or missing saved value
        // gives WALLPAPER_RICE.
        if (NightModeManager.getInstance().isNightMode()) {
            return WALLPAPER_NIGHT;
        }
        // MODE_MULTI_PROCESS asks for the file to be reloaded, so a value written by another
        // process can be seen.
        String wallpaper = getSharedPreferences(READ_PREFS_NAME, Context.MODE_MULTI_PROCESS)
                .getString("read_background", "");
        return TextUtils.isEmpty(wallpaper) ? WALLPAPER_RICE : wallpaper;
    }

    // ---------------- 启动状态 ----------------

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * 个人中心（侧栏）数据，主界面请求到后保存，个人中心页先用它显示
     */
    public SliderBean getSliderBean() {
        return sliderBean;
    }

    public void setSliderBean(SliderBean sliderBean) {
        this.sliderBean = sliderBean;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    /**
     * 安装包预设的阅读偏好（"男生"/"女生"，写在清单 meta-data PREFERRED_CHANNEL），没有时为 ""
     */
    public String getPreferredChannel() {
        return preferredChannel == null ? "" : preferredChannel;
    }

    /**
     * 内置书籍是否为固定书单（"内置不变"）
     */
    public boolean isBuiltinBookFixed() {
        return getResources().getBoolean(R.bool.app_builtin_book_fixed);
    }

    // ---------------- Activity 管理 ----------------

    public void addActivity(Activity activity) {
        synchronized (activities) {
            // Adding the same Activity twice is ignored.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    public void setMainActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public Activity getMainActivity() {
        return mainActivity == null ? null : mainActivity.get();
    }

    /**
     * 主界面销毁：退出应用，关闭仍登记着的页面
     */
    public void onMainDestroyed() {
        // Cleared first; AppExitHelper reads the main Activity before calling this.
        mainActivity = null;
        List<Activity> copy;
        synchronized (activities) {
            // The list is copied and cleared under the lock, and pages are finished from the copy
            // outside it, so removeActivity calls made meanwhile cannot disturb the loop.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity a : copy) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        // Reset so that no book counts as being read after the exit.
        currentBookId = "";
    }

    /**
     * 前台（已 start 未 stop）的页面数，为 0 表示应用在后台
     */
    public int getActiveCount() {
        // Two started screens give 2; once both have stopped, the value is 0.
        return startedCount;
    }

    /**
     * 从个人中心打开了一个功能模块
     */
    public void onModuleOpened(Context context) {
        // The count lives only in memory and is used only in the log line.
        moduleOpenCount++;
        AppLogger.debug(TAG, "module opened from " + (context == null ? "null" : context.getClass().getSimpleName())
                + ", count " + moduleOpenCount);
    }

    /**
     * 打开图书详情。params 为 "k=v&k=v" 形式的来源参数，其中 ptf 作为来源传给详情页（没有时整串作来源）
     */
    public void openBookDetail(Context context, String bookId, String params) {
        // "src=home&ptf=shelf" gives "shelf"; "src=home" keeps the whole string; null or empty
        // passes through unchanged. Only the first ptf counts, and "ptf=" yields "".
        String from = params;
        if (!TextUtils.isEmpty(params)) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "ptf".equals(pair.substring(0, eq))) {
                    from = pair.substring(eq + 1);
                    break;
                }
            }
        }
        ReaderNavigator.openBookDetail(context, bookId, null, null, from);
    }

    /**
     * Keeps startedCount current and removes destroyed Activities from the tracked list; the other
     * callbacks do nothing.
     */
    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Never drops below 0, even when a stop arrives without a matching counted start.
            if (startedCount > 0) {
                startedCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Stops the list from holding Activities that have been destroyed.
            removeActivity(activity);
        }
    }
}
