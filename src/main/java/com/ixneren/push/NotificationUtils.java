/*
 * Gathers notification options through chained setters and turns them into a NotificationCompat
 * notification on the channel named after the package. Options stay on the instance, so later
 * build or show calls reuse them until they are changed. Title, text and icon are passed with each
 * call, and show builds the notification and posts it through a NotificationManager that is looked
 * up once and kept.
 */
package com.ixneren.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * 通知栏工具: 链式设置通知的各项属性, 再 build 或直接 show. 渠道 id 为包名 (JPushManager 创建该渠道)
 */
public class NotificationUtils {
    private final Context context;
    private NotificationManager notificationManager;
    private boolean autoCancel;
    private PendingIntent contentIntent;
    private String ticker;
    private RemoteViews contentView;
    private Uri sound;
    /**
     * When never set this stays 0, which is NotificationCompat's default priority.
     */
    private int priority;
    private long[] vibrate;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * Looked up on first use and kept for this instance.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public NotificationUtils setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationUtils setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationUtils setContentView(RemoteViews contentView) {
        this.contentView = contentView;
        return this;
    }

    public NotificationUtils setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtils setVibrate(long[] vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public Notification build(String title, String content, int icon) {
        // The package name serves as the channel id, and on devices that use notification channels
        // the notification shows only if that channel already exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName())
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(autoCancel)
                .setPriority(priority)
                .setWhen(System.currentTimeMillis());
        // Optional parts are set only when given, so the builder's own defaults stay in place for
        // any left null.
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (contentView != null) {
            // A custom RemoteViews layout takes the place of the standard title-and-text layout.
            builder.setContent(contentView);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (vibrate != null) {
            builder.setVibrate(vibrate);
        }
        return builder.build();
    }

    public void show(int notifyId, String title, String content, int icon) {
        // Posting again with the same notifyId replaces the earlier notification instead of adding
        // another.
        getNotificationManager().notify(notifyId, build(title, content, icon));
    }
}
