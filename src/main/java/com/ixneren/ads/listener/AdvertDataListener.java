/*
 * Single-method callback that receives the loaded AdvertData for one ad slot.
 */
package com.ixneren.ads.listener;

import com.ixneren.ads.bean.AdvertData;

/**
 * AdConfig 请求某个广告位的配置后, 把结果交给它.
 */
public interface AdvertDataListener {

    void onAdvertLoaded(AdvertData advertData);
}
