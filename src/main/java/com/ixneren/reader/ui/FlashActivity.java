/*
 * Runs the splash screen that decides where the app opens and prepares it to run. onCreate reads
 * the launching intent into one link target, then either shows the user-trust dialog or calls
 * loadAd and initApp. initApp then passes through the permission callbacks and onResume, and
 * starts InitAsyncTask for one-off version upgrade work off the main thread. The ad callbacks and
 * the task's onPostExecute share mHandler and delaySeconds to schedule startMainRunnable.
 * startMainActivity forwards every parsed target to FrameActivity and finishes.
 */
package com.ixneren.reader.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.utils.PlaqueAdController;
import com.ixneren.ads.view.AdvtisementSpreadView;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.dbservice.common.DbJsonUtil;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.mvp.presenter.GenderPreferenceManager;
import com.ixneren.mvp.presenter.IndexPresenter;
import com.ixneren.push.jg.JPushManager;
import com.ixneren.reader.index.entity.EarnReadTimeBean;
import com.ixneren.reader.index.entity.TaskInfoBean;
import com.ixneren.reader.ui.dialog.SampleConfirmDialog;
import com.ixneren.reader.ui.dialog.UserTrustDialog;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.entity.BookRecentlyInfo;
import com.ixneren.readerapi.entity.BookRecentlyInfoNew;
import com.ixneren.readerapi.network.DynamicUrlManager;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.common.libraries.util.ShareCodeHelper;
import com.common.util.LogUtil;
import com.cysanor.base.okutil.model.HttpHeaders;
import com.cysanor.freebook.common.utils.FileTotalUtils;
import com.mianfeia.book.R;
import com.swipe.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashActivity extends SwipeBackActivity implements PlaqueAdController.AdListener2 {
    static String TAG = FlashActivity.class.getSimpleName();
    AdvtisementSpreadView adView;
    ImageView flashImage;
    /**
     * Fallback splash length in seconds, used by onPostExecute only when no ad countdown has set
     * delaySeconds.
     */
    private static final long defaultDelaySeconds = 2;

    private AppPreferences preferenceStore;
    /**
     * Set by initApp from isVersionChanged before InitAsyncTask starts, which reads it on its
     * background thread to decide whether upgrade work runs.
     */
    private boolean versionChanged = false;//false版本没有改变，true版本改变
    private String bookId = null;//跳转到书籍详情页需要的书籍id
    private String deepLinkUrl = null;//用户指定的页面
    private String shareUrl = null;//分享的url
    private ShelfBook h5Book;//h5的书籍信息
    private String duibaUrl = null;//兑吧h5活动页
    private Handler mHandler;
    private IndexPresenter indexPresenter;

    /**
     * delaySeconds stays 0 until onCountdown or onPostExecute sets it, and onPostExecute treats 0
     * as "no countdown yet". startTime is taken in onCreate, so remainingMillis counts from screen
     * creation, not from the countdown.
     */
    private long startTime, delaySeconds = 0, remainingMillis = 0;
    private Runnable startMainRunnable = new FlashToMainRunnable(this);
    private boolean paused = false;//是否进入过暂停状态
    /**
     * While true, onResume returns early so the permission and navigation logic waits for the
     * trust dialog.
     */
    private boolean trustDialogShown = false;
    private UserTrustDialog userTrustDialog;
    /**
     * Set by initApp; onResume uses it to tell a pause before setup from a pause during the ad
     * wait.
     */
    boolean initialized = false;
    boolean fadeDisabled = false;
    private boolean permissionRetried = false;//标识权限检测是否已经重试过，重试后仍有权限问题则finish
    String[] requiredPermissions;//读写权限和(定位权限单独做处理)

    private void initView() {
        setContentView(R.layout.flash_act);
        adView = (AdvtisementSpreadView) findViewById(R.id.flash_main);
        flashImage = (ImageView) findViewById(R.id.iv_flash_act);
        // The click listener is wired only when the layout actually contains the ad view.
        if (adView != null) {
            adView.setClickListener(this);
        }
    }

    //把老的数据迁移到新的存储方式
    private void migrateLocalData() {
        // Two independent migrations, each in its own try so a failure in one does not block the
        // other. This runs only through importShelfBooks, which runs only on a version change.
        ACacheHelper acache = ACacheHelper.get(GlobalApp.getInstance());
        BookRecentlyInfo bookRecentlyInfo = (BookRecentlyInfo) acache.getAsObject("recently_read");
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        // An id of -1 means no logged-in account, so there is no per-user task cache key to
        // migrate.
        if (accountData != null && accountData.getId() != -1) {
            try {
                EarnReadTimeBean dotReadBean = (EarnReadTimeBean) acache.getAsObject("earn_read_dot_read_task_key" + accountData.getId());
                if (dotReadBean != null) {
                    List<TaskInfoBean.DataBean> dotTasks = dotReadBean.getTask();
                    if (!dotTasks.isEmpty()) {
                        // The file name is READ_TASK_PATH, then the current date as yyyy-MM-dd,
                        // then the account id. Each user and day gets its own file.
                        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        String fileName = GlobalConstants.READ_TASK_PATH + dateStr + accountData.getId();
                        String content = DbJsonUtil.toJson(dotTasks);
                        AppLogger.debug(TAG, content);
                        FileTotalUtils.getInstance().writeFile(new File(fileName), content, false);
                        // The cache entry is removed only after the file write returns, so a
                        // failed write leaves the old entry for a later attempt.
                        acache.remove("earn_read_dot_read_task_key" + accountData.getId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bookRecentlyInfo != null) {
            try {
                Map<String, BookRecentlyInfo.BookRecentlyInfoBean> map = bookRecentlyInfo.getMap();
                if (map != null && map.size() > 0) {
                    BookRecentlyInfoNew bookRecentlyInfoNew = new BookRecentlyInfoNew();
                    Map<String, BookRecentlyInfoNew.BookRecentlyInfoBeanNew> newMap = bookRecentlyInfoNew.getMapNew();
                    Iterator<String> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String bookId = iterator.next();
                        BookRecentlyInfo.BookRecentlyInfoBean bookRecentlyInfoBean = map.get(bookId);
                        BookRecentlyInfoNew.BookRecentlyInfoBeanNew bookRecentlyInfoBeanNew = new BookRecentlyInfoNew.BookRecentlyInfoBeanNew();
                        // Empty or null strings become "" so the new bean never carries null text.
                        // Read percent and last read time have no old equivalent and start as "".
                        bookRecentlyInfoBeanNew.setAuthor(TextUtils.isEmpty(bookRecentlyInfoBean.getAuthor()) ? "" : bookRecentlyInfoBean.getAuthor());
                        bookRecentlyInfoBeanNew.setBookId(TextUtils.isEmpty(bookRecentlyInfoBean.getBookId()) ? "" : bookRecentlyInfoBean.getBookId());
                        bookRecentlyInfoBeanNew.setBookType(bookRecentlyInfoBean.getBookType());
                        bookRecentlyInfoBeanNew.setCover(TextUtils.isEmpty(bookRecentlyInfoBean.getCover()) ? "" : bookRecentlyInfoBean.getCover());
                        bookRecentlyInfoBeanNew.setImage(bookRecentlyInfoBean.getImage());
                        bookRecentlyInfoBeanNew.setHaveRead(bookRecentlyInfoBean.isHaveRead());
                        bookRecentlyInfoBeanNew.setReadPercent("");
                        bookRecentlyInfoBeanNew.setLastReadTime("");
                        bookRecentlyInfoBeanNew.setSummary(TextUtils.isEmpty(bookRecentlyInfoBean.getSummary()) ? "" : bookRecentlyInfoBean.getSummary());
                        bookRecentlyInfoBeanNew.setName(TextUtils.isEmpty(bookRecentlyInfoBean.getName()) ? "" : bookRecentlyInfoBean.getName());
                        bookRecentlyInfoBeanNew.setTypeColor(bookRecentlyInfoBean.getTypeColor());
                        bookRecentlyInfoBeanNew.setWords(TextUtils.isEmpty(bookRecentlyInfoBean.getWords()) ? "" : bookRecentlyInfoBean.getWords());
                        bookRecentlyInfoBeanNew.setStatus(TextUtils.isEmpty(bookRecentlyInfoBean.getStatus()) ? "" : bookRecentlyInfoBean.getStatus());
                        newMap.put(bookRecentlyInfoBean.getBookId(), bookRecentlyInfoBeanNew);
                    }
                    // The old "recently_read" key is removed only after the new object is stored.
                    // An exception anywhere in the loop keeps the old data.
                    acache.putObject("recently_read_new", bookRecentlyInfoNew);
                    acache.remove("recently_read");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建分享页面接受的URL
     *
     * @return 分享页面的url，没有分享码时为null
     */
    private String buildShareCodeUrl() {
        //获取localID
        String localID = ShareCodeHelper.getShareCode(this);
        String shareCodeUrl = null;
        // Only a share code with the "shareCode=" prefix is used. For example, "shareCode=abc"
        // yields the common integral shop URL plus "&shareCode=abc".
        if (!TextUtils.isEmpty(localID) && localID.startsWith("shareCode=")) {
            //整合成实际请求的Url
            shareCodeUrl = UrlManager.getCommonUrl(UrlManager.getIntegralShopUrl()) + "&" + localID;
            // The stored code is cleared once consumed, so the next launch does not reopen the
            // share page.
            ShareCodeHelper.clearShareCode(this);
        }
        return shareCodeUrl;
    }

    /**
     * Returns true when the user is logged in or when at least one channel book was parsed;
     * InitAsyncTask stores that as "hasInitedRes". Returns false when the database is not ready,
     * the channel has no "books" entry, parsing yields nothing, or an exception occurs.
     */
    private boolean importShelfBooks() {
        //迁移老数据
        migrateLocalData();
        // Runs before the login check, so shared data is initialised for logged-in users too.
        com.cysanor.freebook.common.CommonDataManager.getInstance().init();
        if (GlobalApp.getInstance().getUserId() != -1) {
            //用户登陆状态下不用处理本地书架的书籍信息
            return true;
        }
        try {
            String bookString = com.meituan.android.walle.WalleChannelReader.get(GlobalApp.getInstance(), "books");
            if (GlobalApp.getBookDbService() == null) {//如果本地数据库没有准备好，直接跳过
                return false;
            }
            if (bookString != null) {
                // The channel value is a bare JSON array. Wrapping it as an object with a "data"
                // key matches what parseShelfBooks reads, so "[{...}]" becomes {"data":[{...}]}.
                bookString = "{\"data\":" + bookString + "}";
                List<ShelfBook> shelfBooks;
                long start = System.currentTimeMillis();
                shelfBooks = parseShelfBooks(bookString);
                if (shelfBooks != null && shelfBooks.size() > 0) {
                    for (int i = 0; i < shelfBooks.size(); i++) {
                        ShelfBook shelfBook = shelfBooks.get(i);
                        if (shelfBook != null) {
                            try {
                                //数据库中更新
                                if (!GlobalApp.getBookDbService().containsBook(shelfBook.getBookId())) {
                                    GlobalApp.getBookDbService().insertBook(DbJsonUtil.convertBook(shelfBook));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    long end = System.currentTimeMillis();
                    System.out.println(end - start + "copy book time ------------->>>>>>>");
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 功能: 上报推送开关状态
     */
    private void reportPushStatus() {
        try {
            // Reports only when account data exists; the event code differs by whether push is
            // stopped.
            if (GlobalApp.getInstance() != null && GlobalApp.getInstance().getAccountData() != null) {
                if (JPushManager.isPushStopped(this)) {
                    StatisticsManager.getInstance().logEvent(GlobalApp.getInstance().getAccountData().getId() + "", "2511", "1-2");//关闭通知
                } else {
                    StatisticsManager.getInstance().logEvent(GlobalApp.getInstance().getAccountData().getId() + "", "2511", "1-1");//打开通知
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 判断版本号是否改变，改变时记录新的版本号
    public boolean isVersionChanged() {
        // A failed package lookup leaves 1 as the version code.
        int appvercode = 1;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appvercode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String lastver = preferenceStore.getString("verCode1");
        // A missing or unparsable stored value leaves -1, which never equals a real version code,
        // so the first launch counts as a change.
        int iver = -1;
        try {
            iver = Integer.parseInt(lastver);
        } catch (Exception e) {

        }
        if (appvercode != iver) {
            // For example, stored "41" with installed 42 writes "42", resets "isAllowWifi" to "no"
            // and returns true. A second call then returns false, so call this once per launch.
            preferenceStore.putString("verCode1", "" + appvercode);
            preferenceStore.putString("isAllowWifi", "no");
            return true;
        } else {
            return false;
        }
    }

    @PermissionFail(requestCode = 1)
    public void onStoragePermissionFail() {
        // paused is cleared because the system permission prompt itself pauses the activity, and
        // onResume acts on paused. Denying storage still moves on to the location request.
        paused = false;
        //判断是否需要申请地理位置
        requestPermission(4, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionSuccess(requestCode = 1)
    public void onStoragePermissionGranted() {
        //所有权限授权了，判断地理位置权限
        if (!com.ixneren.reader.util.PermissionUtil.hasPermissions(requiredPermissions)) {
            return;
        }
        requestPermission(4, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void initApp() {
        // initialized is set before any async work, so a later onResume takes the ad-wait path
        // instead of the permission path.
        paused = false;
        StatisticsManager.getInstance().init();
        adView.setPermisstion(true);
        initialized = true;
        // Every later request through HttpClientManager carries the device uuid header.
        HttpHeaders headers = new HttpHeaders();
        headers.put("uuid", ScreenUtils.getUuid());
        base.net.http.client.HttpClientManager.getInstance().addCommonHeaders(headers);
        StatisticsManager.getInstance().logPageEvent("2003", "3-6");
        // Without external storage the user only gets an exit dialog and InitAsyncTask is never
        // started. From Android M the message points at the runtime permission. The reporting and
        // config steps below still run in both cases.
        if (!ScreenUtils.isSdCardAvailable()) {
            String msg = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                msg = GlobalApp.getInstance().getString(R.string.txt_not_get_SDCard_permission);
            } else {
                msg = GlobalApp.getInstance().getString(R.string.txt_not_get_SDCard);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg).setNegativeButton(GlobalApp.getInstance().getString(R.string.txt_sure), new ExitAppClickListener(this)).create().show();
        } else {
            versionChanged = isVersionChanged();
            new InitAsyncTask(this).execute(new String[]{""});
        }
        //更新设备信息到服务器用于广告信息的上报
        base.report.core.ReportManager.getInstance().setDisplayId(ScreenUtils.getDisplayId(1));//display_id
        base.report.core.ReportManager.getInstance().setUuid(ScreenUtils.getUuid());
        indexPresenter = new IndexPresenter();
        //上传uuid到后台。
        indexPresenter.reportDeviceInfo();
        //更新性别
        String temp = GlobalApp.getInstance().getPreferredChannel();
        // "男生" is saved as "1", "女生" as "0", and any other non-empty channel as "2". An empty
        // channel leaves the saved gender unchanged.
        if (!TextUtils.isEmpty(temp)) {
            String sex = "";
            switch (temp) {
                case "男生":
                    sex = "1";
                    break;
                case "女生":
                    sex = "0";
                    break;
                default:
                    sex = "2";
                    break;
            }
            GenderPreferenceManager.getInstance().saveGender(sex);
        }
        //初始化url
        DynamicUrlManager.getInstance().init();
        AdConfig.loadConfig();
        AdConfig.loadSwitches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAdDismissed() {
        // While paused, nothing is posted; onResume posts startMainRunnable when the activity
        // comes back.
        if (!paused) {
            mHandler.postDelayed(startMainRunnable, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and system UI visibility are set before super.onCreate so the splash is
        // laid out full screen, under the cutout on Android P and later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        super.onCreate(savedInstanceState);
        try {
            com.ixneren.reader.ui.util.LaunchBookManager.getInstance().setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the launcher starts this activity inside an existing task, it finishes at once so
        // the running task comes to the front instead of a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        preferenceStore = AppPreferences.getInstance();
        // From API 29, READ_PHONE_STATE is left out and only storage permissions are checked.
        if (Build.VERSION.SDK_INT >= 29) {
            requiredPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            requiredPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        AdConfig.preload();
        com.ixneren.readerapi.network.NetworkManager.init();
        GlobalApp.getInstance().addActivity(this);
        startTime = System.currentTimeMillis();
        // The handler is bound to the main looper because posted runnables start activities.
        mHandler = new Handler(Looper.getMainLooper());
        //界面初始化
        initView();
        Intent intent = getIntent();
        h5Book = parseH5Book(intent);
        bookId = parseBookDetailId(intent);
        // Link targets are tried in order: book detail, then duibaUrl, then deepLinkUrl, and the
        // share code only when none matched. The order matters because parseDeepLinkUrl accepts
        // any path on the same scheme and host, and would also match /bookdetail and /duiba links.
        // h5Book is parsed independently of this chain.
        if (TextUtils.isEmpty(bookId)) {
            duibaUrl = parseDuibaUrl(intent);
            if (TextUtils.isEmpty(duibaUrl)) {
                deepLinkUrl = parseDeepLinkUrl(intent);
                if (TextUtils.isEmpty(deepLinkUrl)) {
                    shareUrl = buildShareCodeUrl();
                }
            }
        }


        flashImage.setVisibility(View.VISIBLE);
        //用户需知弹框
        if (needsUserTrust(false)) {
            //未同意
            trustDialogShown = true;
            userTrustDialog = UserTrustDialog.newInstance(1);
            userTrustDialog.setCancelable(false);
            userTrustDialog.setListener(new FlashTrustDialogListener(this));
            userTrustDialog.show(this);
        } else {
            adView.loadAd();
            initApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (indexPresenter != null) {
            // Pending requests and handler callbacks are dropped so nothing navigates after the
            // activity is gone.
            indexPresenter.cancleHttp();
        }
        GlobalApp.getInstance().removeActivity(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // For example, delaySeconds 2 and 500 ms since onCreate gives 1500. All posted runnables
        // are then removed, so the screen never navigates while in the background.
        remainingMillis = delaySeconds * 1000 - (System.currentTimeMillis() - startTime);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A screen at least 1000 wide and 700 high is counted as a pad start, anything else as
            // a phone start.
            if (GlobalApp.getInstance().getScreenWidth() >= 1000 && GlobalApp.getInstance().getScreenHeight() >= 700) {
                MobclickAgent.onEvent(this, "Send_Pad_Start");
            } else {
                MobclickAgent.onEvent(this, "Send_Mobil_Start");
            }
        } catch (Exception ignored) {
        }
        if (trustDialogShown) {
            //用户阅读须知的弹框还在显示
            return;
        }
        // A pause before initApp has run means a permission prompt was shown. Missing permissions
        // are requested again unless permissionRetried is set, in which case the activity
        // finishes.
        if (!initialized && paused) {
            // 第一次初始化
            if (!com.ixneren.reader.util.PermissionUtil.hasPermissions(requiredPermissions)) {
                //所有权限没有授权
                if (!permissionRetried) {
                    requestPermission(1, requiredPermissions);
                } else {
                    finish();
                }
            } else {
                permissionRetried = false;
                //权限都准备就绪，然后地理位置权限判断
                if (!com.ixneren.reader.util.PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermission(4, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    //都ok了，
                    initApp();
                }
            }
            return;
        } else if (paused) {
            if (mHandler != null)
                mHandler.postDelayed(startMainRunnable, 0);
        }
        paused = false;
    }

    @PermissionFail(requestCode = 4)
    public void onLocationPermissionDenied() {
        paused = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final String systemTime = formatter.format(System.currentTimeMillis());
        String lastTime = preferenceStore.getString("permission_show_dialog_time");
        // The explanation dialog is shown at most once per calendar day, compared as yyyy-MM-dd
        // strings. On a day it was already shown, the app starts straight away. When the dialog is
        // shown, this method does not start the ad or call initApp itself.
        if (systemTime.equals(lastTime)) {//判断当天是否提示过dialog 提示过的话直接请求接口 没提示过先提示再请求
            adView.loadAd();
            initApp();
            return;
        }
        String msg = String.format(getResources().getString(R.string.permission_body), getResources().getString(com.cysanor.mt.R.string.app_name));
        SampleConfirmDialog.newInstance(getResources().getString(R.string.permission_title), msg, getResources().getString(R.string.permission_cancel), getResources().getString(R.string.permission_setting), getResources().getColor(R.color.gray_cc), new PermissionSettingClickListener(this)).show(this);
        preferenceStore.putString("permission_show_dialog_time", systemTime);
    }

    @PermissionSuccess(requestCode = 4)
    public void onLocationPermissionGranted() {
        // Guards against a success callback that arrives without the location grant actually held.
        if (!com.ixneren.reader.util.PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        adView.loadAd();
        initApp();
    }

    public void openFirstGuide() {//打开使用介绍
        Intent intent = new Intent(this, FirstGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void openUserHobby() {
        Intent intent = new Intent(this, UserHobbyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void startMainActivity() {
        try {
            // Each found target is forwarded to FrameActivity. The "url" extra comes from the
            // intent, but is replaced by "action_data" when an "extras" JSON is present.
            String url = getIntent().getStringExtra("url");
            String otherActivity = getIntent().getStringExtra("other_activity");
            Bundle bundle = getIntent().getExtras();
            boolean hasParam = false;
            if (bundle != null) {
                String extras = bundle.getString("extras");
                if (!TextUtils.isEmpty(extras)) {
                    JSONObject jsonObject = new JSONObject(extras);
                    String temp = jsonObject.optString("action_data");
                    LogUtil.d(TAG, "---->>>>>" + temp);
                    url = temp;
                }
            }
            Intent intent = new Intent(this, FrameActivity.class);
            String tabs_key = getIntent().getStringExtra("INTENT_TABS_kEY");
            String tabs = getIntent().getStringExtra("INTENT_TABS");
            if (!TextUtils.isEmpty(tabs_key) && !TextUtils.isEmpty(tabs)) {
                if (tabs_key.equals("competive_tabs")) {
                    hasParam = true;
                    intent.putExtra("INTENT_TABS_kEY", tabs_key);
                    intent.putExtra("INTENT_TABS", tabs);
                }
            }
            if (!TextUtils.isEmpty(otherActivity)) {
                hasParam = true;
                intent.putExtra("other_activity", otherActivity);
            }
            if (!TextUtils.isEmpty(url)) {
                hasParam = true;
                intent.putExtra("url", url);
            }
            if (h5Book != null) {
                hasParam = true;
                intent.putExtra("h5_post_activity", h5Book);
            }
            if (!TextUtils.isEmpty(bookId)) {
                hasParam = true;
                intent.putExtra("bookId", bookId);
            }
            if (!TextUtils.isEmpty(duibaUrl)) {
                hasParam = true;
                intent.putExtra("duiba_url", duibaUrl);
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                hasParam = true;
                intent.putExtra("duiba_share_url", shareUrl);
            }
            // deepLinkUrl is put after the earlier "url", so it overrides that extra.
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                hasParam = true;
                intent.putExtra("url", deepLinkUrl);
            }
            // The raw data URI is forwarded only when no other parameter was found, so it never
            // competes with a parsed target.
            if (!hasParam && getIntent().getData() != null) {
                Uri myUri = getIntent().getData();
                if (myUri != null) {
                    String urlString = myUri.toString();
                    if (!TextUtils.isEmpty(urlString)) {
                        intent.putExtra("url", urlString);
                    }
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs even if building or starting the intent throws, so the splash never stays on
        // screen.
        finish();
    }

    private String parseDuibaUrl(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String path = data.getPath();
            String intentAction = intent.getAction();
            //验证协议合法性
            if (intentAction != null && intentAction.equals("android.intent.action.VIEW") && "cread".equals(scheme) &&
                    GlobalApp.getInstance().getPackageName().equals(host) && path.equals("/duiba")) {
                return data.getQueryParameter("url");
            }
        }
        return null;
    }


    @Override
    public void onAdFinished() {
        // The ad finishing early skips any remaining countdown. Pending posts are removed and
        // startMainRunnable runs synchronously on the calling thread.
        if (!isFinishing()) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                startMainRunnable.run();
            }
        }
    }

    private ShelfBook parseH5Book(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String intentAction = intent.getAction();
            //验证协议合法性
            if (intentAction != null && intentAction.equals("android.intent.action.VIEW") && "androidfreebookh5".equals(scheme) && host.equals("h5")) {
                String bookId = data.getQueryParameter("bookid");
                String bookName = data.getQueryParameter("bookname");
                String author = data.getQueryParameter("authorname");
                ShelfBook shelfBook = new ShelfBook();
                shelfBook.setBookId(bookId);
                shelfBook.setBookName(bookName);
                shelfBook.setAuthorName(author);
                shelfBook.setLastReadTime(System.currentTimeMillis());
                shelfBook.setCustomBookType(IBook.BookType.Type_IxneRen);
                com.ixneren.reader.ui.util.LaunchBookManager.getInstance().setBook(shelfBook);
                return shelfBook;
            }
        }
        return null;
    }

    /**
     * 功能: 解析本地数据存储
     *
     * @param bookInfoJson 书架书籍的json数据
     * @return 解析出的书籍列表
     */
    private List<ShelfBook> parseShelfBooks(String bookInfoJson) {
        List<ShelfBook> shelfBooks = new ArrayList<>();
        AppLogger.info(TAG, "bookShelf info：" + bookInfoJson);
        // An empty input gives an empty list. A JSON error after some entries gives the books
        // parsed so far, since the list is filled as the loop goes.
        if (!TextUtils.isEmpty(bookInfoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(bookInfoJson);
                boolean inside = GlobalApp.getInstance().isBuiltinBookFixed();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ShelfBook shelfBook = new ShelfBook();
                    JSONObject object = jsonArray.getJSONObject(i);
                    shelfBook.setBookId(object.optString("mBookId"));
                    shelfBook.setBookName(object.optString("mBookName"));
                    shelfBook.setAuthorName(object.optString("mAuthorName"));
                    shelfBook.setCustomBookType(IBook.BookType.Type_IxneRen);
                    shelfBook.setBookImgUrl(object.optString("mCoverUrl"));
                    // A missing "mLastReadTime" is stored as -1, unlike optLong, which would give
                    // 0.
                    if (object.has("mLastReadTime")) {
                        shelfBook.setLastReadTime((object.optLong("mLastReadTime")));
                    } else {
                        shelfBook.setLastReadTime((-1));
                    }
                    shelfBook.setGroupId(object.optString("mGroupId"));
                    shelfBook.setFirstChapter(object.optString("mFirstChapter"));
                    shelfBook.setLastChapter(object.optString("mLastChapter"));
                    // Every book is tagged with one of two source labels, chosen once by
                    // isBuiltinBookFixed.
                    shelfBook.setSourceFrom(inside ? "内置不变" : "内置可变");//标记一下
                    shelfBooks.add(shelfBook);
                }
                return shelfBooks;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shelfBooks;
    }

    private String parseBookDetailId(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String path = data.getPath();
            String intentAction = intent.getAction();
            //验证协议合法性
            if (intentAction != null && intentAction.equals("android.intent.action.VIEW") && "cread".equals(scheme) &&
                    GlobalApp.getInstance().getPackageName().equals(host) && path.equals("/bookdetail")) {
                return data.getQueryParameter("bookid");
            }
        }
        return null;
    }


    @Override
    protected boolean isCanSwipeBack() {
        // Swipe-back is disabled so the splash cannot be dismissed by a gesture.
        return false;
    }

    @Override
    public void onCountdown(long ts) {
        if (!isFinishing() && mHandler != null) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setAnimationListener(new SplashAnimationListener(this));
            animation.setDuration(300);
            // The splash image fades out over 300 ms unless fading is disabled or the image is
            // already gone.
            if (!fadeDisabled && flashImage.getVisibility() != View.GONE) {
                flashImage.startAnimation(animation);
            }
            // Any earlier post, including the default one from onPostExecute, is replaced. For
            // example, ts 5 schedules startMainRunnable after 5000 ms.
            mHandler.removeCallbacksAndMessages(null);
            delaySeconds = ts;
            mHandler.postDelayed(startMainRunnable, delaySeconds * 1000);
        }
    }

    /**
     * 功能: 版本升级用户需要阅读
     *
     * @param needSave 是否保存当前版本号
     * @return Boolean 返回类型  true:表示当前需要显示用户阅读须知
     */
    private boolean needsUserTrust(boolean needSave) {
        int appVersionCode = 1;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A version code of 1, also the value used when the package lookup fails, never shows the
        // dialog.
        if (appVersionCode == 1) {
            return false;
        }
        boolean showd = false;//已阅读
        String trustedVersion = preferenceStore.getString("UserTrust");
        int trustedCode = -1;
        try {
            trustedCode = Integer.parseInt(trustedVersion);
            // A stored value above 90 counts as already read, whatever the installed version.
            if (trustedCode > 90) {
                showd = true;
            }
        } catch (Exception e) {
        }
        // For example, stored "41" with app 42 returns true, and stored "42" with app 42 returns
        // false. The version is stored only when needSave is true.
        if (!showd && appVersionCode != trustedCode) {//版本变化
            if (needSave) {
                preferenceStore.putString("UserTrust", "" + appVersionCode);
            }
            return true;
        } else {
            return false;
        }
    }


    private String parseDeepLinkUrl(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String intentAction = intent.getAction();
            //验证协议合法性
            if (intentAction != null && intentAction.equals("android.intent.action.VIEW") && "cread".equals(scheme) &&
                    GlobalApp.getInstance().getPackageName().equals(host)) {
                String url = data.getQueryParameter("url");
                String channel = data.getQueryParameter("channel");
                String trackingPartner = data.getQueryParameter("trackingPartner");
                String impId = data.getQueryParameter("impId");
                String propertyId = data.getQueryParameter("propertyId");
                String country = data.getQueryParameter("country");
                String siteId = data.getQueryParameter("siteId");
                String pullLive = data.getQueryParameter("pullLiveType");
                //拉活上报
                if (!TextUtils.isEmpty(pullLive) && pullLive.equals("1")) {
                    com.ixneren.reader.ui.util.PullLiveReporter.report(channel, trackingPartner, impId, propertyId, country, siteId);
                }
                return url;
            }
        }
        return null;
    }

    @Override
    public String getPageId() {
        return "flashActivity";
    }

    static class InitAsyncTask extends AsyncTask<String, String, Boolean> {
        /**
         * A soft reference, so the task does not keep a destroyed activity alive. Both callbacks
         * bail out when it has been cleared.
         */
        private SoftReference<FlashActivity> mRfc;

        public InitAsyncTask(FlashActivity activity) {
            mRfc = new SoftReference<FlashActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            FlashActivity activity = mRfc == null ? null : mRfc.get();
            if (activity == null) {
                return false;
            }
            boolean result = true;
            // Upgrade work runs only on a version change: clear earn tasks, reset the in-app
            // message count to "0", import shelf books and delete the app_webview directory. The
            // resource check and cache directory setup run on every launch.
            if (activity.versionChanged) {
                com.ixneren.reader.util.EarnMoneyUtil.EarnTaskManager.getInstance().clearTasks();
                //每次切换版本就清除站内信的显示次数
                ACacheHelper.get(activity).putString("StandInsideMessage", String.valueOf(0));
                result = activity.importShelfBooks();
                FileChecksumValidator.deletePath("/data/data/" + GlobalApp.getInstance().getPackageName() + "/app_webview");
            }
            com.ixneren.reader.ui.util.ResourceChecker.getInstance().check();
            com.ixneren.readerapi.utils.CacheDirUtil.prepare();
            return result;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            FlashActivity activity = mRfc == null ? null : mRfc.get();
            if (activity == null) {
                return;
            }
            //成功初始化过资源
            if (result) {
                activity.preferenceStore.put("hasInitedRes", true);
            }
            // A non-zero delaySeconds means an ad countdown already owns the timing, so nothing is
            // scheduled here. Otherwise startMainRunnable is posted after the default 2 seconds,
            // with any earlier post removed on a version change.
            if (activity.delaySeconds <= 0) {
                if (activity.versionChanged) {
                    activity.mHandler.removeCallbacks(activity.startMainRunnable);
                }
                activity.delaySeconds = defaultDelaySeconds;
                activity.mHandler.postDelayed(activity.startMainRunnable, activity.delaySeconds * 1000);
            }
        }
    }
}
