/*
 * Central entry point for opening screens. Screens addressed by class name go through intentFor,
 * and start first checks with the package manager that the target resolves, so a missing screen
 * yields false instead of a crash. Web targets go to StartNewWebActivity with a refresh flag. VIP
 * and ad-close entries build their URLs with UrlManager.getVipCenter, and openInnerUrl maps
 * recognised in-app URLs onto native screens.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.readerapi.network.UrlManager;

/**
 * 页面跳转的统一入口。尚未编入的页面按类名打开（页面加入后即可打开），找不到页面时不做任何事。
 */
public final class ReaderNavigator {

    /**
     * These names are resolved against this app's package at run time. Renaming or moving any of
     * these classes turns its openers into silent no-ops.
     */
    static final String MAIN_ACTIVITY = "com.ixneren.reader.ui.FrameActivity";
    static final String BOOK_DETAIL_ACTIVITY = "com.ixneren.reader.ui.BookDetailActivity";
    static final String SEARCH_ACTIVITY = "com.ixneren.reader.search.SearchActivity";
    static final String SIGN_IN_ACTIVITY = "com.ixneren.welfare.activity.SignInDetailActivity";
    static final String READ_ACTIVITY = "com.ixneren.reader.ui.ReadActivity";

    /**
     * FrameActivity的页签参数
     */
    static final String MAIN_TAB_FLAG = "flag";
    /**
     * The value put under MAIN_TAB_FLAG when the sign-in screen cannot be opened.
     */
    static final int MAIN_TAB_WELFARE = 2;

    private ReaderNavigator() {
    }

