/*
 * Sends a "show" point through AdPointReporter for an Ayang entry, identified by its icon address.
 * A null entry sends nothing.
 */
package com.ixneren.ads.ayang;

import com.ixneren.ads.utils.point.AdPointReporter;

/**
 * Ayang 推广的展示上报(打点), 以图标地址标识这一条.
 */
public class AyangInfoReporter {

    static final String POSITION_TAG = "AYANG";

    /** callback 未用到时为 null */
    public void report(AyangInfoBean bean, Object callback) {
        if (bean == null) {
            return;
        }
        AdPointReporter.getInstance().report("show", POSITION_TAG, "", "AYANG", bean.getIconSrc());
    }
}
