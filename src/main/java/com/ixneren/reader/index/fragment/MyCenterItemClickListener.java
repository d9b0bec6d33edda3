/*
 * Handles taps in the personal center list by dispatching on the tapped item's url string. Paths
 * starting with cx/ open the daily sign screen or a web page built on the main url. http links
 * open in the web activity. Names starting with com. are loaded as activity classes by reflection.
 * set/ paths run settings actions such as the update check, binding, about, sharing, feedback and
 * VIP. Unless a branch returns early, the url is reported to the fragment for statistics at the
 * end.
 */
package com.ixneren.reader.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.reader.index.adapter.MyCenterAdapter;
import com.ixneren.reader.index.entity.SidebarData;
import com.ixneren.reader.integral.IntegralRecordActivity;
import com.ixneren.reader.ui.QRCodeShareActivity;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.RecommendWebActivity;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.reader.util.stats.BuryingPointUtils;
import com.ixneren.readerapi.network.UrlManager;

class MyCenterItemClickListener implements MyCenterAdapter.OnItemClickListener {

    private final MyCenterFragment fragment;

    MyCenterItemClickListener(MyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i) {
        // The position is stored before any check, so it is recorded even when the item has no
        // url.
        fragment.clickPosition = i;
        // i must be a valid index into the sidebar data; a null entry is ignored.
        SidebarData itemData = fragment.mSliderDatas.get(i);
        if (itemData != null) {
            String url = itemData.getUrl();
            // A null or empty url does nothing, and no statistics are reported.
            if (TextUtils.isEmpty(url)) return;
            // These exact paths are tested before the generic cx/ prefix, so they never reach the
            // web page branch below.
            if ("cx/intShop/integralGetList".equals(url)) {
                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), IntegralRecordActivity.class));
            } else if ("cx/user/myVip".equals(url)) {
                Intent intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                String url1 = UrlManager.getVipCenter("2527&1-1", "my_vip_entry2");
                intent.putExtra("url", url1);
                intent.putExtra("web_refresh_flag", 333);
                if (null != fragment.getActivity()) {
                    fragment.getActivity().startActivity(intent);
                }
            } else if (url.startsWith("cx/")) {
                // Daily sign opens its own screen and returns early, which skips the statistics
                // report at the end.
                if (url.equals("cx/user/dailySign")) {
                    ReaderNavigator.openDailySign(fragment.getMainActivty());
                    return;
                }
                // A relative path is joined to the main url with a slash and then passed through
                // getUrlForMoreParams; for example, cx/abc becomes main url + "/cx/abc" plus
                // whatever that call adds.
                String fullUrl = UrlManager.getUrlForMoreParams(UrlManager.getMainUrl() + "/" + url);
                Intent intent;
                // Order matters here: a url containing both dbredirect and discover is treated as
                // dbredirect.
                if (url.contains("dbredirect")) {
                    // dbredirect pages need a logged-in user. Without one, a toast is shown and
                    // the method returns before reporting.
                    if (GlobalApp.getInstance().getLoginUser() == null) {
                        ToastUtil.showShortToast("请先登录！");
                        return;
                    }
                    StatisticsManager.getInstance().logEvent("2043", "1-1");
                    intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                    intent.putExtra("duiba_from", 1);
                } else if (url.contains("discover")) {
                    intent = new Intent(fragment.getActivity(), RecommendWebActivity.class);
                } else {
                    intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                }
                // The from extra carries the raw relative path, so the page knows which entry
                // opened it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", fullUrl);
                intent.putExtra("from", url);
                if (null != fragment.getActivity()) {
                    fragment.getActivity().startActivity(intent);
                }
            } else if (url.startsWith("http")) {
                String fullUrl = UrlManager.getUrlForMoreParams(url);
                Intent intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", fullUrl);
                if (null != fragment.getActivity()) {
                    fragment.getActivity().startActivity(intent);
                }
            } else if (url.startsWith("com.")) {
                if (url.endsWith("JXNewsEmbedPortalActivity")) {
                    StatisticsManager.getInstance().logEvent("2018", "1-1");
                }

                // This class name is logged and replaced by another before lookup, so the final
                // report receives the replaced name.
                if (url.equals("com.cysanor.lygamesdk.LyGameListActivity")) {
                    StatisticsManager.getInstance().logEvent("2516", "1-1");
                    url = "com.cysanor.lbgamesdk.LbGameListActivity";
                }

                Class clazz = null;
                // An unknown class is printed and ignored. No activity starts and onModuleOpened
                // is skipped.
                try {
                    clazz = Class.forName(url);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (clazz != null) {
                    Intent intent = new Intent(fragment.getActivity(), clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "MyCenter");
                    if (null != fragment.getActivity()) {
                        fragment.getActivity().startActivity(intent);
                    }

                    GlobalApp.getInstance().onModuleOpened((Context) fragment.getActivity());
                }
            } else if (url.startsWith("set/check_update_app")) {
                // An update is offered only when version info exists, its code is 0 and isUpdate
                // is 1; otherwise a toast is shown.
                if (null != fragment.getMainActivty().versionInfo && fragment.getMainActivty().versionInfo.getCode() == 0 && fragment.getMainActivty().versionInfo.getIsUpdate() == 1) {
                    fragment.getMainActivty().mineUpdateApkClick();
                } else {
                    ToastUtil.showShortToast("当前最新版本");
                }
            } else if (url.startsWith("set/bind_phone")) {
                // Phone binding only records a statistics point; no screen is opened.
                BuryingPointUtils.record(fragment.getActivity(), "2505", new String[]{"1-1"});
            } else if (url.startsWith("set/bind_weixin")) {
                Intent intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                String url1 = UrlManager.getBindThidWxUrl();
                intent.putExtra("url", url1);
                if (null != fragment.getActivity()) {
                    fragment.getActivity().startActivity(intent);
                }
            } else if (url.startsWith("set/about_us")) {
                Intent intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                String url1 = UrlManager.getNewAboutUs();
                intent.putExtra("url", url1);
                if (null != fragment.getActivity()) {
                    fragment.getActivity().startActivity(intent);
                }
            } else if (url.startsWith("set/friends_share")) {
                Intent intent = new Intent(fragment.getActivity(), QRCodeShareActivity.class);
                // The share screen receives an empty url extra.
                intent.putExtra("url", "");
                if (null != fragment.getActivity()) {
                    fragment.getActivity().startActivity(intent);
                }
            } else if (url.startsWith("set/suggest_back")) {
                Intent intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                String url1 = UrlManager.geteedbackUrl();
                intent.putExtra("url", url1);
                if (null != fragment.getActivity()) {
                    fragment.getActivity().startActivity(intent);
                }
            } else if (url.startsWith("set/myCenterVip")) {
                Intent intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
                String url1 = UrlManager.getVipCenter("2527&1-1", "my_vip_entry2");
                intent.putExtra("url", url1);
                intent.putExtra("web_refresh_flag", 333);
                // Starts through the fragment itself rather than through getActivity().
                fragment.startActivity(intent);
            }
            // Reached by every branch that did not return early, including urls that match no
            // branch.
            fragment.reportBuryingPoint(url);
        }
    }
}
