// Stand-in for Tencent GDT (com.qq.e, Youlianghui) ad SDK, not served by any registry:
// the self-rendered native ad. The app only checks by name (Class.forName) that the SDK is present.
package com.qq.e.ads.nativ;

public class NativeUnifiedAD {
}
