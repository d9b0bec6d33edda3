// Stand-in for the Baidu Mobads SDK (not served by any registry): the SDK's global switches, under
// the minified name the app calls. The stand-in only remembers them.
package com.baidu.mobads;

public class m {

    private static boolean switchA;
    private static boolean switchC;

    public static void a(boolean on) {
        switchA = on;
    }

    public static void c(boolean on) {
        switchC = on;
    }
}
