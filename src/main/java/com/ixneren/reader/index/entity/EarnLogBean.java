/*
 * A mutable record of one earned reward: an int id, a package name and an int event type. Each
 * field has a setter, so a record can be built or edited locally as well as parsed from a list.
 * Being Serializable, it can be stored as is.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

/**
 * 一条已赚取积分的记录(推广应用的包名, 积分项, 事件类型), 随积分列表下发并缓存在本地
 */
public class EarnLogBean implements Serializable {
    private int earnId;
    private String earnApkName;
    private int etype;

    public int getEarnId() {
        return earnId;
    }

    public void setEarnId(int earnId) {
        this.earnId = earnId;
    }

    public String getEarnApkName() {
        return earnApkName;
    }

    public void setEarnApkName(String earnApkName) {
        this.earnApkName = earnApkName;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }
}
