/*
 * Resolves backend endpoints, each keyed by a numeric string id, into a domain plus request path,
 * and prefers entries supplied by the server over a built-in table. init fills two concurrent
 * maps: the built-in table and any cached JSON map. It then posts to the interface-list endpoint
 * at most once per 24 hours, merges a successful reply into the dynamic map and hands the whole
 * map to a background thread. Callers use the InterfaceAddresses getters, each fixed to one id,
 * which go through getInterfaceAddress. That method falls back to the built-in entry whenever the
 * dynamic one is absent or has an empty domain or path. reset empties both maps and deletes the
 * cache file.
 */
package com.ixneren.readerapi.network;

import android.text.TextUtils;

import base.net.http.manager.HttpRequestManager;
import com.ixneren.readerapi.network.ErrorMsgException;
import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.dbservice.common.GsonUtil;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.common.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.base.okutil.request.PostRequest;
import com.cysanor.freebook.common.JsonCallback;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态切换接口链接
 * 使用方式:
 * 使用静态方法去获取需要的接口链接
 * eg: DynamicUrlManager.InterfaceAddresses.getListEarnIntegralByHdAddress()
 * 注意:每个静态方法都唯一对应一个后台的Id
 */
public final class DynamicUrlManager {

    /**
     * Log tag used by every log call in this class, including the one inside
     * InterfaceBean.parseJson, which is static nested and can reach it only because the field is
     * static.
     */
    private static final String TAG = DynamicUrlManager.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Tag attached to the interface-list request, so requestInterfaceList can cancel an earlier
     * request that is still in flight through HttpRequestManager.cancelTag before posting a new
     * one.
     */
    private static final String interfaceListTag = "TAG_GET_INTERFACE_LIST";
    /**
     * Location of the cached id-to-address map: loadLocalInterfaceList reads it and reset deletes
     * it. It is package-private rather than private, so other classes in this package can reach
     * the same path.
     */
    static final String interfaceConfigPath = GlobalConstants.DATA_DIR + "/interfaces_config.conf";

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance,
     * and every InterfaceAddresses getter resolves through it, so all callers share one pair of
     * maps.
     */
    private static final DynamicUrlManager INSTANCE = new DynamicUrlManager();

    /**
     * Returns the same eager instance on every call; no lazy creation or locking is involved.
     */
    public static DynamicUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * Private so no second manager with its own maps can exist; use getInstance.
     */
    private DynamicUrlManager() {
    }

    /**
     * Server-supplied addresses keyed by id, filled from the cache file and from successful list
     * replies. Entries are only added or overwritten, and are removed only by reset, so an id the
     * server stops sending keeps its last value. The map is concurrent because the response
     * callback writes it while getters read it from other threads.
     */
    private final ConcurrentHashMap<String, InterfaceAddressBean>
            dynamicAddresses = new ConcurrentHashMap<>();

    /**
     * Built-in fallback table filled by initStaticAddresses from whatever base URLs UrlManager
     * returns at that moment. getInterfaceAddress treats an empty map as "not built yet" and
     * rebuilds it, which is how a cleared table picks up new hosts.
     */
    private final ConcurrentHashMap<String, InterfaceAddressBean>
            staticAddresses = new ConcurrentHashMap<>();

    /**
     * 启动时调用: 先载入静态表和本地缓存的接口列表, 再向服务器请求最新列表
     */
    public void init() {
        // The local load runs first, so lookups made before the network reply arrives already see
        // cached entries. requestInterfaceList may return at once, when there is no network or the
        // last fetch was recent, and then the cached and static entries stay in effect.
        loadLocalInterfaceList();
        requestInterfaceList();
    }

    /**
     * 服务器地址改变时(UrlManager.setBaseUrl)丢弃按旧地址建立的接口表和本地缓存的接口列表; 静态表在下次取地址时按新地址重建
     */
    void reset() {
        // Clearing both maps drops every address built from the old hosts. A later lookup rebuilds
        // staticAddresses from the current UrlManager values through the emptiness check in
        // getInterfaceAddress.
        dynamicAddresses.clear();
        staticAddresses.clear();
        // Deleting the file stops the next loadLocalInterfaceList from restoring the old entries.
        // The boolean result of File.delete is not checked. The stored request time is left
        // untouched, so requestInterfaceList called afterwards still returns early when the last
        // successful fetch was under 24 hours ago.
        new java.io.File(interfaceConfigPath).delete();
    }

