// Stand-in for the Baidu Mobads SDK (not served by any registry): the native (feed) ad loader.
// makeRequest answers on the main thread with one plain ad made from the ad place id, or with
// onNativeFail when there is no ad place id (no fill).
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /** Also told of clicks and of the landing page being closed. */
    public interface FeedLpCloseListener extends BaiduNativeNetworkListener {
        void onAdClick(NativeResponse response);

        void onLpClosed();
    }

    /** Also told whether the ad's video was cached. */
    public interface VideoCacheListener extends FeedLpCloseListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final String adPlaceId;
    private BaiduNativeNetworkListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        // The parameters are ignored and nothing goes over the network, unlike Baidu's loader,
        // which requests the ad from its server.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaiduNativeNetworkListener l = listener;
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(adPlaceId)) {
                    l.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> list = new ArrayList<>();
                list.add(new XAdNativeResponse(adPlaceId, l));
                if (l instanceof VideoCacheListener) {
                    ((VideoCacheListener) l).onVideoDownloadSuccess();
                }
                l.onNativeLoad(list);
            }
        });
    }

    /** Drops the listener: an answer still pending is not delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
