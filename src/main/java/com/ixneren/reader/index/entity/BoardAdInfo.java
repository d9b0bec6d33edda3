/*
 * A mutable record whose equality rests only on advId: equals and hashCode both use it, so
 * instances with the same advId, including two with a null advId, count as equal in sets and maps
 * whatever their other fields hold. Every other field is filled through its setter after
 * construction.
 */
package com.ixneren.reader.index.entity;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.ixneren.ads.bean.AdvertData;

import java.util.Objects;

public class BoardAdInfo {
    private String advId;

    private int adId;

    private String sdkId;
    private int id;

    /**
     * Typed as Object, so callers must cast it back to whatever type they stored.
     */
    private Object adInfo;

    private AdvertData original;

    private String url;

    private long requestTime;

    public BoardAdInfo(String advId){
        this.advId = advId;
    }


    @Override
    public boolean equals(Object obj) {

        if (obj instanceof BoardAdInfo) {
            // TextUtils.equals treats two nulls as equal; when the ids differ the fallback below
            // is reference identity.
            if (TextUtils.equals(advId,((BoardAdInfo) obj).getAdvId())) {
                return true;
            }
        }
        return super.equals(obj);
    }

    public int getAdId() {
        return adId;
    }

    public Object getAdInfo() {
        return adInfo;
    }

    public String getAdvId() {
        return advId;
    }

    public int getId() {
        return id;
    }

    public AdvertData getOriginal() {
        return original;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getSdkId() {
        // Null and empty both come back as an empty string, so callers never get null here.
        return TextUtils.isEmpty(sdkId) ? "" :sdkId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Objects.hash needs API 19, hence the annotation. Only advId is hashed, matching equals.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {

        return Objects.hash(advId);
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAdInfo(Object adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginal(AdvertData original) {
        this.original = original;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setUrl(String url) {
        this.url = url;
    }



}