    /**
     * Fetches the server's id-to-address list, guarded by a network check and a 24-hour throttle.
     * It works asynchronously: the method returns right after queuing the post, and all work on
     * the reply happens in the callback below.
     */
    public void requestInterfaceList() {
        // Returning here leaves the stored request time unchanged, so the next call with network
        // available tries again.
        if (!ScreenUtils.isNetworkAvailable()) {
            return;
        }
        try {
            AppPreferences preferences = AppPreferences.getInstance();
            long requestTime = preferences.getInterfaceListTime();
            // 24*60*60*1000 is 86,400,000 ms; it fits in an int and is widened when compared with
            // the long difference. For example, a last success at time T and a call at T plus 23
            // hours gives a difference of 82,800,000, which is below the limit, so the call
            // returns. A call at T plus 25 hours proceeds. If the device clock is set before T,
            // the difference is negative and the call also returns.
            if (System.currentTimeMillis() - requestTime < 24 * 60 * 60 * 1000) {
                LogUtil.d("getInterfaceList", "The request was made today");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String encodedAks = "";
        try {
            // Encoding these plain ASCII letters leaves them unchanged. UTF-8 support is
            // guaranteed on Java platforms, so the empty-string fallback in the catch is only a
            // default.
            encodedAks = URLEncoder.encode("aks", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder queryBuilder = new StringBuilder();
        // With a version string V, the query becomes "?version=V&appname=aks". The version value
        // is appended without URL encoding.
        queryBuilder.append("?version=")
                .append(GlobalApp.getInstance().getVersion())
                .append("&appname=")
                .append(encodedAks);

        String subPath = "/interface/list" + queryBuilder.toString();
        StringBuilder pathBuilder = new StringBuilder();
        // The full URL is the interface-config base from UrlManager, followed by "/interface/list"
        // and the query built above.
        pathBuilder.append(UrlManager.getInterfaceConfigUrl())
                .append(subPath);
        // Cancelling by tag first keeps at most one list request in flight, so repeated calls do
        // not deliver several replies into updateDynamicAddresses.
        HttpRequestManager.getInstance().cancelTag(interfaceListTag);
        ((PostRequest) HttpRequestManager.post(pathBuilder.toString())
                .tag(interfaceListTag))
                .execute(new JsonCallback<InterfaceBean>() {
                    // Only the success callback is overridden here. A reply counts as usable only
                    // when the body parsed to a non-null InterfaceBean and its code is 0; anything
                    // else just logs.
                    @Override
                    public void onSuccess(Response<InterfaceBean> response) {
                        InterfaceBean interfaceBean = response.body();
                        if (interfaceBean != null
                                && interfaceBean.getCode() == 0) {
                            // Device and app details are fetched only to include them in the log
                            // line below.
                            String appInfo = ScreenUtils.getAppInfo(GlobalApp.getInstance());
                            LogUtil.e(TAG,
                                    "onResponse" + appInfo);
                            LogUtil.e(TAG,"加载动态接口列表成功");
                            // Merges and persists the reply before the request time is stored. The
                            // loop and serialization inside updateDynamicAddresses catch their own
                            // exceptions, so a failed save still records the time.
                            updateDynamicAddresses(interfaceBean);
                            // The timestamp is written only on a code-0 reply. A failed or
                            // rejected request therefore does not start the 24-hour wait, and the
                            // next call retries.
                            AppPreferences.getInstance().setInterfaceListTime(System.currentTimeMillis());
                        } else {
                            LogUtil.d(TAG,"加载动态接口列表失败");
                        }

                    }
                });

    }

    /**
     * Builds the static table first, then merges the cached map into dynamicAddresses. Every
     * static put overwrites the same key with an equal value, so calling this more than once is
     * harmless for the static side.
     */
    public void loadLocalInterfaceList() {
        initStaticAddresses();
        try {
            // A missing or empty file yields no merge, which leaves dynamicAddresses as it was.
            String localInterfaceList = FileChecksumValidator.readFileToString(interfaceConfigPath, "UTF-8");
            if (!TextUtils.isEmpty(localInterfaceList)) {
                // The TypeToken passes the full generic type to Gson, so the map values are
                // deserialized as InterfaceAddressBean and not as generic maps, which lets the
                // cast hold.
                ConcurrentHashMap<String, InterfaceAddressBean> addresses =
                        (ConcurrentHashMap<String, InterfaceAddressBean>) GsonUtil.fromJson(localInterfaceList,
                                new TypeToken<ConcurrentHashMap<String, InterfaceAddressBean>>() {
                                }.getType());
                if (addresses != null && !addresses.isEmpty()) {
                    AppLogger.i(TAG, "加载本地接口列表文件成功");
                    // putAll overwrites any existing entry with the same id. Entries from the file
                    // are not checked for empty fields here; the emptiness check in
                    // getInterfaceAddress handles such entries by falling back to the static
                    // table.
                    dynamicAddresses.putAll(addresses);
                }
            }
        } catch (ErrorMsgException e) {
            // Only ErrorMsgException is caught; the static table built above is already in place,
            // so lookups still resolve.
            AppLogger.e(TAG, "加载本地接口列表文件失败: " + e.getMessage());
        }
    }

    /**
     * Each call starts a new thread that runs InterfaceListSaveTask with this manager and the JSON
     * string. The thread is not joined, so the response callback returns without waiting on it.
     */
    private void saveInterfaceListAsync(final String map) {
        Thread t = new Thread(new InterfaceListSaveTask(this, map));
        t.start();
    }

    /**
     * 获取有效的接口地址,返回实例中包含的域名和剩余请求路径
     * 动态地址有效时返回动态地址,否则返回静态地址
     * @param id 地址惟一标示
     * @return 接口地址
     */
    private InterfaceAddressBean getInterfaceAddress(String id) {
        // Rebuilds the table when it is empty, which covers both a lookup made before init and the
        // first lookup after reset.
        if (staticAddresses.isEmpty()) {
            initStaticAddresses();
        }
        // The dynamic entry wins only when it is present and both its domain and its path are
        // non-empty. For id "4", a cached entry with an empty domain falls back to the static
        // entry: the main HTTPS URL with "/cx/book/recommend".
        if (dynamicAddresses.get(id) != null) {
            if (dynamicAddresses.get(id) instanceof InterfaceAddressBean) {
                InterfaceAddressBean bean = dynamicAddresses.get(id);
                // The bean is read again here. If reset cleared the map between the reads, bean is
                // null and the static entry is returned, so a concurrent clear never yields a
                // half-empty address.
                if (bean == null
                        || TextUtils.isEmpty(bean.getDomainName())
                        || TextUtils.isEmpty(bean.getRequestAddress())) {
                    InterfaceAddressBean dValue = staticAddresses.get(id);
                    AppLogger.i(TAG, "dynamic urls is empty, load static urls " + "id: " + id + " -> " + dValue);
                    // Can return null when the id has no static entry either, for example "6",
                    // which initStaticAddresses never puts.
                    return dValue;
                }
                AppLogger.i(TAG, "dynamic urls id: " + id + " domain: " + bean.getDomainName()
                        + " address: " + bean.getRequestAddress());
                return bean;
            } else {
                return staticAddresses.get(id);
            }
        } else {
            // With no dynamic entry at all, the result is purely the static table's value, which
            // is null for ids it does not contain.
            return staticAddresses.get(id);
        }
    }

    /**
     * Merges a reply into dynamicAddresses. An entry is taken only when the id is non-empty and
     * both domain and path are non-empty; a rejected entry leaves any earlier value for that id in
     * place. Ids absent from the reply are kept, not removed.
     */
    private void updateDynamicAddresses(InterfaceBean interfaceBean) {
        if (interfaceBean != null && !interfaceBean.getData().isEmpty()) {
            try {
                for (Map.Entry<String, InterfaceAddressBean> entry : interfaceBean.getData().entrySet()) {
                    String id = entry.getKey();
                    InterfaceAddressBean address = entry.getValue();
                    if (!TextUtils.isEmpty(id)
                            && address != null
                            && !TextUtils.isEmpty(address.getDomainName())
                            && !TextUtils.isEmpty(address.getRequestAddress())) {
                        dynamicAddresses.put(id, address);
                    }
                }

                // Serializes the whole dynamic map, including entries that came from the cache
                // file earlier, and not just this reply, so the persisted map keeps accumulating
                // ids.
                saveInterfaceListAsync(GsonUtil.toJson(dynamicAddresses));
            } catch (Exception e) {
                // Any exception from the loop or from serialization ends up here. Entries merged
                // before the failure remain in memory.
                AppLogger.e(TAG, "接口列表保存失败");
            }

        }
    }

    /**
     * The host is chosen only from the GlobalApp environment flags, not from UrlManager, so a
     * base-URL change does not move it. Release and pre-release share one host, QA has its own,
     * and every other build uses the dev host.
     */
    private static String getReadBookServiceUrl() {
        if (GlobalApp.getInstance().isRelease() || GlobalApp.getInstance().isPreRelease()) {
            return "http://readbook-service.example";
        }
        if (GlobalApp.getInstance().isQa()) {
            return "http://readbook-service-qa.example";
        }
        return "http://readbook-service-dev.example";
    }

    /**
     * Uses the same three-way environment choice as getReadBookServiceUrl, for the pay-center host
     * used by id "147".
     */
    private static String getPayCenterServiceUrl() {
        if (GlobalApp.getInstance().isRelease() || GlobalApp.getInstance().isPreRelease()) {
            return "http://paycenter-service.example";
        }
        if (GlobalApp.getInstance().isQa()) {
            return "http://paycenter-service-qa.example";
        }
        return "http://paycenter-service-dev.example";
    }

    /**
     * Picks the H5 host by environment, using the same flag order as the other helpers, and then
     * by one of three known package names. Any other package gets an empty string, which gives id
     * "139" an empty domain in the static table.
     */
    private static String getH5BaseUrl() {
        String packageName = GlobalApp.getInstance().getPackageName();
        if (GlobalApp.getInstance().isRelease() || GlobalApp.getInstance().isPreRelease()) {
            if (TextUtils.equals("com.mfyueduqi.book", packageName)) {
                return "http://h5-app1.example";
            } else if (TextUtils.equals("com.mianfeizs.book", packageName)) {
                return "http://h5-app2.example";
            } else if (TextUtils.equals("com.mianfeia.book", packageName)) {
                return "http://h5-app3.example";
            } else {
                // An empty domain is stored as-is in the static table. Unlike dynamic entries,
                // static ones are never checked for emptiness, so callers can receive it.
                return "";
            }
        }
        // Reached only when the build is neither release nor pre-release.
        if (GlobalApp.getInstance().isQa()) {
            if (TextUtils.equals("com.mfyueduqi.book", packageName)) {
                return "http://h5-app1-qa.example";
            } else if (TextUtils.equals("com.mianfeizs.book", packageName)) {
                return "http://h5-app2-qa.example";
            } else if (TextUtils.equals("com.mianfeia.book", packageName)) {
                return "http://h5-app3-qa.example";
            } else {
                return "";
            }
        }
        // Every build that is not release, pre-release or QA falls through to the dev hosts.
        if (TextUtils.equals("com.mfyueduqi.book", packageName)) {
            return "http://h5-app1-dev.example";
        } else if (TextUtils.equals("com.mianfeizs.book", packageName)) {
            return "http://h5-app2-dev.example";
        } else if (TextUtils.equals("com.mianfeia.book", packageName)) {
            return "http://h5-app3-dev.example";
        } else {
            return "";
        }
    }

    /**
     * 初始化静态接口地址
     */
    private void initStaticAddresses() {
        // All base URLs are read at call time, so a table rebuilt after reset points at whatever
        // hosts UrlManager now returns.
        String mHttpsUrl = UrlManager.getMainHttpsUrl();
        String cdnUrl = UrlManager.getmMainHttpsCDN();
        String s3Url = UrlManager.getmMainHttpsS3();
        String freebookMainUrl1 = UrlManager.getmMainUrl1();
        String adMainUrl = UrlManager.getAdUrl();
        String swaggerMainUrl = UrlManager.getmSwaggerMainHttpUrl();
        String swaggerTemplateUrl = UrlManager.getmSwaggerTemplateUrl();
        String voiceMainUrl = UrlManager.getmVoiceMainUrl();
        String cloudShelfUrl = UrlManager.getmCloudShelfUrl();
        String vipPayResultUrl = UrlManager.getmPayResultUrl();
        String volumeMainUrl = UrlManager.getVolumeCdnCheckUrl();
        String boardMainUrl = UrlManager.getBoardUrl();
        String commentMainUrl = UrlManager.getCommentUrl();

        // Keys are decimal strings, matching the ids the server sends. The sequence has gaps:
        // there is no "6", "129", "175", "177" to "188" or "191". Lookups for those ids return
        // null unless a dynamic entry supplies them.
        staticAddresses.put("1", new InterfaceAddressBean(mHttpsUrl, "/book/bookBlack/list"));
        staticAddresses.put("2", new InterfaceAddressBean(mHttpsUrl, "/book/manage"));
        staticAddresses.put("3", new InterfaceAddressBean(mHttpsUrl, "/book/manage/delete"));
        staticAddresses.put("4", new InterfaceAddressBean(mHttpsUrl, "/cx/book/recommend"));
        staticAddresses.put("5", new InterfaceAddressBean(mHttpsUrl, "/cx/share/bookinfo"));
        staticAddresses.put("7", new InterfaceAddressBean(mHttpsUrl, "/cx/event"));
        staticAddresses.put("8", new InterfaceAddressBean(mHttpsUrl, "/cx/newUserIgnoreChannel"));
        staticAddresses.put("9", new InterfaceAddressBean(mHttpsUrl, "/cx/springFestival"));
        staticAddresses.put("10", new InterfaceAddressBean(mHttpsUrl, "/cx/getUserRecord"));
        staticAddresses.put("11", new InterfaceAddressBean(mHttpsUrl, "/cx/checklock"));

        // Ids "12" to "15" use the comment host rather than the main HTTPS URL, so they move
        // independently when that base changes.
        staticAddresses.put("12", new InterfaceAddressBean(commentMainUrl, "/cx/bookComment/list"));
        staticAddresses.put("13", new InterfaceAddressBean(commentMainUrl, "/cx/bookComment/add"));
        staticAddresses.put("14", new InterfaceAddressBean(commentMainUrl, "/cx/bookComment/thumbup"));
        staticAddresses.put("15", new InterfaceAddressBean(commentMainUrl, "/cx/bookComment/thumbup/cancel"));

        //推荐接口
        staticAddresses.put("16", new InterfaceAddressBean(mHttpsUrl, "/cx/new/indexys"));
        staticAddresses.put("17", new InterfaceAddressBean(mHttpsUrl, "/cx/change/books"));

        staticAddresses.put("18", new InterfaceAddressBean(mHttpsUrl, "/cx/indexys/banner"));
        staticAddresses.put("19", new InterfaceAddressBean(mHttpsUrl, "/cx/refreshbd"));
        staticAddresses.put("20", new InterfaceAddressBean(mHttpsUrl, "/cx/indexys"));
        //兑换接口
        staticAddresses.put("21", new InterfaceAddressBean(mHttpsUrl, "/cx/exchange"));
        staticAddresses.put("22", new InterfaceAddressBean(mHttpsUrl, "/cx/morebdbooks"));
        staticAddresses.put("23", new InterfaceAddressBean(mHttpsUrl, "/cx/searchMorebdbooks"));
        staticAddresses.put("24", new InterfaceAddressBean(mHttpsUrl, "/cx/bookDetailYS"));
        staticAddresses.put("25", new InterfaceAddressBean(mHttpsUrl, "/cx/searchassociationwords"));
        staticAddresses.put("26", new InterfaceAddressBean(mHttpsUrl, "/cx/search"));
        staticAddresses.put("27", new InterfaceAddressBean(mHttpsUrl, "/cx/searchbooks"));

        staticAddresses.put("28", new InterfaceAddressBean(mHttpsUrl, "/cx/getAdv"));

        //积分商城
        staticAddresses.put("29", new InterfaceAddressBean(mHttpsUrl, "/cx/integral/earnList"));
        staticAddresses.put("30", new InterfaceAddressBean(mHttpsUrl, "/cx/integral/conversionList"));
        staticAddresses.put("31", new InterfaceAddressBean(mHttpsUrl, "/cx/integral/subsidyList"));
        staticAddresses.put("32", new InterfaceAddressBean(mHttpsUrl, "/cx/integral/task/pineCone/callback"));
        staticAddresses.put("33", new InterfaceAddressBean(mHttpsUrl, "/cx/intShop/subSidyMessage"));
        staticAddresses.put("34", new InterfaceAddressBean(mHttpsUrl, "/cx/intShop/inseartPresent"));
        staticAddresses.put("35", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/regUser"));
        staticAddresses.put("36", new InterfaceAddressBean(mHttpsUrl, "/cx/intShop/changeVirtualCard"));
        staticAddresses.put("37", new InterfaceAddressBean(mHttpsUrl, "/cx/intShop/duibaCreditAdd"));
        staticAddresses.put("38", new InterfaceAddressBean(mHttpsUrl, "/cx/intShop/taskSynchro"));
        staticAddresses.put("39", new InterfaceAddressBean(mHttpsUrl, "/cx/intShop/virtualConsume"));
        staticAddresses.put("40", new InterfaceAddressBean(mHttpsUrl, "/cx/vip/order/status"));
        //用户管理及个人中心
        staticAddresses.put("41", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/lbsbd"));
        staticAddresses.put("42", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/lbsbdByUid"));
        staticAddresses.put("43", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/addLbsUser"));
        staticAddresses.put("44", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/delLbsUser"));
        // Same host and path as id "35". The two ids can still diverge once the server supplies a
        // dynamic entry for only one of them.
        staticAddresses.put("45", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/regUser"));
        staticAddresses.put("46", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/mySidebar"));
        staticAddresses.put("47", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/regUserByHttps"));
        staticAddresses.put("48", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/updateBirthDay"));
        staticAddresses.put("49", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/uploadIcon"));
        staticAddresses.put("50", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/uploadIconIOS"));
        staticAddresses.put("51", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/myRed"));

        staticAddresses.put("52", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/checkBookIntegral"));
        staticAddresses.put("53", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/listEarnIntegral"));
        staticAddresses.put("54", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/listEarnIntegral_test"));
        staticAddresses.put("55", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/listEarnIntegralByHd"));
        staticAddresses.put("56", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/addIntegral"));
        staticAddresses.put("57", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/addIntegral2"));
        //点击广告记录日志接口
        staticAddresses.put("58", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/clickAdLog"));
        staticAddresses.put("59", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/delEarnData"));
        staticAddresses.put("60", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/list_sdk_info"));
        staticAddresses.put("61", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/getExChangeBookInfo"));
        staticAddresses.put("62", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/gtInfo"));

        //任务信息
        staticAddresses.put("63", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/taskInfo"));
        staticAddresses.put("64", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/drCallBack"));
        staticAddresses.put("65", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/getRootPathInfo"));

        //用户积分查询
        staticAddresses.put("66", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/list_user_inte"));
        //更新接口
        staticAddresses.put("67", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/checkVersionUpdate"));
        //版本检查
        staticAddresses.put("68", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/checkVersion"));
        staticAddresses.put("69", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/finger"));
        staticAddresses.put("70", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/bookshelflist"));
        //获取分卷
        staticAddresses.put("71", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/getvolume"));

        //检测章节更新
        staticAddresses.put("72", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/isChapterUpdate"));
        //检测书架更新
        staticAddresses.put("73", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/shelfUpdate"));
        staticAddresses.put("74", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/packageBookInfo"));
        staticAddresses.put("75", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/getchapter"));
        //根据cid返回章节内容
        staticAddresses.put("76", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/getChapterContentByCid"));
        //微信支付
        staticAddresses.put("77", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/weChatPay"));
        //微信支付回调
        staticAddresses.put("78", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/weChatPayCallback"));
        staticAddresses.put("79", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/giveUserVip"));

        //个人资料
        staticAddresses.put("80", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/userbyinfo"));
        staticAddresses.put("81", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/updateNickName"));
        staticAddresses.put("82", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/addVipToCache"));
        staticAddresses.put("83", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/clearCachePattern"));

        staticAddresses.put("84", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/getChapterContentPreAndNextChapterIdByCid"));
        staticAddresses.put("85", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/chapterRead"));
        staticAddresses.put("86", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/downloadBookDialog"));
        staticAddresses.put("87", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/downLoadBook"));
        // Id "88" and id "97" both end in phindexys but with different path prefixes, so they are
        // separate endpoints.
        staticAddresses.put("88", new InterfaceAddressBean(mHttpsUrl, "/cx/phindexys"));
        staticAddresses.put("89", new InterfaceAddressBean(mHttpsUrl, "/cx/randomXmbdData"));

        staticAddresses.put("90", new InterfaceAddressBean(mHttpsUrl, "/cx/reading/playback"));
        //阅读视频
        staticAddresses.put("91", new InterfaceAddressBean(mHttpsUrl, "/cx/reading/video"));
        //弹窗
        staticAddresses.put("92", new InterfaceAddressBean(mHttpsUrl, "/cx/popup"));
        staticAddresses.put("93", new InterfaceAddressBean(mHttpsUrl, "/cx/popup/giveUserVip"));

        //排行榜
        staticAddresses.put("94", new InterfaceAddressBean(mHttpsUrl, "/cx/new/rankList"));
        staticAddresses.put("95", new InterfaceAddressBean(mHttpsUrl, "/cx/new/flindexys"));
        staticAddresses.put("96", new InterfaceAddressBean(mHttpsUrl, "/cx/new/catelistnew"));
        staticAddresses.put("97", new InterfaceAddressBean(mHttpsUrl, "/cx/new/phindexys"));
        //目录
        staticAddresses.put("98", new InterfaceAddressBean(mHttpsUrl, "/cx/new/catelogue"));

        //获取用户信息 /cx/applet/getUserInfo
        staticAddresses.put("99", new InterfaceAddressBean(mHttpsUrl, "/cx/applet/getUserInfo"));
        //获取vip消息 /cx/applet/vipMessage
        staticAddresses.put("100", new InterfaceAddressBean(mHttpsUrl, "/cx/applet/vipMessage"));
        //用户基本信息 /cx/applet/user
        staticAddresses.put("101", new InterfaceAddressBean(mHttpsUrl, "/cx/applet/user"));
        //订单支付信息 /cx/applet/orderInfo
        staticAddresses.put("102", new InterfaceAddressBean(mHttpsUrl, "/cx/applet/orderInfo"));

        //VIP信息
        staticAddresses.put("103", new InterfaceAddressBean(mHttpsUrl, "/cx/user/vipInfo"));
        //评论
        //添加评论
        staticAddresses.put("104", new InterfaceAddressBean(mHttpsUrl, "/cx/comment/addComment"));
        //获取评论列表
        staticAddresses.put("105", new InterfaceAddressBean(mHttpsUrl, "/cx/comment/getComments"));
        //登录
        staticAddresses.put("106", new InterfaceAddressBean(mHttpsUrl, "/cx/user/login"));
        staticAddresses.put("107", new InterfaceAddressBean(mHttpsUrl, "/cx/userscore/taskStatus"));
        staticAddresses.put("108", new InterfaceAddressBean(mHttpsUrl, "/cx/userscore/receiveTaskOrReward"));
        staticAddresses.put("109", new InterfaceAddressBean(mHttpsUrl, "/cx/userscore/taskStatusUpdate"));
        staticAddresses.put("110", new InterfaceAddressBean(mHttpsUrl, "/cx/userscore/updateTaskStatus"));
        staticAddresses.put("111", new InterfaceAddressBean(mHttpsUrl, "/cx/zb/userInfo"));
        staticAddresses.put("112", new InterfaceAddressBean(mHttpsUrl, "/cx/zb/updateInte"));
        staticAddresses.put("113", new InterfaceAddressBean(mHttpsUrl, "/cx/zb/getZbAd"));
        staticAddresses.put("114", new InterfaceAddressBean(mHttpsUrl, "/cx/zb/livelog"));
        staticAddresses.put("115", new InterfaceAddressBean(mHttpsUrl, "/cx/zb/getUserListByMacImei"));
        staticAddresses.put("116", new InterfaceAddressBean(mHttpsUrl, "/cx/user/checkNickName"));
        staticAddresses.put("117", new InterfaceAddressBean(mHttpsUrl, "/cx/user/updateCity"));

        //广告配置
        staticAddresses.put("118", new InterfaceAddressBean(freebookMainUrl1, "/adConfigure/getAdConfigure"));
        //获取广告
        staticAddresses.put("119", new InterfaceAddressBean(adMainUrl, "/getAd"));
        //广告统计
        staticAddresses.put("120", new InterfaceAddressBean(adMainUrl, "/pvuvreport"));
        //加载章节
        staticAddresses.put("121", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/loadingChapter"));
        //获取章节数量
        staticAddresses.put("122", new InterfaceAddressBean(mHttpsUrl, "/cx/book/chapterNum"));

        //swagger
        staticAddresses.put("123", new InterfaceAddressBean(swaggerMainUrl, "/cx/ContendAppList"));
        staticAddresses.put("124", new InterfaceAddressBean(mHttpsUrl, "/cx/searchChange"));
        staticAddresses.put("125", new InterfaceAddressBean(swaggerMainUrl, "/cx/insertContendAppLog"));
        staticAddresses.put("126", new InterfaceAddressBean(swaggerMainUrl, "/cx/tasklist"));
        staticAddresses.put("127", new InterfaceAddressBean(swaggerMainUrl, "/cx/userFinishTask"));
        staticAddresses.put("128", new InterfaceAddressBean(swaggerMainUrl, "/cx/user/integral"));
        //cdn
        staticAddresses.put("130", new InterfaceAddressBean(cdnUrl, "/cdn"));
        //s3
        staticAddresses.put("131", new InterfaceAddressBean(s3Url, "/s3"));

        staticAddresses.put("132", new InterfaceAddressBean(mHttpsUrl, "/cx/itf/chapterReadNew"));

        //一键绑定接口
        staticAddresses.put("133", new InterfaceAddressBean(mHttpsUrl, "/cx/user/oneClickBind"));

        //弹窗配置接口 /cx/popupInit
        staticAddresses.put("134", new InterfaceAddressBean(swaggerTemplateUrl, "/cx/popupInit"));
        //书籍推荐
        staticAddresses.put("135", new InterfaceAddressBean(voiceMainUrl, "/cx/indexysLikeMore"));

        //云书架
        //获取书架同步添加的记录
        staticAddresses.put("136", new InterfaceAddressBean(cloudShelfUrl, "/api/v1/bookshelf/getUserSyncRecord"));
        //同步用户书架
        staticAddresses.put("137", new InterfaceAddressBean(cloudShelfUrl, "/api/v1/bookshelf/syncUserBookshelf"));
        //拉取用户书架的书籍
        staticAddresses.put("138", new InterfaceAddressBean(cloudShelfUrl, "/api/v1/bookshelf/getUserBookshelf"));

        //h5
        String h5MainUrl = getH5BaseUrl();
        // "H5" is a marker, not a path starting with a slash. toString therefore yields the H5
        // domain directly followed by "H5", so callers must treat this entry differently from the
        // path-based ones.
        staticAddresses.put("139", new InterfaceAddressBean(h5MainUrl, "H5"));

        // Same path as id "40" but on the VIP pay-result host, so the two ids reach different
        // servers for the same order-status call.
        staticAddresses.put("140", new InterfaceAddressBean(vipPayResultUrl, "/cx/vip/order/status"));

        //获取CDN分卷
        staticAddresses.put("141", new InterfaceAddressBean(volumeMainUrl, "/cx/itf/getCDNVolume"));

        //消息列表
        staticAddresses.put("142", new InterfaceAddressBean(cloudShelfUrl, "/api/v1/message/getPageList"));

        //神策
        staticAddresses.put("143", new InterfaceAddressBean("http://analytics.example", "/sa?project=default"));

        //听书权限校验
        staticAddresses.put("144", new InterfaceAddressBean(volumeMainUrl, "/cx/book/getListenState"));

        //微榜
        staticAddresses.put("145", new InterfaceAddressBean(boardMainUrl, "/cx/totalRankingPageResult"));

        String readBookServiceUrl = getReadBookServiceUrl();
        // This host, like id "147" below, comes from an environment helper and not from
        // UrlManager, so reset and rebuild give it the same value.
        staticAddresses.put("146", new InterfaceAddressBean(readBookServiceUrl, "/book/getAdHikeBook"));


        //payCenter
        String payCenterServiceUrl = getPayCenterServiceUrl();
        // Same path as id "103" on the main HTTPS URL, but on the pay-center host.
        staticAddresses.put("147", new InterfaceAddressBean(payCenterServiceUrl, "/cx/user/vipInfo"));

        //获取评论数量
        staticAddresses.put("148", new InterfaceAddressBean(commentMainUrl, "/cx/bookComment/count"));

        //获取调查用户偏好参数
        staticAddresses.put("149", new InterfaceAddressBean(boardMainUrl, "/userpreference/getUserPreference"));
        staticAddresses.put("150", new InterfaceAddressBean(boardMainUrl, "/userpreference/updateUserPreference"));

        //获取书籍最新章节和作者精推
        staticAddresses.put("151", new InterfaceAddressBean(mHttpsUrl, "/cx/book/lastAndAuthorRecommend"));
        //获取推荐页书籍信息
        staticAddresses.put("152", new InterfaceAddressBean(boardMainUrl, "/recommand/getBookByBookId"));

        //获取阅读页推荐视频列表
        staticAddresses.put("153", new InterfaceAddressBean(boardMainUrl, "/bookVideo/getBookVideoList"));

        // Id "154" shares the ad base with ids "119" and "120".
        staticAddresses.put("154", new InterfaceAddressBean(adMainUrl, "/getAds"));

        //提现相关接口
        String withdrawUrl = UrlManager.getWiMainUrl();
        //提现配置列表
        staticAddresses.put("155", new InterfaceAddressBean(withdrawUrl, "/cx/withdrawDeposit/configList"));
        // Ids "156" and "174" both bind a social account on the VIP pay-result host but with
        // different paths.
        staticAddresses.put("156", new InterfaceAddressBean(vipPayResultUrl, "/user/bind/wechat"));
        //提交提现配置接口
        staticAddresses.put("157", new InterfaceAddressBean(withdrawUrl, "/cx/withdrawDeposit/placeOrder"));
        //历史提现记录
        staticAddresses.put("158", new InterfaceAddressBean(withdrawUrl, "/cx/withdrawDeposit/historyList"));

        //金币相关
        String goldCoinMainUrl = UrlManager.getGoldCoinUrl();
        //获取明细
        staticAddresses.put("159", new InterfaceAddressBean(goldCoinMainUrl, "/api/user-coin/getRecords"));
        //今日获取明细
        staticAddresses.put("160", new InterfaceAddressBean(goldCoinMainUrl, "/api/user-coin/getTodayIncomeCoin"));
        //完成任务,领取金币
        staticAddresses.put("161", new InterfaceAddressBean(goldCoinMainUrl, "/user/finish/task"));
        // Id "162" has no explanatory comment but shares the gold-coin base with "159" to "173".
        staticAddresses.put("162", new InterfaceAddressBean(goldCoinMainUrl, "/welfare/award"));
        //任务列表
        staticAddresses.put("163", new InterfaceAddressBean(goldCoinMainUrl, "/user/tasklist"));
        //活动列表
        staticAddresses.put("164", new InterfaceAddressBean(goldCoinMainUrl, "/welfare/activitylist"));
        //获取金币总数
        staticAddresses.put("165", new InterfaceAddressBean(goldCoinMainUrl, "/api/user-coin/getTotalCoin"));
        //获取签到信息
        staticAddresses.put("166", new InterfaceAddressBean(goldCoinMainUrl, "/api/signin/getDetailsView"));
        //获取签到首页配置信息
        staticAddresses.put("167", new InterfaceAddressBean(goldCoinMainUrl, "/api/signin/getHomeView"));
        //获取补签信息
        staticAddresses.put("168", new InterfaceAddressBean(goldCoinMainUrl, "/api/signin/getSupplementSignView"));
        //获取签到提醒信息
        staticAddresses.put("169", new InterfaceAddressBean(goldCoinMainUrl, "/api/user-extend/getSignTip"));
        //设置签到提醒
        staticAddresses.put("170", new InterfaceAddressBean(goldCoinMainUrl, "/api/user-extend/setSignTip"));
        //点击签到
        staticAddresses.put("171", new InterfaceAddressBean(goldCoinMainUrl, "/api/signin/click"));
        //看视频获取金币
        staticAddresses.put("172", new InterfaceAddressBean(goldCoinMainUrl, "/api/getAdViode/reward"));
        //签到获取连续奖励
        staticAddresses.put("173", new InterfaceAddressBean(goldCoinMainUrl, "/api/reward/getContinuitySignInReward"));
        //绑定微信
        staticAddresses.put("174", new InterfaceAddressBean(vipPayResultUrl, "/user/bindWechat"));

        //添加金币
        staticAddresses.put("176", new InterfaceAddressBean(UrlManager.getGoldCoinUrl(), "/api/user-coin/addCoin"));

        //保存用户信息
        staticAddresses.put("189", new InterfaceAddressBean(UrlManager.getUserCenterUrl(), "/api/v1/init/saveUserInfo"));

        // Id "190" shares the volume base with ids "141" and "144".
        staticAddresses.put("190", new InterfaceAddressBean(volumeMainUrl, "/book/readAstrict"));

        //获取金币任务列表
        staticAddresses.put("192", new InterfaceAddressBean(goldCoinMainUrl, "/user/getUserTaskListWithGroup"));

    }

    /**
     * Body of the interface-list reply: BaseBean supplies the code checked in the callback, and
     * data maps ids to addresses. data starts as an empty HashMap, so a bean created without that
     * field reports isEmpty rather than null.
     */
    public static final class InterfaceBean extends BaseBean {
        private Map<String, InterfaceAddressBean> data = new HashMap<>();

        public Map<String, InterfaceAddressBean> getData() {
            return data;
        }

        /**
         * Returns null for an empty or null JSON string; otherwise the whole text, not only the
         * data field, is parsed into a new InterfaceBean.
         */
        @Override
        public Object parseJson(String json) {
            AppLogger.d(TAG, "InterfaceBean:" + json);
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.fromJson(json, InterfaceBean.class);
            }
            return null;
        }
    }

    /**
     * One endpoint as a domain plus a request path. The no-arg constructor and setters let JSON
     * deserialization fill it, and Serializable allows it to be stored as a serialized object. The
     * static table uses the two-argument constructor.
     */
    public final static class InterfaceAddressBean implements Serializable {
        private String domainName;
        private String requestAddress;

        public InterfaceAddressBean() {
        }

        public String getDomainName() {
            return domainName;
        }

        public String getRequestAddress() {
            return requestAddress;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setRequestAddress(String requestAddress) {
            this.requestAddress = requestAddress;
        }

        @Override
        public String toString() {
            // Plain concatenation with no separator added: a domain D and path "/cdn" give
            // "D/cdn". A null field prints as "null", so a null bean field shows up inside the
            // string.
            return domainName + requestAddress;
        }

        public InterfaceAddressBean(String domainName, String requestAddress) {
            this.domainName = domainName;
            this.requestAddress = requestAddress;
        }
    }

    /**
     * 按后台Id获取接口地址的静态方法
     */
    static class InterfaceAddresses {

        /**
         * Each getter is fixed to one backend id and resolves it on every call, so a later dynamic
         * update is seen on the next call without caching. Any getter can return null when neither
         * map has a usable entry.
         */
        public static InterfaceAddressBean getRecommendAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("4");
        }

        public static InterfaceAddressBean getNewUserIgnoreChannelAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("8");
        }

        public static InterfaceAddressBean getBookCommentListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("12");
        }

        public static InterfaceAddressBean getBookCommentAddAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("13");
        }

        public static InterfaceAddressBean getThumbUpAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("14");
        }

        public static InterfaceAddressBean getThumbUpCancelAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("15");
        }

        public static InterfaceAddressBean getIndexysAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("16");
        }

        public static InterfaceAddressBean getChangeBooksAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("17");
        }

        public static InterfaceAddressBean getRefreshBdAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("19");
        }

        public static InterfaceAddressBean getExchangeAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("21");
        }

        public static InterfaceAddressBean getMoreBdBooksAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("22");
        }

        public static InterfaceAddressBean getSearchMoreBdBooksAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("23");
        }

        public static InterfaceAddressBean getBookDetailAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("24");
        }

        public static InterfaceAddressBean getSearchAssociationWordsAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("25");
        }

        public static InterfaceAddressBean getSearchAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("26");
        }

        public static InterfaceAddressBean getSearchBooksAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("27");
        }

        public static InterfaceAddressBean getEarnListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("29");
        }

        public static InterfaceAddressBean getConversionListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("30");
        }

        public static InterfaceAddressBean getSubsidyListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("31");
        }

        public static InterfaceAddressBean getSubsidyMessageAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("33");
        }

        public static InterfaceAddressBean getInsertPresentAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("34");
        }

        public static InterfaceAddressBean getVipOrderStatusAddress() {
            // Returns id "40" on the main HTTPS URL; getVipOrderStatusPayAddress returns the same
            // path on the pay-result host.
            return DynamicUrlManager.getInstance().getInterfaceAddress("40");
        }

        public static InterfaceAddressBean getMySidebarAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("46");
        }

        public static InterfaceAddressBean getUpdateBirthDayAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("48");
        }

        public static InterfaceAddressBean getUploadIconAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("49");
        }

        public static InterfaceAddressBean getCheckBookIntegralAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("52");
        }

        public static InterfaceAddressBean getListEarnIntegralByHdAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("55");
        }

        public static InterfaceAddressBean getAddIntegralAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("56");
        }


        public static InterfaceAddressBean getClickAdLogAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("58");
        }


        public static InterfaceAddressBean getgtInfoAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("62");
        }

        public static InterfaceAddressBean getTaskInfoAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("63");
        }

        //检查版本更新
        public static InterfaceAddressBean getCheckVersionAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("68");
        }

        /**
         * 获得请求书架书籍数据的链接
         */
        public static InterfaceAddressBean getBookshelfListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("70");
        }

        public static InterfaceAddressBean getVolumeAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("71");
        }

        public static InterfaceAddressBean getChapterUpdateAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("72");
        }

        public static InterfaceAddressBean getShelfUpdateAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("73");
        }

        public static InterfaceAddressBean getWeChatPayAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("77");
        }

        public static InterfaceAddressBean getUserByInfoAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("80");
        }

        public static InterfaceAddressBean getChapterReadAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("85");
        }

        public static InterfaceAddressBean getDownloadBookDialogAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("86");
        }

        public static InterfaceAddressBean getDownLoadBookAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("87");
        }

        public static InterfaceAddressBean getPhIndexysAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("88");
        }

        public static InterfaceAddressBean getPlaybackAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("90");
        }

        public static InterfaceAddressBean getReadingVideoAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("91");
        }

        public static InterfaceAddressBean getPopupAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("92");
        }

        public static InterfaceAddressBean getPopupGiveUserVipAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("93");
        }

        public static InterfaceAddressBean getRankListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("94");
        }

        public static InterfaceAddressBean getFlIndexysAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("95");
        }

        public static InterfaceAddressBean getCateListNewAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("96");
        }

        public static InterfaceAddressBean getPhIndexysSecondAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("97");
        }

        public static InterfaceAddressBean getCateLogueAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("98");
        }

        //是否为VIP
        public static InterfaceAddressBean getUserVipInfoAddress() {
            // Id "103" is on the main HTTPS URL; getPayVipInfoAddress returns the same path on the
            // pay-center host.
            return DynamicUrlManager.getInstance().getInterfaceAddress("103");
        }

        //评论==增加一条评论
        public static InterfaceAddressBean getAddCommentAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("104");
        }

        //评论==获取评论列表
        public static InterfaceAddressBean getCommentsAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("105");
        }

        public static InterfaceAddressBean getReceiveTaskRewardAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("108");
        }


        public static InterfaceAddressBean getTaskStatusUpdateAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("109");
        }

