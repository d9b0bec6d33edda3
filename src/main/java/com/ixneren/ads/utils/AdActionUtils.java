/*
 * Turns an ad or link click into an action: install an already downloaded APK, download one,
 * launch an in-app screen by class name, open a reading session, or show a page in a web activity.
 * handleAdClick is the entry point for ad clicks; it runs dispatchAdClick and then records click
 * statistics. openUrl and openUrlWithSource route plain links with an optional source sign and ad
 * id. Both routers check the network and their inputs before acting, and report problems with
 * short toasts rather than exceptions.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ixneren.ads.AdApkDownLoadDialog;
import com.ixneren.ads.AdvertisementService;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.WebViewActivity;
import com.ixneren.reader.ui.util.AdPicReporter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.RecommendWebActivity;
import com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.content.BookStoreReadHelper;
import com.ixneren.readerapi.entity.ZTAdApkDwonBean;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.io.File;

import org.json.JSONObject;

public class AdActionUtils {

    /**
     * Intent extra keys under which openUrlWithSource passes the caller's source sign and ad id to
     * RecommendWebActivity.
     */
    public static final String sourceSignExtra = "EXTRA_SOURCE_SIGN";
    /**
     * handleAdClick sends an extra picture report through AdPicReporter only when the hosting
     * activity returns this source sign.
     */
    public static final int sourceSignReader = 256;
    /**
     * Used in place of the caller's source sign when a read-book link has fun set to postComment.
     */
    public static final int sourceSignPostComment = 257;

    public static final String adSpecificIdExtra = "EXTRA_AD_SPECIFIC_ID";

    /**
     * Values of the fun field in a read-book link's JSON, compared in openUrlWithSource to choose
     * between the recent book and a specific book.
     */
    public static final String specificBookType = "specificBook";
    public static final String recentBookType = "recentBook";
    public static final String postCommentType = "postComment";

    /**
     * 打开已下载的APK文件
     *
     * @param quoteUrl : 广告地址 （url 或 APK地址）
     * @param urlType  ：广告地址类型（0：APk下载，其他：普通url）
     * @return 是否找到并打开APK文件
     */
    private static boolean openDownloadedApk(Activity activity, String quoteUrl, int urlType) {
        boolean isFinished = false;
        // Load Apk
        if (urlType == 0 && !TextUtils.isEmpty(quoteUrl)) {
            // The download cache is keyed on quoteUrl.hashCode(), so the same quote URL always
            // maps to the same file name under APK_DOWNLOAD_DIR.
            String apkFileName = GlobalConstants.APK_DOWNLOAD_DIR + quoteUrl.hashCode() + ".apk";
            File file = new File(apkFileName);
            if (file.exists()) {
                // 加载这个下载APK的信息
                ZTAdApkDwonBean dwonBean = EarnMoneyUtil.apkHelper.getApkInfo(apkFileName);
                // The APK is opened only when its recorded info exists and the file length equals
                // the recorded size, so a partly written file falls through to a new download.
                if (dwonBean != null && file.getAbsoluteFile().length() == dwonBean.getApkSize()) {
                    //新API24的安装包不能直接通过file协议头访问，需要通过FileProvider 进行打开
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String type = "application/vnd.android.package-archive";
                    // Android N判断
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
                        // FileProvider only serves files when the authority matches a declared
                        // provider, here the package name plus .fileprovider; the read grant lets
                        // the installer open the content URI.
                        uri = FileProvider.getUriForFile(activity, GlobalApp.getInstance().getPackageName() + ".fileprovider", file);
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, type);
                    activity.startActivity(intent);
                    isFinished = true;
                }
            }
        }
        return isFinished;
    }

    /**
     * 处理广告URL,跳转连接或下载APK文件
     *
     * @param item     ：广告数据
     */
    public static void dispatchAdClick(Activity activity, AdvertData item, AdClickCallback clickCallback) {
        boolean isConnect = ScreenUtils.isNetworkConnected();
        String quoteUrl = item.getQuoteUrl();
        int urlType = item.getAdUrlType();// 0: APK ; 1: URL
        // Load Apk
        if (openDownloadedApk(activity, quoteUrl, urlType)) {
            return;
        }
        if (!isConnect) {
            ToastUtil.showShortToast(R.string.txt_network_exception);
            return;
        }

        if (activity == null || TextUtils.isEmpty(quoteUrl)) {
            ToastUtil.showShortToast(R.string.txt_server_data_error);
            return;
        }

        try {
            // Links under FREEBOOK/EarnIntegral/ keep their form because a class name is later cut
            // from the last segment; every other link gets the uuid, e.g. x?a=1 becomes
            // x?a=1&uuid=<uuid>.
            quoteUrl = quoteUrl.startsWith("FREEBOOK/EarnIntegral/") ? quoteUrl : appendUuid(quoteUrl);
            if (urlType == 0) {
                // Apk
                if (!ScreenUtils.isWifiConnected()) {
                    // Off Wi-Fi the user is asked through AdApkDownLoadDialog, with
                    // DownloadDialogListener holding the activity and URL; on Wi-Fi the download
                    // starts at once in AdvertisementService under the Down_App_Action extra.
                    AdApkDownLoadDialog.newInstance(new DownloadDialogListener(activity, quoteUrl)).show(activity);
                } else {
                    Intent intent = new Intent(activity, AdvertisementService.class);
                    intent.putExtra("Down_App_Action", quoteUrl);
                    activity.startService(intent);
                    ToastUtil.showShortToast(R.string.txt_app_downing);
                }
            } else {
                if (clickCallback != null) {
                    clickCallback.onClicked();
                }

                if (quoteUrl == null || TextUtils.isEmpty(quoteUrl)) {
                    return;
                }

                //点击自己行为导致跳转
                if (quoteUrl.startsWith("FREEBOOK/EarnIntegral/")) {
                    if (quoteUrl.startsWith("FREEBOOK/EarnIntegral/")) {
                        // Keeps the text after the last slash as a class name, e.g.
                        // FREEBOOK/EarnIntegral/a.b.C gives a.b.C.
                        quoteUrl = quoteUrl.substring(quoteUrl.lastIndexOf("/") + 1);
                    }

                    Class<?> otherActivity = null;
                    try {
                        otherActivity = Class.forName(quoteUrl);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    // A name containing FrameActivity opens FrameActivity with that name in
                    // other_activity, whether or not Class.forName found it; otherwise the
                    // resolved class is started, and an unknown name does nothing.
                    if (!TextUtils.isEmpty(quoteUrl) && quoteUrl.contains("FrameActivity")) {
                        Intent intent = new Intent(activity, FrameActivity.class);
                        intent.putExtra("other_activity", quoteUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else if (otherActivity != null) {
                        Intent intent = new Intent(activity, otherActivity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                } else if (quoteUrl.startsWith("hap://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(quoteUrl));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // openInnerUrl and the VIP check get the first chance; either one handling the
                    // link ends dispatch before the web view.
                    if (ReaderNavigator.openInnerUrl(activity, quoteUrl)) {
                        return;
                    }
                    if (UrlManager.isMyVipUrl(quoteUrl)) {
                        ReaderNavigator.openMyVip(activity);
                        return;
                    }

                    //Url (uuid already appended above)
                    if (quoteUrl.contains("dbredirect")) {
                        // dbredirect links are rewritten by UrlManager.getUrlForMoreParams before
                        // the user name is added.
                        quoteUrl = UrlManager.getUrlForMoreParams(quoteUrl);
                    }

                    // The shop link needs an existing query so the parameter can be joined with &;
                    // the nickname is URL-encoded, and the fixed M00000000 value is sent when
                    // there is no account or no nickname.
                    if (quoteUrl.contains("cx/intShop/duibashop") && quoteUrl.contains("?")) {
                        if (GlobalApp.getInstance().getAccountData() == null) {
                            quoteUrl = quoteUrl + "&userName=M00000000";
                        } else {
                            if (TextUtils.isEmpty(GlobalApp.getInstance().getAccountData().getNickName())) {
                                quoteUrl = quoteUrl + "&userName=M00000000";
                            } else {
                                quoteUrl = quoteUrl + "&userName=" + Uri.encode(GlobalApp.getInstance().getAccountData().getNickName());
                            }
                        }
                    }

                    // Default case: the link, with its uuid and any added parameters, opens in
                    // WebViewActivity together with the ad id.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", quoteUrl);
                    intent.putExtra("ad_adid", item.getAdId());
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e1) {
            // Any exception thrown while routing ends in the same server-data toast used for a
            // missing activity or URL.
            ToastUtil.showShortToast(R.string.txt_server_data_error);
        }
    }

    public static void openUrl(Activity activity, String quoteUrl) {
        openUrlWithSource(activity, quoteUrl, -1, -1);
    }

    /**
     * Routes a non-ad link: read-book links open a book, FREEBOOK/EarnIntegral/ links start the
     * named activity, links containing discover go to RecommendWebActivity, and the rest open in
     * WebViewActivity. Unlike dispatchAdClick, there is no cached APK check.
     */
    public static void openUrlWithSource(Activity activity, String quoteUrl, int sourceSign, int adSpecificId) {
        boolean isConnect = ScreenUtils.isNetworkConnected();
        if (!isConnect) {
            ToastUtil.showShortToast(R.string.txt_network_exception);
            return;
        }

        if (activity == null || TextUtils.isEmpty(quoteUrl)) {
            ToastUtil.showShortToast(R.string.txt_server_data_error);
            return;
        }

        if (BookStoreReadHelper.isReadBookUrl(quoteUrl)) {// 去书架阅读
            // The text after the first seven characters is parsed as JSON whose fun field picks
            // the action; any parse or read failure is printed and the method still returns.
            quoteUrl = quoteUrl.substring(7);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(quoteUrl);
                String fun = jsonObject.optString("fun");
                if (recentBookType.equals(fun)) {// 推荐最近阅读
                    BookStoreReadHelper.readRecentBook(activity, sourceSign, adSpecificId);
                } else if (specificBookType.equals(fun) || postCommentType.equals(fun)) {// 书籍 或 有书评ID
                    // A specific book is built from data's bookId, bookName and authorName and
                    // typed as Type_IxneRen; getJSONObject throws when data is absent, so no book
                    // opens then.
                    JSONObject data = jsonObject.getJSONObject("data");
                    // create book
                    ShelfBook book = new ShelfBook();
                    if (data != null) {
                        // 1.书籍ID
                        book.setBookId(data.optString("bookId"));
                        // 2.书籍类型
                        book.setBookType(IBook.BookType.Type_IxneRen.ordinal());
                        // 3.书籍名称
                        book.setBookName(data.optString("bookName"));
                        // 4.作者名称
                        book.setAuthorName(data.optString("authorName"));
                    }

                    // postComment reads with sourceSignPostComment in place of the caller's sign;
                    // the ad id passes through either way.
                    if (postCommentType.equals(fun)) {
                        BookStoreReadHelper.readBook(activity, book, "", sourceSignPostComment, adSpecificId, "");
                    } else {
                        BookStoreReadHelper.readBook(activity, book, "", sourceSign, adSpecificId, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (quoteUrl.startsWith("FREEBOOK/EarnIntegral/")) {
            // Unlike dispatchAdClick, this path has no FrameActivity case: the class after the
            // last slash is started only if Class.forName finds it.
            quoteUrl = quoteUrl.substring(quoteUrl.lastIndexOf("/") + 1);

            Class<?> otherActivity = null;
            try {
                otherActivity = Class.forName(quoteUrl);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (otherActivity == null) {
                return;
            }

            Intent intent = new Intent(activity, otherActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        } else if (quoteUrl.contains("discover")) {
            Intent intent = new Intent(activity, RecommendWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", quoteUrl);
            intent.putExtra(sourceSignExtra, sourceSign);
            intent.putExtra(adSpecificIdExtra, adSpecificId);
            activity.startActivity(intent);
        } else {
            if (UrlManager.isMyVipUrl(quoteUrl)) {
                ReaderNavigator.openMyVip(activity);
                return;
            }

            //Url
            quoteUrl = appendUuid(quoteUrl);

            // Remaining links that pass the VIP check open in WebViewActivity with the uuid
            // appended and no ad id.
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", quoteUrl);
            activity.startActivity(intent);
        }
    }

    /**
     * 统一处理点击广告逻辑
     */
    public static void handleAdClick(final Activity activity, final AdvertData advertData, AdClickCallback clickCallback) {
        // A finishing activity or missing data ends the click before any navigation or reporting.
        if (activity == null || activity.isFinishing() || advertData == null) {
            return;
        }

        // Reporting runs after dispatch whatever dispatch did, including when it only showed an
        // error toast.
        dispatchAdClick(activity, advertData, clickCallback);

        //广告点击统计收集
        if (advertData.getAdvId().equals("GG-1") && !TextUtils.isEmpty(UrlManager.isBookDetailUrl(advertData.getQuoteUrl()))) {
            // isBookDetailUrl returns the book id, or an empty value for other URLs; GG-1 clicks
            // on book detail links are reported by book id through StatisticsManager, and all
            // other clicks go through AdReporter.
            String bookId = UrlManager.isBookDetailUrl(advertData.getQuoteUrl());
            StatisticsManager.getInstance().report(bookId, "2042", "1-1");
        } else {
            AdReporter.reportAdClick(activity, advertData.getAdvId(), advertData);
        }

        if (activity instanceof EarnMoneyUtil.EarnMoneyCallback) {
            EarnMoneyUtil.EarnMoneyCallback earnMoneyCallback = (EarnMoneyUtil.EarnMoneyCallback) activity;
            int sourceSign = earnMoneyCallback.getSourceSign();
            int adSpecificId = earnMoneyCallback.getAdSpecificId();
            // Host activities implementing EarnMoneyCallback supply the source sign; only
            // sourceSignReader adds the AdPicReporter report for the ad's image.
            if (sourceSign == sourceSignReader) {
                AdPicReporter.report(adSpecificId, 0, 9, advertData.getImageUrl());
            }
        }
    }

    /**
     * Adds uuid as a new query or an extra parameter: a/b becomes a/b?uuid=<uuid>, and a/b?x=1
     * becomes a/b?x=1&uuid=<uuid>. url must not be null.
     */
    public static String appendUuid(String url) {
        if (url.contains("?")) {
            return url + "&uuid=" + ScreenUtils.getUuid();
        } else {
            return url + "?uuid=" + ScreenUtils.getUuid();
        }
    }
}
