/*
 * An immutable holder for the platform name, openId, nickname and avatar URL returned by a
 * third-party sign-in. toJson turns it into an org.json object for passing on, and toLogString
 * gives a shorter summary.
 */
package com.ixneren.readerapi.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方(微信/QQ)授权登录得到的用户信息
 */
public class ThirdLoginResult {
    private String platform;
    private String openId;
    private String nickName;
    private String iconUrl;

    public ThirdLoginResult(String platform, String openId, String nickName, String iconUrl) {
        this.platform = platform;
        this.openId = openId;
        this.nickName = nickName;
        this.iconUrl = iconUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * In org.json, putting a null value removes the key, so null fields are simply absent from the
     * result. JSONException is caught and the object built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", platform);
            json.put("openId", openId);
            json.put("nickName", nickName);
            json.put("iconUrl", iconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Leaves out the avatar URL.
     */
    public String toLogString() {
        return "platform=" + platform + ", openId=" + openId + ", nickName=" + nickName;
    }
}
