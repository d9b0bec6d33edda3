// Stand-in for Tencent GDT (com.qq.e, Youlianghui) ad SDK, not served by any registry:
// the splash ad. The app only builds one to read getExt(); the stand-in has no extra information.
package com.qq.e.ads.splash;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class SplashAD {

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
    }

    public Map<String, String> getExt() {
        return Collections.emptyMap();
    }
}
