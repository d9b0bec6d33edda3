/*
 * Wraps the push SDK for the app. init configures the SDK and the Android 8+ notification channel,
 * then submits the current registration id and sets the user's tags. postRegistrationId sends an
 * id to the server with a GET request at most once per id. RegistrationIdCallback stores the id
 * under the same preference key after the server accepts it, and later calls compare against that
 * stored id. resetRegistrationId clears the stored id to force a resend. The remaining methods
 * pass stop, resume, opened-report and stopped-state calls straight to the SDK.
 */
package com.ixneren.push.jg;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.network.UrlManager;
import com.common.libraries.log.AppLogger;
import com.common.util.LogUtil;
import com.cysanor.base.okutil.request.GetRequest;

import network.http.client.core.HttpClient;

import java.util.HashSet;
import java.util.Set;

public class JPushManager {

    /**
     * RegistrationIdCallback writes this same literal string after a successful post, so the two
     * must stay equal or the duplicate check in postRegistrationId never matches.
     */
    private static final String REGISTRATION_ID_KEY = "JPUSH_REGISTION_ID";
    private static final String TAG = "JPush";

    /**
     * Private constructor: every member is static.
     */
    private JPushManager() {

    }

    public static String getRegistrationId() {
        return JPushInterface.getRegistrationID(GlobalApp.getInstance());
    }

    /**
     * The SDK is initialised before setChannel and getRegistrationID are called. If the id is
     * still empty here, postRegistrationId returns early, and the REGISTRATION broadcast handled
     * in JPushReceiver posts it later.
     */
    public static void init() {
        JPushInterface.stopCrashHandler(GlobalApp.getInstance());
        JPushInterface.setDebugMode(!AppLogger.isRelease);
        JPushInterface.init(GlobalApp.getInstance());
        JPushInterface.setChannel(GlobalApp.getInstance(), GlobalApp.getInstance().getChannel());

        createNotificationChannel(GlobalApp.getInstance());

        postRegistrationId(JPushInterface.getRegistrationID(GlobalApp.getInstance()));
        setTags();
    }


    /**
     * Clearing the cached id defeats the equality check in postRegistrationId, so the current id
     * is sent again even if it has not changed.
     */
    public static void resetRegistrationId() {
        AppPreferences.getInstance().saveString(REGISTRATION_ID_KEY, "");
        postRegistrationId(getRegistrationId());
    }

    /**
     * Android 8.0的消息推送中，消息通知需要分组和分类显示，必须进行一些特定的初始化操作
     */
    private static void createNotificationChannel(Context context) {
        // Notification channels and groups only exist from API 26, so older devices skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("MyGroupId", "类别");
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);

                // The channel id is the app's package name, and the channel is added to the group
                // created just above with high importance.
                NotificationChannel notificationChannel = new NotificationChannel(GlobalApp.getInstance().getPackageName(), "AppNotification", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setGroup("MyGroupId");
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * push registration id
     */
    public static void postRegistrationId(String registrationId) {

        // jiguan ID不能为空
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }

        // EventLogger receives the id before the cache and user checks, so it gets the id even
        // when no request is sent.
        EventLogger.getInstance().setPushId(registrationId);

        // 如果已经发送成功过一次了， 不再提交服务端
        if (registrationId.equals(AppPreferences.getInstance().getString(REGISTRATION_ID_KEY))) {
            return;
        }

        // When getUserId returns -1, nothing is sent and nothing is cached, so a later call from
        // init, reset or the registration broadcast can still submit the id.
        if (GlobalApp.getInstance().getUserId() == -1)
            return;

        LogUtil.log(TAG, new Object[]{"postRegistrationId" + registrationId});

        // The id travels as the jgcid query parameter, and the callback keeps a copy of the id so
        // it can cache it on success.
        GetRequest<String> request = HttpClient.get(UrlManager.UrlType.getPushIdUrl().toString());
        request.params("jgcid", registrationId, new boolean[0]).execute(new RegistrationIdCallback(registrationId));
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        JPushInterface.reportNotificationOpened(context, msgId);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    /**
     * Collecting the tags in a HashSet merges them when the primary and secondary tags are equal;
     * 0 is passed as the call's sequence number.
     */
    public static void setTags() {
        Set<String> tags = new HashSet<>();
        tags.add(GlobalApp.getInstance().getPrimaryTag());
        tags.add(GlobalApp.getInstance().getSecondaryTag());
        JPushInterface.setTags(GlobalApp.getInstance(), 0, tags);
    }
}
