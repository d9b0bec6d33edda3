/*
 * Builds every server address the app uses. All domain getters resolve to one base URL, which is
 * read once from the server_base_url string resource and cached. setBaseUrl replaces that base at
 * runtime and calls reset on DynamicUrlManager. Endpoint and H5 methods append fixed paths to the
 * base, and many add the shared uid, cnid, version, platform and uuid parameters through
 * getCommonUrl. The nested UrlType and TopicUrls classes return InterfaceAddressBean pairs of
 * domain and path, mostly taken from DynamicUrlManager's address table.
 */
package com.ixneren.readerapi.network;

import android.net.Uri;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.DynamicUrlManager.InterfaceAddressBean;
import com.ixneren.readerapi.network.DynamicUrlManager.InterfaceAddresses;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口与页面地址.
 * 所有域名(主站, https, cdn, s3, 评论, 榜单, 金币, 广告, 云书架, 支付, 咪咕, 统计...)都来自同一个设置:
 * 资源字符串 R.string.server_base_url(指向本机); setBaseUrl 可在运行时改指(测试指向服务器替身的端口).
 * 各接口的路径由 DynamicUrlManager 的 id 表给出.
 */
public final class UrlManager {

    /**
     * volatile, so a value set by setBaseUrl or cached by getBaseUrl is seen on other threads. Two
     * threads filling it at once both store the same trimmed resource string.
     */
    private static volatile String baseUrl;

    private UrlManager() {
    }

    /**
     * 改用另一个服务器地址, 例如 "http://127.0.0.1:34567"; 传 null 恢复资源中的设置
     */
    public static void setBaseUrl(String url) {
        // Trailing slashes are stripped on the way in; for example "abc//" is stored as "abc".
        baseUrl = url == null ? null : trimSlash(url);
        DynamicUrlManager.getInstance().reset();
    }

