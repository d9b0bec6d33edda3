/*
 * A task log line linking a user id to an advert number, an ad type and an etype code, kept
 * Serializable with a fixed serialVersionUID.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

public class EarnTaskLog implements Serializable {
    private static final long serialVersionUID = 1L;

    private int uid;

    /**
     * advertNo is a string, the same type as the advert number AdvertItem compares in equals.
     */
    private String advertNo;
    private int adType;
    /**
     * Both codes are plain ints; this class checks no range.
     */
    private int etype;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAdvertNo() {
        return advertNo;
    }

    public void setAdvertNo(String advertNo) {
        this.advertNo = advertNo;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getEtype() {
        return etype;
    }

    public void setEtype(int etype) {
        this.etype = etype;
    }
}
