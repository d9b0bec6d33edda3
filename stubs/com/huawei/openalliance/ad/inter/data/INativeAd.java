// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// one native ad.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getDescription();

    String getCta();

    String getLabel();

    ImageInfo getIcon();

    List<ImageInfo> getImageInfos();

    int getCreativeType();

    boolean isClicked();

    boolean isExpired();

    boolean isValid();

    void setAutoDownloadApp(boolean autoDownload);
}
