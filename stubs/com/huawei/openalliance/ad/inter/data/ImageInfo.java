// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// one image of an ad.
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {

    private final String url;

    ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
