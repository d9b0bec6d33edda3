package com.ixneren.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixneren.reader.ui.listener.ListenerRegistry;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.cysanor.mt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushHelper {
    private static final String LOG_TAG = "PushHelper";
    private static final String NOTIFY_ID_KEY = "PUSH_NOTIFY_ID";
    private static final String NOTIFY_NAME_KEY = "PUSH_NOTIFY_NAME";
    private static NotificationManager notificationManager;

    private PushHelper() {
    }

    // 解析收到的通知信息，展示通知栏或者直接跳转
    public static void dispatch(Context context, PushProvider provider, PushType type, String msgId, String isShow, String title, String content, String pushUrl) {
        if (isShow != null && isShow.equals("1")) {
            Intent intent = buildLandingIntent(context, provider, type, msgId, pushUrl);
            if (intent == null) {
                return;
            }
            int notifyId = 0;
            try {
                notifyId = pushUrl.hashCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

            showNotification(context, title, content, notifyId, intent);
        } else {
            Intent intent = buildLandingIntent(context, provider, type, msgId, pushUrl);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void showStandInsideMessage(Context context, PushType type, String pushId, String title, String content, String pageType, String pageValue) {
        int notifyId = 0;
        try {
            String id = pushId.substring(0, 6);
            notifyId = Integer.parseInt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String key = "StandInsideMessage";
        int count = 0;
        String cacheCount = ACacheHelper.get(context).getAsString(key);
        if (!TextUtils.isEmpty(cacheCount)) {
            count = Integer.parseInt(cacheCount);
        }
        AppLogger.debug(key, "get" + count);
        count++;
        AppLogger.debug(key, "add" + count);
        ACacheHelper.get(context).put(key, String.valueOf(count));
        int i = GlobalApp.getInstance().getActiveCount();
        ListenerRegistry.notifyMessageCount(count);

        if (i > 0) {
            return;
        }

        long[] pattern = {0, 500, 1000, 1500};

        Intent landingIntent = PushLandingActivity.buildAppRunningIntent(context, type, pushId, pageType, pageValue, false);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, landingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        new NotificationUtils(context).setAutoCancel(false).setContentIntent(pageType.equals("1") ? null : contentIntent).setTicker(title).setContentView(buildNotificationView(context, title, content)).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setPriority(0).setVibrate(pattern).show(notifyId, TextUtils.isEmpty(title) ? GlobalApp.getInstance().getString(R.string.app_name) : title, TextUtils.isEmpty(content) ? "" : content, com.mianfeia.book.R.drawable.logo);
    }

    private static void showNotification(Context context, String title, String content, int notifyId, Intent landingIntent) {
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), com.mianfeia.book.R.layout.notification);
        mRemoteViews.setTextViewText(com.example.bdsdk.R.id.notification_title, title);
        mRemoteViews.setTextViewText(com.mianfeia.book.R.id.notification_name, content);
        mRemoteViews.setImageViewResource(com.mianfeia.book.R.id.notification_icon, com.mianfeia.book.R.drawable.logo);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, landingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.setContentView(mRemoteViews);
        mNotificationUtils.setContentIntent(contentIntent);
        mNotificationUtils.setAutoCancel(true);
        Notification notification = mNotificationUtils.build(title, content, com.mianfeia.book.R.drawable.logo);
        mNotificationUtils.getNotificationManager().notify(notifyId, notification);
    }

    private static RemoteViews buildNotificationView(Context context, String title, String content) {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        String date = sf.format(new Date());
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), com.mianfeia.book.R.layout.notification2);
        mRemoteViews.setTextViewText(R.id.push_notification_style_1_title, title);
        mRemoteViews.setTextViewText(R.id.push_notification_style_1_content, content);
        mRemoteViews.setTextViewText(R.id.push_notification_style_1_date, sf.format(new Date()));
        return mRemoteViews;
    }

    public static void startLandingActivity(Context context, PushType type, String pushId, String title, String content, String pageType, String pageValue) {
        Intent landingIntent = PushLandingActivity.buildAppRunningIntent(context, type, pushId, pageType, pageValue, false);
        context.startActivity(landingIntent);
    }

    public static Intent buildLandingIntent(Context context, PushProvider provider, PushType type, String msgId, String pushUrl) {
        return PushLandingActivity.buildIntent(context, provider, type, msgId, pushUrl, ScreenUtils.isScreenOn(context));
    }

    /**
     * 推送服务提供商
     */
    public enum PushProvider {
        JPush, GeTui, UPush
    }

    /**
     * 推送消息的类型
     */
    public enum PushType {
        Notification,
        Message,
        StandInsideMessage,
    }
}
