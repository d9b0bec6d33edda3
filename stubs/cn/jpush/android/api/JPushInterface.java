// Stand-in for the JPush (JiGuang, cn.jpush.android) push SDK, not served by any registry:
// the SDK's entry. It delivers nothing by itself: no message, notification or registration
// broadcast ever comes from it. The registration id is "" until init, then a local id kept in the
// app's preferences ("local-" and a random UUID), stable across starts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean initialized;
    private static boolean stopped;
    private static boolean debugMode;
    private static String channel;
    private static int badgeNumber;
    private static Set<String> tags = Collections.emptySet();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            prefs.edit().putString(KEY_REGISTRATION_ID, "local-" + UUID.randomUUID()).apply();
        }
        initialized = true;
    }

    public static String getRegistrationID(Context context) {
        return initialized ? prefs(context).getString(KEY_REGISTRATION_ID, "") : "";
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void stopCrashHandler(Context context) {
        // The stand-in installs no crash handler.
    }

    public static void setChannel(Context context, String appChannel) {
        channel = appChannel;
    }

    public static void stopPush(Context context) {
        // Only a flag here; JPush itself stops its push service until resumePush.
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        // Only kept in memory here. JPush sends the tags to its server and reports the outcome to
        // a JPushMessageReceiver, which never happens here.
        tags = newTags == null ? Collections.<String>emptySet() : new HashSet<>(newTags);
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    /** 1 when the app may show notifications, else 0. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        // The stand-in has no push server to tell.
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
        // The stand-in has no push server to tell.
    }
}
