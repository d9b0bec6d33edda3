package com.ixneren.push;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiveActivity extends AppCompatActivity {
    private static final String TAG = "PushReceiveActivity";
    private static final String EXTRA_MSG_ID = "msg_id";
    private static final String EXTRA_ROM_TYPE = "rom_type";
    private static final String EXTRA_N_TITLE = "n_title";
    private static final String EXTRA_N_CONTENT = "n_content";
    private static final String EXTRA_N_EXTRAS = "n_extras";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleNotificationOpen();
        finish();
    }

    private void handleNotificationOpen() {
        LogUtil.info(TAG, "用户点击打开了通知");
        String content = null;
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString("JMessageExtra");
        }

        LogUtil.debug(TAG, "msg content is " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject modelObj = new JSONObject(content);
            String msgId = modelObj.optString(EXTRA_MSG_ID);
            byte romType = (byte) modelObj.optInt(EXTRA_ROM_TYPE);
            String title = modelObj.optString(EXTRA_N_TITLE);
            String nContent = modelObj.optString(EXTRA_N_CONTENT);
            String extras = modelObj.optString(EXTRA_N_EXTRAS);

            LogUtil.debug(TAG, "msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + nContent + "\nextras:" + extras + "\nplatform:" + platformName(romType));
            JPushInterface.reportNotificationOpened(this, msgId, romType);
            handleNotificationData(String.valueOf(extras), String.valueOf(msgId), String.valueOf(title), String.valueOf(nContent));
        } catch (JSONException e) {
            LogUtil.error(TAG, "parse notification error");
        }

    }

    private void handleNotificationData(String dataJson, String id, String title, String content) {
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                String type = "1";
                if (jsonObject.has("notification_type") && !jsonObject.isNull("notification_type")) {
                    type = jsonObject.optString("notification_type");
                }
                String pushUrl = null;
                if (jsonObject.has("action_data") && !jsonObject.isNull("action_data")) {
                    pushUrl = jsonObject.optString("action_data");
                }

                switch (type) {
                    case "1":
                        startActivity(PushHelper.buildLandingIntent(this, PushHelper.PushProvider.JPush, PushHelper.PushType.Notification, "", pushUrl));
                        break;
                    case "2":
                        String pageType = "";
                        if (jsonObject.has("page_type") && !jsonObject.isNull("page_type")) {
                            pageType = jsonObject.optString("page_type");
                        }
                        String pageValue = "";
                        if (jsonObject.has("page_value") && !jsonObject.isNull("page_value")) {
                            pageValue = jsonObject.optString("page_value");
                        }
                        PushHelper.startLandingActivity(this, PushHelper.PushType.StandInsideMessage, "", title, content, pageType, pageValue);
                        break;
                }
                // 清除通知显示的未读数
                JPushInterface.setBadgeNumber(this, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String platformName(byte platform) {
        String target = "jpush";
        switch (platform) {
            case 0:
                break;
            case 1:
                target = "xiaomi";
                break;
            case 2:
                target = "huawei";
                break;
            case 3:
                target = "meizu";
                break;
            case 4:
                target = "oppo";
                break;
            case 5:
                target = "vivo";
                break;
            case 8:
                target = "fcm";
                break;
        }
        return target;
    }
}
