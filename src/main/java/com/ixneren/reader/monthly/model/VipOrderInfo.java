/*
 * Plain holder for a VIP order's flag, id, status and day count; only setOrderId alters its input,
 * removing a trailing .0 so an id such as 12345.0 is stored as 12345.
 */
package com.ixneren.reader.monthly.model;

public class VipOrderInfo {
    private boolean vip;
    private String orderId;
    private int status;
    private int days;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        if (orderId != null && orderId.endsWith(".0")) {
            this.orderId = orderId.substring(0, orderId.length() - 2);
        } else {
            this.orderId = orderId;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
