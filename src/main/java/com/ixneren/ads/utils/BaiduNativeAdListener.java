/*
 * Receives the result of a native ad request for MzBookShelfAdLoader. On failure it tells the
 * loader and reports both the load failure and the error code name. On success it fills the
 * AdvertData from the first response, broadcasts it locally as message 1031, and lets the loader
 * report and reset.
 */
package com.ixneren.ads.utils;

import android.os.Message;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.util.MessageCenter;

import java.util.List;

class BaiduNativeAdListener implements BaiduNative.BaiduNativeNetworkListener {
    final MzBookShelfAdLoader owner;
    final AdvertData advert;

    BaiduNativeAdListener(MzBookShelfAdLoader owner,
                          AdvertData advert) {
        this.owner = owner;
        this.advert = advert;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        owner.onAdFail();
        AdReporter.reportLoadFail(this.advert.getAdvId(), this.advert);
        AdReporter.reportSdkError(this.advert.getAdvId(), this.advert.getSdkId(), 1, errorCode.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponses) {
        // When the activity is gone or finishing, the result is dropped without any failure
        // report.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        // Only the first response is checked and used. An empty list, or a first ad that is not
        // available, counts as a load failure.
        if (nativeResponses == null || nativeResponses.isEmpty() ||
            (!nativeResponses.get(0).isAdAvailable(owner.activity))) {
            owner.onAdFail();
            AdReporter.reportLoadFail(this.advert.getAdvId(), this.advert);
            return;
        }
        NativeResponse response = nativeResponses.get(0);

        String imgUrl = response.getImageUrl();
        this.advert.setImageUrl(imgUrl);
        this.advert.setExtra(response);
        Message msg = Message.obtain();
        msg.what = 1031;
        msg.obj = this.advert;
        MessageCenter.broadcastLocally(msg);
        owner.reportAndReset();
    }
}
