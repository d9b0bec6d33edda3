/*
 * Serializable init policy for one ad SDK, read only through getters; enabled and versionCode
 * start at 1, so an instance whose fields are never populated counts as enabled with version 1.
 */
package com.ixneren.ads.bean;

import java.io.Serializable;

/**
 * 一个广告 SDK 的初始化策略: 是否启用(enabled 为 1), 以及需要下载插件的 SDK 的下载地址和版本.
 */
public class InitAdBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sdkId;
    private int enabled = 1;
    private String downloadUrl;
    private int versionCode = 1;

    public String getSdkId() {
        return sdkId;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
