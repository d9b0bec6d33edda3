/*
 * Request for a template ad. It adds a pixel size, a price, a show mode and carried ad objects to
 * TtAdConfig's shared fields. TtBannerConfig extends it unchanged, so banner and draw-video
 * requests to TtAdManager carry exactly these fields. All values are stored without checks.
 */
package com.comm.advert.config.request;

/**
 * 一次 TT 广告请求: 在 parentLayout 里的 adLayout 中展示 adId 广告位的广告, 大小 width x height.
 */
public class TtExpressConfig extends TtAdConfig {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int price;
    private int showMode;
    /**
     * Typed Object so any SDK's data fits; whoever reads it must cast it to the type it expects.
     */
    private Object advertData;
    /**
     * Holds the already-loaded ad that show mode 2 displays instead of requesting a new one.
     */
    private Object adObject;
    private String sdkId;
    private String advId;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getShowMode() {
        return showMode;
    }

    /** 1 新请求, 2 展示竞价缓存的广告(adObject), 3 轮播 */
    public void setShowMode(int showMode) {
        // Stored unchecked, so any other int passes through unchanged, and the default is 0 when
        // unset.
        this.showMode = showMode;
    }

    public Object getAdvertData() {
        return advertData;
    }

    public void setAdvertData(Object advertData) {
        this.advertData = advertData;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }
}