    /**
     * Targets this app's own package by class name. A non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when an activity is started from
     * outside an activity.
     */
    private static Intent intentFor(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static boolean canOpen(Context context, Intent intent) {
        // resolveActivity returns null when no declared activity matches, which is how missing
        // screens are detected.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Returns true only when the intent resolved and startActivity did not throw. openDailySign
     * relies on false to choose its fallback.
     */
    private static boolean start(Context context, Intent intent) {
        if (context == null || !canOpen(context, intent)) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---------------------------------------------------------------- 主页面

    public static void openMain(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = intentFor(context, MAIN_ACTIVITY);
        // CLEAR_TOP with SINGLE_TOP reuses an existing main screen and removes the screens above
        // it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * 返回首页
     */
    public static void navigate(Activity activity) {
        // Opens the main screen first, then finishes the caller. With a null activity, both steps
        // do nothing.
        openMain(activity);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 每日签到；签到页尚未加入时打开首页的福利页签
     */
    public static void openDailySign(Context context) {
        if (context == null) {
            return;
        }
        // When the sign-in screen resolves and starts, the welfare-tab fallback is skipped.
        if (start(context, intentFor(context, SIGN_IN_ACTIVITY))) {
            return;
        }
        Intent intent = intentFor(context, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // For example, without the sign-in screen the main screen opens with flag=2.
        intent.putExtra(MAIN_TAB_FLAG, MAIN_TAB_WELFARE);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 图书

    /**
     * 打开图书详情
     */
    public static void openBook(Context context, String bookId, String from) {
        // Name and author are left null, so the detail screen receives only the id and the source.
        openBookDetail(context, bookId, null, null, from);
    }

    public static void openBookDetail(Context context, String bookId, String bookName, String author, String from) {
        // A null context or an empty book id opens nothing.
        if (context == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        Intent intent = intentFor(context, BOOK_DETAIL_ACTIVITY);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("author", author);
        intent.putExtra("from", from);
        start(context, intent);
    }

    /**
     * 搜索页
     */
    public static void openSearch(Context context, String from, String hotWord) {
        if (context == null) {
            return;
        }
        Intent intent = intentFor(context, SEARCH_ACTIVITY);
        intent.putExtra("from", from);
        intent.putExtra("hotWord", hotWord);
        start(context, intent);
    }

    // ---------------------------------------------------------------- 网页

    /**
     * 在应用内网页打开url
     */
    public static void openWeb(Context context, String url) {
        openWeb(context, url, 0);
    }

    /**
     * StartNewWebActivity is referenced directly, so it is started without the resolve check used
     * for class-name screens. Refresh flag 0 is used by the plain openWeb and by the listening
     * pages.
     */
    private static void openWeb(Context context, String url, int refreshFlag) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, StartNewWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(StartNewWebActivity.EXTRA_URL, url);
        intent.putExtra(StartNewWebActivity.EXTRA_REFRESH_FLAG, refreshFlag);
        context.startActivity(intent);
    }

    private static String encode(String value) {
        // Null becomes an empty value and everything else is percent-encoded; for example,
        // encode(null) gives "" and "&source=" is still appended.
        return value == null ? "" : Uri.encode(value);
    }

    // ---------------------------------------------------------------- 会员

    /**
     * 会员中心，from为统计来源（如"2004&4-152"）
     */
    public static void openVipPage(Context context, String from) {
        // from is the statistics source for getVipCenter, and the second argument is fixed to
        // remove_ad.
        openWeb(context, UrlManager.getVipCenter(from, "remove_ad"), StartNewWebActivity.REFRESH_ON_RESUME);
    }

    public static void openMyVip(Context context) {
        // Defaults the source to my_vip.
        openMyVip(context, "my_vip");
    }

    public static void openMyVip(Context context, String source) {
        // The statistics source is fixed here, and the caller's source becomes the second
        // getVipCenter argument.
        openWeb(context, UrlManager.getVipCenter("2527&1-1", source), StartNewWebActivity.REFRESH_ON_RESUME);
    }

    // ---------------------------------------------------------------- 广告关闭
    // 点广告的关闭（去广告）按钮：打开会员中心的免广告页，来源为广告位id

    public static void showCloseAdPage(Context context, String adPosition) {
        if (context == null) {
            return;
        }
        // The ad position is passed as the getVipCenter source together with close_ad.
        openWeb(context, UrlManager.getVipCenter(adPosition, "close_ad"), StartNewWebActivity.REFRESH_ON_RESUME);
    }

    public static void openDefaultAdPage(Context context) {
        // Uses default as the ad position.
        showCloseAdPage(context, "default");
    }

    /**
     * This method and each of the entry points below it forward their arguments unchanged to
     * showCloseAdPage, so they all behave the same.
     */
    public static void onAdClosed(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    public static void handleAdClose(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    public static void handleAdClick(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    public static void closeAd(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    public static void openAd(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    public static void openAdPage(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    public static void openPage(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    public static void open(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    /**
     * This overloads navigate(Activity) above. A single Activity argument goes back home, while
     * adding an ad position opens the ad-close page.
     */
    public static void navigate(Context context, String adPosition) {
        showCloseAdPage(context, adPosition);
    }

    // ---------------------------------------------------------------- 听书

    /**
     * 听书页（有声书），按书名打开
     */
    public static void openAudioBook(Context context, String bookName, String source) {
        // Each extra parameter is encoded and appended with '&' directly to getCommonUrl's result;
        // for example, a null bookName gives "&bookName=&source=…".
        openWeb(context, UrlManager.getCommonUrl(UrlManager.getmVoiceMainUrl() + "/h5/listen")
                + "&bookName=" + encode(bookName) + "&source=" + encode(source), 0);
    }

    /**
     * 朗读（听书）页，按书号打开
     */
    public static void openReadAloud(Context context, String bookId, String bookName, String author, String source) {
        // Same listening page as openAudioBook, but it also sends the bookId and author.
        openWeb(context, UrlManager.getCommonUrl(UrlManager.getmVoiceMainUrl() + "/h5/listen")
                + "&bookId=" + encode(bookId) + "&bookName=" + encode(bookName) + "&author=" + encode(author)
                + "&source=" + encode(source), 0);
    }

    /**
     * 绑定手机号页
     */
    public static void openBindMobile(Context context, String from) {
        openWeb(context, UrlManager.getCommonUrl(UrlManager.getUserCenterUrl() + "/h5/bindphone")
                + "&from=" + encode(from), StartNewWebActivity.RELOAD_ACCOUNT_ON_EXIT);
    }

    /**
     * 应用内页面的地址（如 cx/user/dailySign、带bookId的图书详情地址）直接打开对应页面
     *
     * @return 已按应用内页面打开时为true
     */
    public static boolean openInnerUrl(Activity activity, String url) {
        // Returns false for null or empty input, so the caller knows nothing was opened.
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Checks run in order: sign-in, then VIP, then book detail, and the first match wins. For
        // example, a URL containing both cx/user/dailySign and bookDetail opens sign-in.
        if (url.contains("cx/user/dailySign")) {
            openDailySign(activity);
            return true;
        }
        if (url.contains("cx/user/myVip")) {
            openMyVip(activity);
            return true;
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter throws on opaque URIs such as mailto:, so only hierarchical ones are
        // queried.
        String bookId = uri.isHierarchical() ? uri.getQueryParameter("bookId") : null;
        // Both a bookId parameter and bookDetail in the URL are required; for example,
        // "…?bookId=12" without bookDetail returns false.
        if (!TextUtils.isEmpty(bookId) && url.contains("bookDetail")) {
            openBookDetail(activity, bookId, null, null, "inner_url");
            return true;
        }
        return false;
    }
}
