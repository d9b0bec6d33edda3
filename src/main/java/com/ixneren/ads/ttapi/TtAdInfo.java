/*
 * Gson-mapped model of one server-side ad. Its getters cover missing fields: the two image getters
 * fall back to each other, and the tracking-list getters never return null. Several getters are
 * aliases of getShowUrls.
 */
package com.ixneren.ads.ttapi;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条 TT API 广告: 标题、描述、图标和图片, 展示时要访问的监测地址(showUrls),
 * 点击时访问 clickUrls 再打开 clickUrl; interactionType 为 4 时 clickUrl 是下载地址.
 */
public class TtAdInfo {

    public static final int INTERACTION_DOWNLOAD = 4;

    private String id;
    private String adId;
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private List<String> imageList;
    private int imageMode;          // 4: 多图
    private int interactionType;    // 4: 下载
    private String clickUrl;
    private List<String> showUrls;
    private List<String> clickUrls;

    public String getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        // Falls back to the first entry of imageList when imageUrl is absent; for example, with
        // imageUrl null and imageList [a, b] it returns a.
        if (imageUrl == null && imageList != null && !imageList.isEmpty()) {
            return imageList.get(0);
        }
        return imageUrl;
    }

    public List<String> getImageList() {
        // Lazily builds and stores a list from imageUrl. After the first call imageList is
        // non-null and every caller shares that same list; with no imageUrl the list stays empty.
        if (imageList == null) {
            imageList = new ArrayList<>();
            if (imageUrl != null) {
                imageList.add(imageUrl);
            }
        }
        return imageList;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<String> getClickUrls() {
        // A fresh empty list is returned each time the field is null, so anything added to it is
        // not kept.
        return clickUrls == null ? new ArrayList<String>() : clickUrls;
    }

    /** 展示监测地址 */
    public List<String> getShowUrls() {
        return showUrls == null ? new ArrayList<String>() : showUrls;
    }

    /**
     * This and the aliases below all return the same list as getShowUrls.
     */
    public List<String> getShowTrackUrls() {
        return getShowUrls();
    }

    public List<String> getImpressionUrls() {
        return getShowUrls();
    }

    /** 展示监测地址; 插页上报展示时用 */
    public List<String> getViews() {
        return getShowUrls();
    }

    public List<String> getRawAd() {
        return getShowUrls();
    }
}
