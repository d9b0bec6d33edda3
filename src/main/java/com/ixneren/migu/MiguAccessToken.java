package com.ixneren.migu;

/**
 * 咪咕阅读的访问令牌(token4sdk 接口返回), 由 MiguCredentialStore 保存
 */
public class MiguAccessToken {
    private String accessToken;
    private String tokenType;
    /** 有效期(秒) */
    private long expiresIn;
    private String extUid;
    /** 取得令牌的时间(毫秒) */
    private long loginTime;
    private int userId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 令牌已过了有效期
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= loginTime + expiresIn * 1000L;
    }
}