    /** An ad's image on the server (what the stand-in ad SDKs show), made from the slot id; before the app's settings are read, a path on the same server. */
    public static String adImageUrl(String slotId) {
        String base;
        try {
            // Any runtime failure reading the base, for example before the app instance exists,
            // leaves an empty base, and the result is then a host-less path starting with
            // "/img/ad/".
            base = getBaseUrl();
        } catch (RuntimeException e) {
            base = "";
        }
        // String.valueOf turns a null slot id into "null". Uri.encode also escapes "/", so the id
        // always stays a single path segment.
        return base + "/img/ad/" + Uri.encode(String.valueOf(slotId)) + ".png";
    }

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            // The resource is read only on first use; setBaseUrl(null) clears the cache so the
            // next call reads it again.
            url = trimSlash(GlobalApp.getInstance().getString(R.string.server_base_url));
            baseUrl = url;
        }
        return url;
    }

    private static String trimSlash(String url) {
        // Removes every trailing slash, so the paths below, which all start with "/", never
        // produce "//"; a string made only of slashes becomes empty.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    // ---------------- 各个域名(同一个服务器) ----------------

    public static String getMainUrl() {
        // Every getter in this group returns getBaseUrl() unchanged, so an endpoint resolves to
        // the same server whichever domain getter a caller uses.
        return getBaseUrl();
    }

    public static String getMainHttpsUrl() {
        return getBaseUrl();
    }

    public static String getmMainUrl1() {
        return getBaseUrl();
    }

    public static String getmMainHttpsCDN() {
        return getBaseUrl();
    }

    public static String getmMainHttpsS3() {
        return getBaseUrl();
    }

    public static String getAdUrl() {
        return getBaseUrl();
    }

    public static String getDomainAdx() {
        return getBaseUrl();
    }

    public static String getmSwaggerMainHttpUrl() {
        return getBaseUrl();
    }

    public static String getmSwaggerTemplateUrl() {
        return getBaseUrl();
    }

    public static String getmVoiceMainUrl() {
        return getBaseUrl();
    }

    public static String getmCloudShelfUrl() {
        return getBaseUrl();
    }

    public static String getmPayResultUrl() {
        return getBaseUrl();
    }

    public static String getVolumeCdnCheckUrl() {
        return getBaseUrl();
    }

    public static String getBoardUrl() {
        return getBaseUrl();
    }

    public static String getCommentUrl() {
        return getBaseUrl();
    }

    public static String getWiMainUrl() {
        return getBaseUrl();
    }

    public static String getGoldCoinUrl() {
        return getBaseUrl();
    }

    public static String getUserCenterUrl() {
        return getBaseUrl();
    }

    public static String getInterfaceConfigUrl() {
        return getBaseUrl();
    }

    public static String getMiGuUrl() {
        return getBaseUrl();
    }

    // ---------------- 接口 ----------------

    /** 批量读取章节内容(二进制) */
    public static String getChapterContentUrl() {
        return getMainHttpsUrl() + "/cx/itf/getChapterContent";
    }

    /** 操作日志上报(protobuf) */
    public static String getReportDatasUrl() {
        return getMainUrl() + "/cx/itf/reportDatas";
    }

    /** 广告日志上报(加密) */
    public static String getReportAdsUrl() {
        return getMainUrl() + "/cx/itf/reportAds";
    }

    /** 崩溃日志上报 */
    public static String getReportErrorUrl() {
        return getMainUrl() + "/cx/itf/reportError";
    }

    /** 章节报错, 调用方追加 &bookId=..&chapterId=.. */
    public static String getReportUrl() {
        // getCommonUrl starts the query with "?" here, so the bookId and chapterId that callers
        // append with "&" come after the common parameters.
        return getCommonUrl(getMainUrl() + "/h5/report");
    }

    /** 版本检查 */
    public static String getVersionInfoUrl() {
        // The check-version address comes from DynamicUrlManager's table; its toString is the full
        // address, to which version and cnid are appended.
        return InterfaceAddresses.getCheckVersionAddress().toString() + "?version=" + getVersionName()
                + "&cnid=" + GlobalApp.getInstance().getCnid();
    }

    public static String getVersionName() {
        return GlobalApp.getInstance().getVersionName();
    }

    /** 扩展配置, 如 "MIGU" 的应用配置 */
    public static String getExtensionUrl(String type) {
        // encode turns a null type into an empty value, giving "...extension?type=".
        return getMainUrl() + "/cx/itf/extension?type=" + encode(type);
    }

    /** 修改生日 */
    public static String getBirthday(String birthday, String sex) {
        // The user id is appended as its string form; birthday and sex go through encode.
        return InterfaceAddresses.getUpdateBirthDayAddress().toString() + "?uid=" + GlobalApp.getInstance().getMyUserId()
                + "&birthday=" + encode(birthday) + "&sex=" + encode(sex);
    }

    /** 新年活动接口路径, 拼在 getmSwaggerTemplateUrl() 之后 */
    public static String getNewYearUrl() {
        // Returns only a path; the caller supplies the domain.
        return "/cx/springFestival";
    }

    // ---------------- H5 页面 ----------------

    public static String getVipCenter(String from, String source) {
        // getCommonUrl has already opened the query, so from and source follow with "&".
        return getCommonUrl(getMainUrl() + "/h5/vip") + "&from=" + encode(from) + "&source=" + encode(source);
    }

    public static String getNewYearH5Url(String bookId) {
        return getCommonUrl(getMainUrl() + "/h5/newyear") + "&bookId=" + encode(bookId);
    }

    public static String getShareLandingUrl(String bookId) {
        // Not passed through getCommonUrl: bookId is the only parameter sent.
        return getMainUrl() + "/h5/share?bookId=" + encode(bookId);
    }

    public static String getIntegralShopUrl() {
        return getMainUrl() + "/h5/integralShop";
    }

    public static String getNewMyCenterUrl() {
        return getCommonUrl(getMainUrl() + "/h5/mycenter");
    }

    public static String getNewAboutUs() {
        return getCommonUrl(getMainUrl() + "/h5/about");
    }

    public static String geteedbackUrl() {
        return getCommonUrl(getMainUrl() + "/h5/feedback");
    }

    public static String getBindThidWxUrl() {
        return getCommonUrl(getMainUrl() + "/h5/bindwx");
    }

    /** 推送的落地页: 不带协议的相对地址补全为本站地址, 并带上公共参数; 应用自己的协议(cread:// 等)不变 */
    public static String getPushUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("://")) {
            // startsWith("http") matches both http and https. Web addresses go through
            // getUrlForMoreParams, which adds parameters only on this server; any other scheme
            // comes back unchanged.
            return url.startsWith("http") ? getUrlForMoreParams(url) : url;
        }
        // A relative path gets the main base and a slash when needed. For example, both "/book/1"
        // and "book/1" become base + "/book/1", and then receive the common parameters and nt.
        url = getMainUrl() + (url.startsWith("/") ? "" : "/") + url;
        return getUrlForMoreParams(url);
    }

    /**
     * 加上用户和设备的公共参数: uid, cnid, version, platform, uuid
     */
    public static String getCommonUrl(String url) {
        // The separator depends on whether a "?" is already present: "a/b" becomes "a/b?uid=..."
        // and "a/b?x=1" becomes "a/b?x=1&uid=...". The uid is appended as returned, while the
        // other values go through encode.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "uid=" + GlobalApp.getInstance().getMyUserId()
                + "&cnid=" + encode(GlobalApp.getInstance().getCnid())
                + "&version=" + encode(GlobalApp.getInstance().getVersionName())
                + "&platform=android&uuid=" + encode(ScreenUtils.getUuid());
    }

    /**
     * 本站的页面加上公共参数和网络类型; 其它站点的地址不变
     */
    public static String getUrlForMoreParams(String url) {
        // Only addresses that start with the current base get parameters; empty addresses and
        // those on other hosts come back unchanged.
        if (TextUtils.isEmpty(url) || !url.startsWith(getBaseUrl())) {
            return url;
        }
        return getCommonUrl(url) + "&nt=" + encode(NetworkUtils.getNetworkType());
    }

    /** 会员中心页 */
    public static boolean isMyVipUrl(String url) {
        // Plain substring match, so any address containing "/h5/vip" counts, whatever its host.
        return !TextUtils.isEmpty(url) && url.contains("/h5/vip");
    }

    /**
     * 书籍详情页的地址返回其中的书号, 其它地址返回 null
     */
    public static String isBookDetailUrl(String url) {
        // Matches the book detail request path anywhere in the address, then reads bookId from the
        // query; a matching address without bookId gives null.
        if (TextUtils.isEmpty(url) || !url.contains(InterfaceAddresses.getBookDetailAddress().getRequestAddress())) {
            return null;
        }
        try {
            // getQueryParameter throws for URIs that are not hierarchical, and the catch turns
            // that into null.
            return Uri.parse(url).getQueryParameter("bookId");
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) {
        // Null becomes an empty value, so a parameter never reads "null".
        if (value == null) {
            return "";
        }
        try {
            // Form encoding, so for example a space becomes "+" and "&" becomes "%26".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the raw value is
            // not reached in practice.
            return value;
        }
    }

    /**
     * 按用途取接口地址(域名 + 路径); toString() 为完整地址
     */
    public static final class UrlType {
        private UrlType() {
        }

        /** 章末推荐(调用方传 type=2) */
        public static InterfaceAddressBean getRecommendUrl() {
            return InterfaceAddresses.getRecommendAddress();
        }

        /** 全书完推荐 */
        public static InterfaceAddressBean bookEndRecommend() {
            InterfaceAddressBean bean = InterfaceAddresses.getRecommendAddress();
            // Appends "?type=1" to the shared recommend path. The exit variant differs only in
            // type=3, and chapter-end callers add type=2 themselves.
            return new InterfaceAddressBean(bean.getDomainName(), bean.getRequestAddress() + "?type=1");
        }

        /** 退出阅读时的推荐 */
        public static InterfaceAddressBean exitRecommend() {
            InterfaceAddressBean bean = InterfaceAddresses.getRecommendAddress();
            return new InterfaceAddressBean(bean.getDomainName(), bean.getRequestAddress() + "?type=3");
        }

        public static InterfaceAddressBean getBookDetailUrl() {
            return InterfaceAddresses.getBookDetailAddress();
        }

        /** 章节内容 cdn 的域名, 章节文件为 域名 + "/" + chapter.getCdn() */
        public static InterfaceAddressBean getPrimaryCdn() {
            return InterfaceAddresses.getCdnAddress();
        }

        /** 备用(s3)的域名 */
        public static InterfaceAddressBean getBackupCdn() {
            return InterfaceAddresses.getS3Address();
        }

        /** 看视频领取奖励 */
        public static InterfaceAddressBean getAdReward() {
            return InterfaceAddresses.getAdRewardAddress();
        }

        public static InterfaceAddressBean listenBookState() {
            return InterfaceAddresses.getListenStateAddress();
        }

        public static InterfaceAddressBean getTaskListUrl() {
            return InterfaceAddresses.getCoinTaskListAddress();
        }

        public static InterfaceAddressBean addCoin() {
            return InterfaceAddresses.getAddCoinAddress();
        }

        /** 上报推送的注册 id */
        public static InterfaceAddressBean getPushIdUrl() {
            // Built here from the main base instead of DynamicUrlManager's table.
            return new InterfaceAddressBean(getMainHttpsUrl(), "/cx/push/registerId");
        }

        /** 话题的评论数 */
        public static InterfaceAddressBean topicComments() {
            // Built from the comment base with a fixed path, like topicThumbsUp below.
            return new InterfaceAddressBean(getCommentUrl(), "/cx/topic/commentCount");
        }
    }

    /**
     * 话题相关的接口地址
     */
    public static final class TopicUrls {
        private TopicUrls() {
        }

        /** 话题页里书的详情(调用方追加 ?bookid=) */
        public static InterfaceAddressBean getBookDetailUrl() {
            return InterfaceAddresses.getBookDetailAddress();
        }

        public static InterfaceAddressBean topicThumbsUp() {
            return new InterfaceAddressBean(getCommentUrl(), "/cx/topic/thumbsUp");
        }
    }
}
