/*
 * Keeps the Migu app config and access token in one eagerly created instance shared by the
 * process. saveAppConfig writes the raw config JSON and pk to a private SharedPreferences file.
 * loadAppConfig parses that JSON only when no config is held in memory. The token is never
 * persisted: getAccessToken withholds it once setTokenExpired(true) is called or the token reports
 * itself expired, and setAccessToken clears that flag. The in-memory accessors are synchronized on
 * the instance, so a token and its flag change together.
 */
package com.ixneren.migu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咪咕接口的应用配置和访问令牌. 应用配置(服务器下发的 json)存于 SharedPreferences; 令牌只在内存中,
 * 被标记过期或超过有效期后不再给出
 */
public final class MiguCredentialStore {

    private static final String PREFS = "migu_credentials";
    private static final String KEY_PK = "pk";
    private static final String KEY_CONFIG = "config";

    private static final MiguCredentialStore INSTANCE = new MiguCredentialStore();

    private MiguAppConfig appConfig;
    private MiguAccessToken accessToken;
    /**
     * Set only by setTokenExpired and reset by setAccessToken, so a caller can invalidate the
     * current token before its own expiry time passes.
     */
    private boolean tokenExpired;

    private MiguCredentialStore() {
    }

    public static MiguCredentialStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GlobalApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized MiguAppConfig getAppConfig() {
        return appConfig;
    }

    public synchronized void setAppConfig(MiguAppConfig config) {
        this.appConfig = config;
    }

    /**
     * 应用配置 json: {"clientId","clientSecret","channelCode","redirectUri","grantType","type"}; 不是 json 时返回 null
     */
    public MiguAppConfig parseAppConfig(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            MiguAppConfig config = new MiguAppConfig();
            // optString gives "" and optInt gives 0 for missing keys, so any JSON object yields a
            // config, even an empty one; only text that does not parse as an object returns null.
            config.setClientId(json.optString("clientId"));
            config.setClientSecret(json.optString("clientSecret"));
            config.setChannelCode(json.optString("channelCode"));
            config.setRedirectUri(json.optString("redirectUri"));
            config.setGrantType(json.optString("grantType"));
            config.setType(json.optInt("type"));
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveAppConfig(String pk, String data) {
        // apply() writes in the background and leaves the in-memory appConfig as it is, so a
        // config already loaded stays in use until setAppConfig replaces it.
        prefs().edit().putString(KEY_PK, pk).putString(KEY_CONFIG, data).apply();
    }

    /**
     * 内存中的配置, 没有时读取保存的配置
     */
    public synchronized MiguAppConfig loadAppConfig() {
        if (appConfig == null) {
            // When nothing is saved or the saved text is not JSON, the result is null and the next
            // call reads the preferences again.
            appConfig = parseAppConfig(prefs().getString(KEY_CONFIG, null));
        }
        return appConfig;
    }

    public synchronized MiguAccessToken getAccessToken() {
        if (accessToken == null || tokenExpired || accessToken.isExpired()) {
            return null;
        }
        return accessToken;
    }

    public synchronized void setAccessToken(MiguAccessToken token) {
        this.accessToken = token;
        this.tokenExpired = false;
    }

    public synchronized void setTokenExpired(boolean expired) {
        this.tokenExpired = expired;
    }
}
