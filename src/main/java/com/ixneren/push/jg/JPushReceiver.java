/*
 * Receives the push SDK's broadcasts and branches on the intent action. A registration refreshes
 * the server-side id and the tags, and a connection that comes up re-applies the tags. Custom
 * messages and opened notifications parse the EXTRA JSON, whose notification_type chooses the
 * path. Type "1" (also used when the field is missing or null) goes through PushHelper's dispatch
 * or landing intent. Type "2" shows or opens an in-site message, and other types are ignored.
 * Received notifications are only logged as arrivals.
 */
package com.ixneren.push.jg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixneren.push.PushHelper;
import com.ixneren.reader.ui.listener.ListenerRegistry;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.common.libraries.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送广播接收
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The id can arrive here after init found none; postRegistrationId drops empty ids and ids
        // the server already accepted, so repeats are harmless.
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            String jPushId = intent.getExtras().getString(
                    "cn.jpush.android.REGISTRATION_ID");

           AppLogger.info(TAG, "registration id: " + jPushId);
           JPushManager.postRegistrationId(jPushId);
            JPushManager.setTags();

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            // A custom message with an empty EXTRA does nothing at all, not even the arrival log
            // below.
            Bundle bundle = intent.getExtras();
            String msgId = bundle.getString("cn.jpush.android.MSG_ID");
            String title = bundle.getString("cn.jpush.android.TITLE");
            String content = bundle.getString("cn.jpush.android.MESSAGE");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String actionData = null;
            String pageType;
            String pageValue;
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jBodyObj = new JSONObject(extra);
                    String mType;
                    // A missing or JSON-null notification_type falls back to "1"; for example,
                    // {"action_data":"x"} is treated as type "1".
                    if (jBodyObj.has("notification_type") && !jBodyObj.isNull("notification_type")) {
                        mType = jBodyObj.optString("notification_type");
                    } else {
                        mType = "1";
                    }
                    // The arrival is logged before the switch, so unknown types are still
                    // recorded; malformed JSON throws earlier and skips logging.
                    EventLogger.getInstance().logEvent("pushArrived", msgId, content, mType);


                    // String switch: only "1" and "2" act, and any other type value ends handling
                    // here.
                    switch (mType) {
                        case "1":
                            // actionData stays null when action_data is absent, and that null is
                            // what dispatch receives.
                            if (jBodyObj.has("action_data") && !jBodyObj.isNull("action_data")) {
                                actionData = jBodyObj.optString("action_data");
                            }
                            AppLogger.debug(TAG, "MESSAGE_RECEIVED" + extra);
                            PushHelper.dispatch(context,
                                    PushHelper.PushProvider.JPush,
                                    PushHelper.PushType.Message,
                                    bundle.getString("cn.jpush.android.MSG_ID"),
                                    "1", title, content, actionData);
                            break;
                        case "2": // 站内信通知类型
                            // page_type and page_value fall back to empty strings when absent or
                            // null.
                            pageType = "";
                            if (jBodyObj.has("page_type") && !jBodyObj.isNull("page_type")) {
                                pageType = jBodyObj.optString("page_type");
                            }

                            pageValue = "";
                            if (jBodyObj.has("page_value") && !jBodyObj.isNull("page_value")) {
                                pageValue = jBodyObj.optString("page_value");
                            }

                            // 显示站内信通知
                            PushHelper.showStandInsideMessage(
                                    context,
                                    PushHelper.PushType.StandInsideMessage,
                                    bundle.getString("cn.jpush.android.MSG_ID"),
                                    title,
                                    content,
                                    pageType,
                                    pageValue
                            );
                            break;
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA JSON ends handling of this broadcast after printing the
                    // stack trace.
                    e.printStackTrace();
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            // Notification arrivals are only logged; the SDK's own notification display is not
            // altered here.
            Bundle bundle = intent.getExtras();
            String title = bundle.getString("cn.jpush.android.TITLE");
            String content = bundle.getString("cn.jpush.android.MESSAGE");
            String msgId = bundle.getString("cn.jpush.android.MSG_ID");
            String extra = bundle.getString("cn.jpush.android.EXTRA");

            // Starts as an empty string rather than null, so the log gets "" when EXTRA or
            // action_data is absent.
            String actionData = "";
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jBodyObj = new JSONObject(extra);
                    String mType;
                    if (jBodyObj.has("notification_type") && !jBodyObj.isNull("notification_type")) {
                        mType = jBodyObj.optString("notification_type");
                    } else {
                        mType = "1";
                    }
                    // Only type "1" reads action_data; type "2" and any other type leave
                    // actionData as "".
                    switch (mType) {
                        case "1":
                            if (jBodyObj.has("action_data") && !jBodyObj.isNull("action_data")) {
                                actionData = jBodyObj.optString("action_data");
                            }
                            break;
                        case "2":
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Placed after the try block, so the arrival is logged even when EXTRA is empty or its
            // JSON fails to parse.
            EventLogger.getInstance().logEvent("pushArrived",msgId, actionData,"ACTION_NOTIFICATION_RECEIVED");
            AppLogger.info(TAG, "cn.jpush.android.intent.NOTIFICATION_RECEIVED");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            AppLogger.info(TAG, "cn.jpush.android.intent.NOTIFICATION_OPENED");
            // An opened notification with an empty EXTRA is logged above but opens nothing.
            Bundle bundle = intent.getExtras();
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String title = bundle.getString("cn.jpush.android.TITLE");
            String content = bundle.getString("cn.jpush.android.MESSAGE");
            String actionData = null;
            String pageType;
            String pageValue;
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jBodyObj = new JSONObject(extra);
                    String mType;
                    if (jBodyObj.has("notification_type") && !jBodyObj.isNull("notification_type")) {
                        mType = jBodyObj.optString("notification_type");
                    } else {
                        mType = "1";
                    }
                    // action_data is read for every type here, but only the type "1" branch passes
                    // it on.
                    if (jBodyObj.has("action_data") && !jBodyObj.isNull("action_data")) {
                        actionData = jBodyObj.optString("action_data");
                    }
                    switch (mType) {
                        case "1":
                            // Type "1" opens the landing screen that PushHelper builds from the
                            // message id and action data.
                            context.startActivity(
                                    PushHelper.buildLandingIntent(
                                            context,
                                            PushHelper.PushProvider.JPush,
                                            PushHelper.PushType.Notification,
                                            bundle.getString("cn.jpush.android.MSG_ID"),
                                            actionData));


                            break;
                        case "2": // 站内信通知类型
                            pageType = "";
                            if (jBodyObj.has("page_type") && !jBodyObj.isNull("page_type")) {
                                pageType = jBodyObj.optString("page_type");
                            }

                            pageValue = "";
                            if (jBodyObj.has("page_value") && !jBodyObj.isNull("page_value")) {
                                pageValue = jBodyObj.optString("page_value");
                            }

                            // 更新站内信未读数量
                            String msgCount = ACacheHelper.getInstance(context).getString("StandInsideMessage");
                            int msCount = 0;
                            if (!TextUtils.isEmpty(msgCount)) {
                                msCount = Integer.parseInt(msgCount);
                            }
                            if (msCount > 0) {
                                msCount-- ;
                            } else {
                                msCount = 0;
                            }
                            ACacheHelper.getInstance(context).putString("StandInsideMessage", String.valueOf(msCount));
                            ListenerRegistry.notifyUnreadCount(msCount);

                            // 到站内信指定页面
                            PushHelper.startLandingActivity(
                                    context,
                                    PushHelper.PushType.StandInsideMessage,
                                    bundle.getString("cn.jpush.android.MSG_ID"),
                                    title,
                                    content,
                                    pageType,
                                    pageValue
                            );
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
            // Falls back to false when the extra is absent, so the tags are re-applied only on a
            // reported reconnection.
            boolean connected = intent.getExtras().getBoolean("cn.jpush.android.CONNECTION_CHANGE",
                    false);
            if (connected) {
                JPushManager.setTags();
            }
        }
    }
}
