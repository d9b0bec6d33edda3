/*
 * Serializable record of one downloaded apk, holding its name, the URL it was fetched from and its
 * size in a long, with plain getters and setters and no other logic.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 一个已下载的推广 apk 的记录
 */
public class ZTAdApkDwonBean implements Serializable {
    private String apkName;
    private String apkUrl;
    private long apkSize;

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }
}
