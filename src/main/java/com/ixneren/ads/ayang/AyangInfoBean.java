/*
 * Serializable holder for one Ayang promotion's icon address, title and link. Only iconSrc has a
 * setter.
 */
package com.ixneren.ads.ayang;

import java.io.Serializable;

/**
 * 赚钱任务列表里的一条 Ayang 推广: 以图标地址作为它的标识.
 */
public class AyangInfoBean implements Serializable {

    /**
     * A fixed UID keeps previously serialized instances readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String iconSrc;
    private String title;
    private String url;

    public String getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(String iconSrc) {
        this.iconSrc = iconSrc;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
