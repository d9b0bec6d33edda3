/*
 * Requests the reader's ad for one fixed position and shows it when matching AdvertData arrives on
 * the event bus. The constructor registers and sends the first request at once. pause and resume
 * remove the pending timeout task, and resume re-requests after a pause. release unregisters and
 * drops the activity, loader and handler. After release, the methods guarded by the handler check
 * do nothing.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.MzBookShelfAdLoader;
import com.ixneren.readerapi.EventBus.EventBusHelper;
import com.comm.advert.AdvertCallback;

public class ReaderAdManager
{
    private static final String adPositionId = "GG-81";
    private Activity activity;
    private ReaderAdClickListener listener;
    private MzBookShelfAdLoader adLoader;
    private Handler handler;
    boolean paused;
    int currentAdId;
    private Runnable timeoutTask = new ReaderAdTimeoutTask(this);

    public ReaderAdManager(Activity activity, ReaderAdClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        // register sends its request before the handler is created; it uses only the event bus and
        // AdConfig, not the handler.
        register();
        handler = new Handler(Looper.getMainLooper());
    }

    public void pause() {
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    public void resume() {
        // Acts only after pause, so a resume without a prior pause, or a second resume, sends no
        // extra request.
        if (!paused) {
            return;
        }
        paused = false;
        currentAdId = -1;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            // This is inside the handler check, so once release has nulled the handler, resume
            // clears the flag but sends no request.
            AdConfig.requestAd(adPositionId, currentAdId);
        }
    }

    public void onEventMainThread(AdvertData advertData) {
        // Only data whose advId equals this position string is shown. The loader is created on the
        // first match and reused for later ones.
        if (advertData != null && !TextUtils.isEmpty(advertData.getAdvId()) && adPositionId.equals(advertData.getAdvId())) {
            currentAdId = advertData.getId();
            if (adLoader == null) {
                adLoader = new MzBookShelfAdLoader(activity);
            }
            adLoader.showAd(advertData, listener);
        }
    }

    public void register() {
        EventBusHelper.getDefault().register(this);
        AdConfig.requestAd(adPositionId, -1);
    }

    public void release() {
        EventBusHelper.getDefault().unregister(this);
        activity = null;
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        if (handler != null) {
            // The null token removes every pending callback and message, including the timeout
            // task.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Each call records the id and replaces any pending timeout, so only one task is ever queued,
     * due 2000 ms after the latest call.
     */
    public void scheduleTimeout(final int adId) {
        currentAdId = adId;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 2000L);
        }
    }

    public interface ReaderAdClickListener extends AdvertCallback {
        void onClick(AdvertData advertData);
    }
}
