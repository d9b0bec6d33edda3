/*
 * One bid: the ad config object, price, channel id, a loaded ad object kept in extra, a video flag
 * and a timestamp. BidController compares getPrice to choose a winner, and BidCache keeps items in
 * the order they were added.
 */
package adsdk.mix.core.bidding;

/**
 * 一条参与竞价的广告：广告配置、出价、渠道，以及已加载的广告对象和缓存时刻。
 */
public class BidItem {
    private Object advertData;
    private double price;
    private String sdkId;
    private Object extra;
    private boolean video;
    /**
     * Fixed when the object is built, so it records construction time even if the item is cached
     * later.
     */
    private final long time = System.currentTimeMillis();

    public void setAdvertData(Object advertData) {
        this.advertData = advertData;
    }

    public Object getAdvertData() {
        return advertData;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getSdkId() {
        return sdkId;
    }

    /**
     * 已加载好的广告对象（如聚效的 NatiAd）
     */
    public void setNativeAd(Object nativeAd) {
        // Stored in extra and read back through getExtra.
        this.extra = nativeAd;
    }

    public Object getExtra() {
        return extra;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }

    /**
     * 创建（进入缓存）的时刻，毫秒
     */
    public long getTime() {
        return time;
    }
}
