/*
 * Holds one stored crash record with its id, message, upload date and version, to be saved and
 * later sent.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 一条崩溃日志, 先存于 BookshelfDatabase 的 CRASH_LOG 表, 再以 json 上报
 */
public class CrashLog implements Serializable {
    /**
     * A boxed Long, so it can be null; the no-argument constructor leaves every field null.
     */
    private Long id;
    private String msg;
    private String uploaddate;
    private String version;

    public CrashLog() {
    }

    public CrashLog(Long id, String msg, String uploaddate, String version) {
        this.id = id;
        this.msg = msg;
        this.uploaddate = uploaddate;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUploaddate() {
        return uploaddate;
    }

    public void setUploaddate(String uploaddate) {
        this.uploaddate = uploaddate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
