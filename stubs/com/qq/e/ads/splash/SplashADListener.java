// Stand-in for Tencent GDT (com.qq.e, Youlianghui) ad SDK, not served by any registry:
// the splash's listener. The app passes none (null), so the stand-in declares no callbacks.
package com.qq.e.ads.splash;

public interface SplashADListener {
}
