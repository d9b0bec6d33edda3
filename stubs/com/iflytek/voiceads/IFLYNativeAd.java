// Stand-in for the iFlytek (com.iflytek.voiceads) ad SDK, not served by any registry:
// the native ad loader. loadAd answers on the main thread with one plain ad made from the position
// id, or onAdFailed when there is no position id (no fill).
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;

import java.util.HashMap;
import java.util.Map;

public class IFLYNativeAd {

    static final int ERROR_NO_FILL = 70200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final IFLYNativeListener listener;
    private final Map<String, Object> parameters = new HashMap<>();

    public IFLYNativeAd(Context context, String posId, IFLYNativeListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setParameter(String key, Object value) {
        // Kept but never read here, while iFlytek applies these settings to the ad request.
        parameters.put(key, value);
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(new AdError(ERROR_NO_FILL, "no fill: no position id"));
                    return;
                }
                listener.onAdLoaded(new NativeDataRef(posId));
            }
        });
    }
}
