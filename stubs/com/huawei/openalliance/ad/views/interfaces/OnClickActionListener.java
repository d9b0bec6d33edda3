// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// what the download button's tap did.
package com.huawei.openalliance.ad.views.interfaces;

import com.huawei.openalliance.ad.views.AppDownloadButton;

public interface OnClickActionListener {
    void onClickActionValid(AppDownloadButton button);

    void onClickActionFailed(AppDownloadButton button);

    void onLeftAdPage(AppDownloadButton button);
}
