/*
 * Handles the server's reply to a registration id submission. It parses the body as JSON, and when
 * the code is 0 it stores the id under the key that JPushManager.postRegistrationId checks, so the
 * same id is not submitted again.
 */
package com.ixneren.push.jg;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.AppPreferences;
import com.common.util.LogUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistrationIdCallback extends StringCallback {
    final String registrationId;

    RegistrationIdCallback(String registrationId) {
        this.registrationId = registrationId;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // A null or empty reply returns without caching, so the id is sent again on the next post.
        if (response == null || TextUtils.isEmpty(response.body())) {
            return;
        }
        try {
            JSONObject jRegObj = new JSONObject(response.body());

            LogUtil.log("JPush", new Object[]{"set jgid result " + jRegObj.toString()});

            int rc = jRegObj.optInt("code");
            // optInt yields 0 when code is missing or not numeric, so such a reply also caches the
            // id.
            if (rc == 0) {
                // 更新成功之后， 缓存当前已经设置的token
                AppPreferences.getInstance().saveString("JPUSH_REGISTION_ID", registrationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