        public static InterfaceAddressBean getAdConfigureAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("118");
        }

        public static InterfaceAddressBean getAdAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("119");
        }

        public static InterfaceAddressBean getPvUvReportAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("120");
        }

        //loading加载数据
        public static InterfaceAddressBean getLoadingChapterAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("121");
        }
        //获取章节数量
        @Deprecated
        public static InterfaceAddressBean getChapterNumAddress() {
            // Still resolves normally; the annotation only warns callers at compile time.
            return DynamicUrlManager.getInstance().getInterfaceAddress("122");
        }

        public static InterfaceAddressBean getContendAppListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("123");
        }
        //cx/searchChange
        public static InterfaceAddressBean getSearchChangeAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("124");
        }

        public static InterfaceAddressBean getInsertContendAppLogAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("125");
        }

        public static InterfaceAddressBean getTaskListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("126");
        }

        public static InterfaceAddressBean getUserFinishTaskAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("127");
        }
        //获取用户积分数量
        public static InterfaceAddressBean getUserIntegralAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("128");
        }

        //弹窗配置
        public static InterfaceAddressBean getPopupInitAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("134");
        }

        //获取CDN
        public static InterfaceAddressBean getCdnAddress() {
            // The static entry pairs the CDN base with "/cdn", so the server can move this id to
            // another domain through a dynamic entry.
            return DynamicUrlManager.getInstance().getInterfaceAddress("130");
        }

        //获取s3
        public static InterfaceAddressBean getS3Address() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("131");
        }

        public static InterfaceAddressBean getChapterReadNewAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("132");
        }

        //一键绑定接口
        public static InterfaceAddressBean getOneClickBindAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("133");
        }

        //推荐页面数据
        public static InterfaceAddressBean getIndexysLikeMoreAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("135");
        }

        //云书架-=获取书架同步记录
        public static InterfaceAddressBean getBookshelfSyncRecordAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("136");
        }

        //云书架  === 同步书籍
        public static InterfaceAddressBean getSyncUserBookshelfAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("137");
        }

        //云书架   === 拉去书籍信息
        public static InterfaceAddressBean getUserBookshelfAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("138");
        }

        //H5主地址
        public static InterfaceAddressBean getH5Address() {
            // The static request address here is the "H5" marker, not a path, and the domain is
            // empty for packages outside the three known ones.
            return DynamicUrlManager.getInstance().getInterfaceAddress("139");
        }

        //支付结果
        public static InterfaceAddressBean getVipOrderStatusPayAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("140");
        }

        //获取分卷获取链接
        public static InterfaceAddressBean getCdnVolumeAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("141");
        }

        //获取手机消息列表
        public static InterfaceAddressBean getMessagePageListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("142");
        }

        public static InterfaceAddressBean getShenceAddress() {
            // The static entry uses a fixed analytics host, and its request address already
            // carries a query string, so callers should not append another "?".
            return DynamicUrlManager.getInstance().getInterfaceAddress("143");
        }

        //听书
        public static InterfaceAddressBean getListenStateAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("144");
        }

        //排行榜
        public static InterfaceAddressBean getTotalRankingPageAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("145");
        }

        //投放
        public static InterfaceAddressBean getAdHikeBookAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("146");
        }

        //payCenter VIP信息
        public static InterfaceAddressBean getPayVipInfoAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("147");
        }

        //评论数量
        public static InterfaceAddressBean getBookCommentCountAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("148");
        }
        //获取用户偏好
        public static InterfaceAddressBean getUserPreferenceAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("149");
        }

        //更新用户偏好
        public static InterfaceAddressBean getUpdateUserPreferenceAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("150");
        }

        //获取最新一章和精推
        public static InterfaceAddressBean getLastAndAuthorRecommendAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("151");
        }

        //获取新版推荐页图书的信息
        public static InterfaceAddressBean getRecommandBookByBookIdAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("152");
        }

        //获取推荐阅读视频列表
        public static InterfaceAddressBean getBookVideoListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("153");
        }

        //获取阅读页广告链接
        public static InterfaceAddressBean getAdsAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("154");
        }

        //获取可配置提现的列表接口
        public static InterfaceAddressBean getWithdrawConfigListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("155");
        }

        //绑定微信
        public static InterfaceAddressBean getBindWechatAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("156");
        }

        //提交提现配置接口
        public static InterfaceAddressBean getPlaceOrderAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("157");
        }

        //历史提现记录
        public static InterfaceAddressBean getWithdrawHistoryListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("158");
        }

        //================  金币相关的接口      =========
        public static InterfaceAddressBean getUserCoinRecordsAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("159");
        }

        public static InterfaceAddressBean getTodayIncomeCoinAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("160");
        }

        public static InterfaceAddressBean getFinishTaskCoinAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("161");
        }

        public static InterfaceAddressBean getWelfareAwardAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("162");
        }

        //金币任务列表
        public static InterfaceAddressBean getCoinTaskListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("163");
        }

        public static InterfaceAddressBean getUserTaskListWithGroupAddress() {
            // Out of numeric order on purpose of grouping: id "192" sits with the gold-coin task
            // getters and uses the gold-coin base.
            return DynamicUrlManager.getInstance().getInterfaceAddress("192");
        }

        //活动列表
        public static InterfaceAddressBean getWelfareActivityListAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("164");
        }
        //使用该接口获取点币的总条数
        public static InterfaceAddressBean getTotalCoinAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("165");
        }
        //签到数据
        public static InterfaceAddressBean getSignInDetailsViewAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("166");
        }
        //点币首页签到接口
        public static InterfaceAddressBean getSignHomeViewAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("167");
        }
        //补签信息接口
        public static InterfaceAddressBean getSupplementSignViewAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("168");
        }

        //获取签到提醒信息
        public static InterfaceAddressBean getSignTipAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("169");
        }
        //设置签到提醒
        public static InterfaceAddressBean getSetSignTipAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("170");
        }
        //签到
        public static InterfaceAddressBean getSignInClickAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("171");
        }

        //看视频领取奖励
        public static InterfaceAddressBean getAdRewardAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("172");
        }

        //获取连续签到奖励
        public static InterfaceAddressBean getContinuitySignInRewardAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("173");
        }

        //绑定微信
        public static InterfaceAddressBean getUserBindWechatAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("174");
        }
        //保存用户信息
        public static InterfaceAddressBean getSaveUserInfoAddress() {
            return DynamicUrlManager.getInstance().getInterfaceAddress("189");
        }

        public static InterfaceAddressBean getReadAstrictAddress() {
            // Id "190" resolves on the volume base, like the listen-state and CDN-volume ids.
            return DynamicUrlManager.getInstance().getInterfaceAddress("190");
        }

        //添加点币
        public static InterfaceAddressBean getAddCoinAddress() {
            // Id "176" uses the gold-coin base, read again from UrlManager when the table is
            // built, like the other gold-coin ids.
            return DynamicUrlManager.getInstance().getInterfaceAddress("176");
        }

    }
}
