/*
 * Receives Baidu native feed load results for one bookshelf AdvertData and hands the outcome back
 * to AdBookShelfUtil. On success the first available response becomes the item's image and extra
 * and is broadcast locally with message code 1031, before the util's load report and reset;
 * otherwise the util's failure path runs and a failure report is sent.
 */
package com.ixneren.ads.utils;

import android.os.Message;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.util.MessageCenter;

import java.util.List;

class BaiduAdLoadListener implements BaiduNative.BaiduNativeNetworkListener {
    final AdBookShelfUtil util;
    final AdvertData data;

    BaiduAdLoadListener(AdBookShelfUtil util, AdvertData data) {
        this.util = util;
        this.data = data;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // A null or finishing activity drops the result silently, with neither the success nor the
        // failure path run.
        if (util.mActivity != null && !util.mActivity.isFinishing()) {
        } else {
            return;
        }
        // Only the first response is considered; if it is unavailable, the whole batch counts as a
        // failure even when later responses exist.
        if (list != null && !list.isEmpty() && list.get(0).isAdAvailable(util.mActivity)) {
            NativeResponse response = list.get(0);
            data.setImageUrl(response.getImageUrl());
            data.setExtra(response);
            Message msg = Message.obtain();
            msg.what = 1031;
            msg.obj = data;
            MessageCenter.broadcastLocally(msg);
            util.reportLoadandReset();
        } else {
            util.doAdFail();
            AdReporter.reportAdFail(data.getAdvId(), data);
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode reason) {
        util.doAdFail();
        AdReporter.reportAdFail(data.getAdvId(), data);
        // Network failures also log an SDK error of type 1 that carries the error code's enum
        // name.
        AdReporter.reportSdkError(data.getAdvId(), data.getSdkId(), 1, reason.name());
    }
}
