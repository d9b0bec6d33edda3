/*
 * Carries a VIP status snapshot: isVip, buyout and chargeVipDate, plus vipPrice and vipMarkPrice.
 * All of these are numeric and have no range checks here. parseJson returns null for empty input
 * and for any exception from JsonUtils, printing the stack trace instead of throwing.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;

public class VipStatusBean extends BaseBean {
    private int isVip;
    private int buyout;
    private long chargeVipDate;

    public int getBuyout() {
        return buyout;
    }

    public long getChargeVipDate() {
        return chargeVipDate;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setBuyout(int buyout) {
        this.buyout = buyout;
    }

    public void setChargeVipDate(long chargeVipDate) {
        this.chargeVipDate = chargeVipDate;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    private int vipPrice;
    private int vipMarkPrice;

    public int getVipMarkPrice() {
        return vipMarkPrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipMarkPrice(int vipMarkPrice) {
        this.vipMarkPrice = vipMarkPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * The covariant return type lets callers get a VipStatusBean without casting.
     */
    @Override
    public VipStatusBean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // userId stays null if fromJson throws, and that null is what the method returns.
        VipStatusBean userId = null;
        try {
            userId = JsonUtils.fromJson(json, VipStatusBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }
}
