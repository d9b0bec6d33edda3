/*
 * Inserts SDK feed ads into a RecyclerView's backing list at the position each ad's config gives,
 * requests their content from one of two SDKs, and keeps loaded ads in a per-slot cache. addAdvert
 * places a placeholder row, marks the slot id in loadingAdvIds and starts a load. The callback
 * classes then fill the row through insertOrUpdateAd, put it into cachedAds and clear the loading
 * mark. Every list change is made under a lock on the items list and is followed by the matching
 * adapter notification, so the list and the adapter stay in step.
 */
package com.ixneren.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.ixneren.reader.index.entity.ListNoResultItem;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.common.libraries.log.AppLogger;
import com.mianfeia.book.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdFeedsManager {

    public interface AdClickListener {
        void onAdClick(View v, String url);
    }

    public interface AdRemovedListener {
        void onAdRemoved(String advId);
    }

    static final String TAG = "r";
    private final List<Object> items;
    private final Context context;
    private final RecyclerView.Adapter adapter;
    /**
     * Holds the manager fetched by the latest TT SDK load; TtSdkFeedsCallback reads it on success,
     * and each new load overwrites it.
     */
    AdvertViewWrapper sdkFeedsManager;
    @Nullable
    AdRemovedListener adRemovedListener;
    /**
     * Slot ids with a request in flight; addAdvert ignores a slot while its id is here, and the
     * load paths and callbacks remove it so the slot can be requested again.
     */
    final Set<String> loadingAdvIds;
    /**
     * Loaded ads keyed by slot id; a later addAdvert for the same slot reuses the entry instead of
     * sending a new request.
     */
    final Map<String, BoardAdInfo> cachedAds;
    @Nullable
    private AdClickListener adClickListener;

    /**
     * items must be the list the adapter renders, because the indices passed to the notify calls
     * are indices into it.
     */
    public AdFeedsManager(@NonNull Context context, @NonNull List<Object> items, @NonNull RecyclerView.Adapter adapter) {
        this.context = context;
        this.items = items;
        this.adapter = adapter;
        loadingAdvIds = new HashSet<>();
        cachedAds = new HashMap<>();
    }

    private void loadBaiduAd(BoardAdInfo advert) {
        // The placement id comes from config first; the string resources below are used only for
        // these four slot ids.
        String mainId = AdConfig.getPlacementId(advert.getOriginal().getSdkId(), advert.getAdvId());
        if (TextUtils.isEmpty(mainId)) {
            if (TextUtils.equals("GG-74", advert.getAdvId())) {
                mainId = context.getString(R.string.baidu_store_feeds_id_1);
            } else if (TextUtils.equals("GG-75", advert.getAdvId())) {
                mainId = context.getString(R.string.baidu_store_feeds_id_2);
            } else if (TextUtils.equals("GG-76", advert.getAdvId())) {
                mainId = context.getString(R.string.baidu_store_feeds_id_3);
            } else if (TextUtils.equals("GG-77", advert.getAdvId())) {
                mainId = context.getString(R.string.baidu_store_feeds_id_4);
            }
        }
        // Without an id no request is made, so the slot leaves loadingAdvIds and a later addAdvert
        // can retry.
        if (TextUtils.isEmpty(mainId)) {
            loadingAdvIds.remove(advert.getAdvId());
            return;
        }
        AdReporter.reportSdkRequest(advert.getAdvId(), advert.getOriginal().getSdkId(),
                advert.getAdId(), mainId, "默认");

        BaiduNative baiduNative = new BaiduNative(context,
                mainId, new BaiduFeedsCallback(this, advert));
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNative.makeRequest(requestParameters);
    }

    private void loadTtSdkAd(final BoardAdInfo advert) {
        String mainId = AdConfig.getPlacementId(advert.getOriginal().getSdkId(), advert.getAdvId());
        String appId = AdConfig.getAppId(advert.getOriginal().getSdkId());
        if (TextUtils.isEmpty(mainId)) {
            if (TextUtils.equals(advert.getAdvId(), "GG-74")) {
                mainId = context.getString(R.string.ttsdk_store_feeds_id_1);
            } else if (TextUtils.equals(advert.getAdvId(), "GG-75")) {
                mainId = context.getString(R.string.ttsdk_store_feeds_id_2);
            } else if (TextUtils.equals(advert.getAdvId(), "GG-76")) {
                mainId = context.getString(R.string.ttsdk_store_feeds_id_3);
            } else if (TextUtils.equals(advert.getAdvId(), "GG-77")) {
                mainId = context.getString(R.string.ttsdk_store_feeds_id_4);
            }
        }
        // The app id resource is used only for the same four slots; any other slot with no
        // configured app id stops here.
        if (TextUtils.isEmpty(appId) && (TextUtils.equals(advert.getAdvId(), "GG-74")
                || TextUtils.equals(advert.getAdvId(), "GG-75")
                || TextUtils.equals(advert.getAdvId(), "GG-76")
                || TextUtils.equals(advert.getAdvId(), "GG-77"))) {
            appId = context.getString(R.string.ttsdk_app_id);
        }
        if (TextUtils.isEmpty(mainId) || TextUtils.isEmpty(appId)) {
            loadingAdvIds.remove(advert.getAdvId());
            return;
        }
        AdReporter.reportSdkRequest(advert.getAdvId(), advert.getOriginal().getSdkId(),
                advert.getAdId(), mainId, appId);
        // The requested image size is 122 by 81 dp, converted to pixels.
        int width = ScreenUtils.dpToPx(122);
        int height = ScreenUtils.dpToPx(81);
        // A load happens only when a manager is registered under this class name; context must be
        // an Activity here or the cast throws.
        if (GlobalApp.getInstance().getAdManagers().containsKey("com.ixretra.ttadsdk.TTFeedsAdManager")) {
            sdkFeedsManager = (AdvertViewWrapper) GlobalApp.getInstance().getAdManagers().get("com.ixretra.ttadsdk.TTFeedsAdManager");
            sdkFeedsManager.loadFeeds((Activity) context, mainId, width, height, new TtSdkFeedsCallback(this, advert));
        }
    }

    final void insertOrUpdateAd(BoardAdInfo advert) {
        synchronized (items) {
            // indexOf relies on BoardAdInfo.equals, so a placeholder added earlier is matched and
            // updated in place and keeps its row.
            int pos = items.indexOf(advert);
            if (pos != -1) {
                BoardAdInfo ad = (BoardAdInfo) items.get(pos);
                ad.setAdInfo(advert.getAdInfo());
                ad.setOriginal(advert.getOriginal());
                ad.setAdId(advert.getAdId());
                ad.setId(advert.getId());
                adapter.notifyItemChanged(pos);
            } else {
                // bookLocation is 1-based; e.g. a value of 3 puts the ad at index 2.
                int insertPos = advert.getOriginal().getBookLocation() - 1;
                items.add(insertPos, advert);
                adapter.notifyItemInserted(insertPos);
            }
        }
    }

    public void addAdvert(final String advId, final AdvertData advert) {
        // Returns early when there is no config, a non-positive location, an empty or no-result
        // list, a list too short for the position, or a load already running for this slot. E.g.
        // bookLocation 3 needs at least 2 items, so adding at index 2 stays in bounds.
        if (advert == null || advert.getBookLocation() <= 0 || items.isEmpty()
                || items.get(0) instanceof ListNoResultItem
                || items.size() < advert.getBookLocation() - 1 || loadingAdvIds.contains(advId)) {
            return;
        }
        final BoardAdInfo boardAdInfo = new BoardAdInfo(advId);
        boardAdInfo.setRequestTime(System.currentTimeMillis());
        if (advert.isVisiable()) {
            boardAdInfo.setId(advert.getId());
            boardAdInfo.setAdId(advert.getAdId());
            boardAdInfo.setOriginal(advert);
            // A cached entry is used only when both its config and its loaded content are set;
            // otherwise the new placeholder is inserted and a fresh request follows.
            if(cachedAds.containsKey(advId)){
                BoardAdInfo cacheBoardAdInfo = cachedAds.get(advId);
                if(cacheBoardAdInfo != null && cacheBoardAdInfo.getOriginal() != null && cacheBoardAdInfo.getAdInfo() != null){
                    insertAdItem(cacheBoardAdInfo);
                    AppLogger.info(TAG, "hit the cache advId: " + advId);
                    // A cache hit returns before any SDK request is sent.
                    return;
                }else {
                    insertAdItem(boardAdInfo);
                }
            } else {
                insertAdItem(boardAdInfo);
            }

            AppLogger.info(TAG, "addAd advId: " + advert.getAdvId());
            // Only adType 4 starts an SDK load, with the SDK chosen by the sdkId prefix. The slot
            // is marked as loading before the call, so a repeated addAdvert during the request is
            // ignored. For any other type only the placeholder stays.
            if (advert.getAdType() == 4) {
                if (advert.getSdkId().startsWith("TT_SDK")) {
                    loadingAdvIds.add(advId);
                    loadTtSdkAd(boardAdInfo);
                } else if (advert.getSdkId().startsWith("BAI_DU")) {
                    loadingAdvIds.add(advId);
                    loadBaiduAd(boardAdInfo);
                }
            }
        } else {
            // A hidden advert removes any matching row; the new BoardAdInfo serves only as the
            // equals probe.
            synchronized (items) {
                int pos = items.indexOf(boardAdInfo);
                if (pos != -1) {
                    items.remove(pos);
                    adapter.notifyItemRemoved(pos);
                }
            }
        }
    }

    /**
     * 清除缓存试图
     */
    public void clearCache() {
        BoardAdInfo boardAdInfo;
        // Each cached row keeps its place but loses its content, and the adapter redraws it at
        // bookLocation - 1; getOriginal must be non-null.
        for (Map.Entry<String, BoardAdInfo> entry : cachedAds.entrySet()) {
            boardAdInfo = entry.getValue();
            if (boardAdInfo != null) {
                boardAdInfo.setAdInfo(null);
                int pos = boardAdInfo.getOriginal().getBookLocation() - 1;
                adapter.notifyItemChanged(pos);
            }
        }
        cachedAds.clear();
    }

    private void insertAdItem(BoardAdInfo boardAdInfo) {
        synchronized (items) {
            int pos = items.indexOf(boardAdInfo);
            // Unlike insertOrUpdateAd, this leaves an existing row untouched.
            if (pos == -1) {
                int insertPos = boardAdInfo.getOriginal().getBookLocation() - 1;
                items.add(insertPos, boardAdInfo);
                adapter.notifyItemInserted(insertPos);
            }
        }
    }

    public void removeCachedAd(String advId) {
        // Does the same as clearCache for one slot; an unknown id does nothing.
        BoardAdInfo boardAdInfo = cachedAds.remove(advId);
        if (boardAdInfo != null) {
            boardAdInfo.setAdInfo(null);
            int pos = boardAdInfo.getOriginal().getBookLocation() - 1;
            adapter.notifyItemChanged(pos);
        }
    }

    public void setAdRemovedListener(@Nullable AdRemovedListener adRemovedListener) {
        this.adRemovedListener = adRemovedListener;
    }

    public void setAdClickListener(@Nullable AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }
}
