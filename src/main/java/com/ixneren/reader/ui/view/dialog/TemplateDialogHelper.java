/*
 * Fetches the popup configuration for one page with OkHttp and, when the answer carries data,
 * shows a TemplateDialog on the main thread. Both the call site and the posted task check
 * DialogShowState, so a second template dialog is not opened while one is up. A failed request or
 * a bad answer shows nothing.
 */
package com.ixneren.reader.ui.view.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixneren.readerapi.network.UrlManager;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按页面取运营弹窗配置（/cx/popupInit?page=...），有配置且没有别的模板弹窗在显示时显示TemplateDialog。
 * 回答形如 {"code":0,"data":{"title":"..","image":"..","url":".."}}，data为空表示该页面没有弹窗。
 */
public class TemplateDialogHelper {

    /**
     * 弹窗配置接口（接口表中的134）
     */
    static final String POPUP_INIT_PATH = "/cx/popupInit";

    /**
     * Shared client, created lazily under the class lock on first use.
     */
    private static OkHttpClient client;

    private TemplateDialogHelper() {
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static void show(final Activity activity, String page) {
        if (activity == null || activity.isFinishing() || DialogShowState.showing) {
            return;
        }
        // The page name is URL-encoded and appended as an extra parameter; a null page becomes an
        // empty value. Example: page home adds &page=home.
        String url = UrlManager.getCommonUrl(UrlManager.getmSwaggerTemplateUrl() + POPUP_INIT_PATH)
                + "&page=" + Uri.encode(page == null ? "" : page);
        // OkHttp runs enqueue callbacks off the main thread, so all dialog work is posted through
        // this main-looper handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? null : response.body().string();
                    JSONObject json = TextUtils.isEmpty(body) ? null : new JSONObject(body);
                    // A missing body, a code other than 0 (an absent code is read as -1) or a
                    // missing data object all end here without a dialog.
                    final JSONObject data = json == null || json.optInt("code", -1) != 0 ? null : json.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may have finished, or another
                            // dialog may have appeared, while the request was running.
                            if (activity.isFinishing() || DialogShowState.showing) {
                                return;
                            }
                            TemplateDialog.newInstance(data.optString("title"), data.optString("image"),
                                    data.optString("url")).show(activity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The response is closed on every path, including the early return and parse
                    // errors.
                    response.close();
                }
            }
        });
    }
}
