/*
 * Mutable holder for one ad event: a tag, a numeric value, a success flag and two untyped
 * payloads. Its fields can be set but are read back only through toString.
 */
package com.adsdk.core.track;

/**
 * One ad event (ecpm, bid result) that an AdBaseView reports for its slot.
 */
public class AdEvent {
    private String tag;
    private double value;
    private boolean success;
    private Object extra;
    private Object data;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AdEvent{tag=" + tag + ", value=" + value + ", success=" + success + ", extra=" + extra + ", data=" + data + "}";
    }
}
