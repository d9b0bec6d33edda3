// Stand-in for the iFlytek (com.iflytek.voiceads) ad SDK, not served by any registry:
// the native ad's listener.
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;

public interface IFLYNativeListener {
    void onAdLoaded(NativeDataRef ad);

    void onAdFailed(AdError error);

    /** The user confirmed a download. */
    void onConfirm();

    /** The user cancelled a download. */
    void onCancel();
}
