/*
 * Holds the client id, secret, channel code, redirect URI, grant type and an integer type for the
 * remote reading service. MiguApi reads the first five to sign request URLs and to build the token
 * request.
 */
package com.ixneren.migu;

public class MiguAppConfig {

    private String clientId;

    /**
     * In MiguApi the secret enters only MD5 inputs and is never sent as a parameter of its own.
     */
    private String clientSecret;

    private String channelCode;

    private String redirectUri;

    private String grantType;

    private int type;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
