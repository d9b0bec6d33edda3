// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the native ad loader. loadAd answers on the main thread with one plain NatiAd made from the
// position id, or with a(code, message) when there is no position id (no fill).
package com.fftime.ffmob.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fftime.ffmob.model.NatiAd;

import java.util.Map;

public class AdxNativeAdLoader {

    static final int ERROR_NO_FILL = 204;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private final String appId;
    private final String posId;

    public AdxNativeAdLoader(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void loadAd(final e listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || activity == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.a(ERROR_NO_FILL, "no fill: no position id");
                    return;
                }
                listener.a(new NatiAd(activity, posId, requestedTmid(activity, posId)));
            }
        });
    }

    /** Drops the pending answer. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }

    /** The first style the app asked for through the activity's "sdk_req_ext" extra, else "15". */
    public static String requestedTmid(Activity activity, String posId) {
        Object ext = activity.getIntent() == null ? null
                : activity.getIntent().getSerializableExtra("sdk_req_ext");
        if (ext instanceof Map) {
            Object tmids = ((Map<?, ?>) ext).get(posId + "_tmids");
            if (tmids != null && !TextUtils.isEmpty(tmids.toString())) {
                return tmids.toString().split(",")[0].trim();
            }
        }
        return "15";
    }
}
