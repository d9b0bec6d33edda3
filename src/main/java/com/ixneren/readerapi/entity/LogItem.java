/*
 * Holds one operation-log event with its row id and ten string fields. ClientLog's
 * OperLog.Builder.initParse copies those ten fields, from did through imsi, into proto fields 1–10
 * for upload. The class itself is plain storage with getters and setters.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 一条操作日志(埋点), 先存于 BookshelfDatabase 的 LOG_ITEM 表, 再批量上报
 */
public class LogItem implements Serializable {
    /**
     * A boxed Long, so it can be null, as it is after the no-argument constructor.
     */
    private Long id;
    /** 事件编号 */
    private String did;
    private String msg;
    private String pfp;
    private String pft;
    private String ext;
    private String uploaddate;
    private String version;
    private String uid;
    private String cnid;
    private String imsi;

    public LogItem() {
    }

    /**
     * Arguments are taken in the same order as proto fields 1–10 after id; swapping two adjacent
     * Strings here would still compile and would store values under the wrong fields.
     */
    public LogItem(Long id, String did, String msg, String pfp, String pft, String ext, String uploaddate,
                   String version, String uid, String cnid, String imsi) {
        this.id = id;
        this.did = did;
        this.msg = msg;
        this.pfp = pfp;
        this.pft = pft;
        this.ext = ext;
        this.uploaddate = uploaddate;
        this.version = version;
        this.uid = uid;
        this.cnid = cnid;
        this.imsi = imsi;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPfp() {
        return pfp;
    }

    public void setPfp(String pfp) {
        this.pfp = pfp;
    }

    public String getPft() {
        return pft;
    }

    public void setPft(String pft) {
        this.pft = pft;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCnid() {
        return cnid;
    }

    public void setCnid(String cnid) {
        this.cnid = cnid;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    @Override
    public String toString() {
        // Prints only did, msg, pfp, pft and ext. id, uploaddate, version, uid, cnid and imsi are
        // left out, so two items that differ only in those fields print the same.
        return "LogItem{did=" + did + ", msg=" + msg + ", pfp=" + pfp + ", pft=" + pft + ", ext=" + ext + "}";
    }
}
