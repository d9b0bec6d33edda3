/*
 * Holds one advert slot keyed by its advert number, with show and click counters, an optional
 * attached AdvertData, an untyped extra payload and an expiry time. Two AdvertItem objects are
 * equal when their advert numbers match, so items can be searched or deduplicated by number alone.
 */
package com.ixneren.reader.index.entity;

import android.text.TextUtils;

import com.ixneren.ads.bean.AdvertData;

public class AdvertItem {
    private String advertNo;
    private int showCount;
    private int clickCount;
    /**
     * extra is typed Object, so callers must cast it back to whatever they stored.
     */
    private Object extra;
    private AdvertData advert;
    /**
     * expireTime is a plain long; this class never compares it with the clock.
     */
    private long expireTime;

    public AdvertItem(String advertNo) {
        this.advertNo = advertNo;
    }

    public String getAdvertNo() {
        return advertNo;
    }

    public void setAdvertNo(String advertNo) {
        this.advertNo = advertNo;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public AdvertData getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertData advert) {
        this.advert = advert;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null numbers as equal; any object that is not an AdvertItem
        // falls back to Object identity.
        if(obj instanceof  AdvertItem){
            return TextUtils.equals(this.advertNo, ((AdvertItem)obj).getAdvertNo());
        }
        return super.equals(obj);
    }
}
