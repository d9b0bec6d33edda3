// Stand-in for Tencent GDT (com.qq.e, Youlianghui) ad SDK, not served by any registry:
// whether the app runs the SDK in several processes. The stand-in only remembers it.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {

    private static boolean multiProcess;

    public static boolean isMultiProcess() {
        return multiProcess;
    }

    public static void setMultiProcess(boolean multi) {
        multiProcess = multi;
    }
}
