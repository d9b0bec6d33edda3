/*
 * Completion handler for a third-party login started from a WebView page. On success it packs
 * openId, nickName and iconUrl into a JSON string; on failure it may show a toast. In both cases
 * it calls the page's returnUserInfo function with that string.
 */
package com.ixneren.reader.ui.view;

import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.utils.ThirdLoginUtil;
import com.ixneren.readerapi.utils.ThirdLoginResult;
import com.common.libraries.log.AppLogger;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewLoginCallback implements ThirdLoginUtil.LoginCallback {

    final WebViewController controller;

    WebViewLoginCallback(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int resultCode, ThirdLoginResult result) {

        // Stays empty on failure, so the page then receives returnUserInfo('').
        String loginData = "";
        if (resultCode == 0) {

            AppLogger.info(WebViewController.TAG, "jsThirdLogin result:" + result.toLogString());

            JSONObject loginResultObj = new JSONObject();
            try {
                loginResultObj.put("openId", result.getOpenId());
                loginResultObj.put("nickName", result.getNickName());
                loginResultObj.put("iconUrl", result.getIconUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loginData = loginResultObj.toString();
        } else {
            // Code 3 shows an app-not-installed toast naming 微信, code 1 shows an auth-failure
            // toast, and other codes are silent.
            if (resultCode == 3) {
                ToastUtil.showShortToast(controller.context.getString(R.string.app_not_installed, "微信"));
            } else if (resultCode == 1) {
                ToastUtil.showShortToast(controller.context.getString(R.string.oauth_fail));
            }
        }

        // escape for use inside a single-quoted JavaScript string
        String escapedData = loginData.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes were doubled before quotes were escaped, so each added backslash stays
        // single: O'Neil arrives as O\'Neil. The call goes through Sensors Data's loadUrl wrapper
        // so the javascript: URL runs in the page.
        SensorsDataAutoTrackHelper.loadUrl(controller.webView, "javascript:returnUserInfo(\'" + escapedData + "\')");
    }
}
