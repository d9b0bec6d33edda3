/*
 * Holder that ResponseParser.parseVersionInfo fills from the version check response; when the
 * response has no data object, every field except code stays at its zero or null default.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 版本检查接口的返回
 */
public class VersionInfo implements Serializable {
    /**
     * Defaults to -1, the same value parseVersionInfo uses when the response has no code, so an
     * unfilled instance and a response without a code look alike.
     */
    private int code = -1;
    /** 1 有新版本 */
    private int isUpdate;
    private String url;
    /** 2 为强制更新 */
    private int type;
    private int isShowDialog;
    private String content;
    private String version;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(int isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
