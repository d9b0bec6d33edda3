/*
 * Maps an ad source to this platform's adapter view by its low byte. Formats 1 and 2 both give a
 * new NativeAdView, and any other format throws NullLoaderException.
 */
package com.adsdk.core.loader.huawei;

import adsdk.loader.AdLoaderFactory;
import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;
import com.cysanor.huaweisdk.nativead.NativeAdView;

/**
 * 华为: the format (low byte of the ad source) picks the adapter view.
 */
public class HuaweiLoaderFactory extends AdLoaderFactory {

    @Override
    public AdBaseView createLoader(long adSource) throws NullLoaderException {
        // For example, source 0x0102 has format 2 and still gets a NativeAdView, the same as
        // format 1.
        switch ((int) (adSource & 0xFF)) {
            case 1:
            case 2:
                // 原生广告：插页、卡片、章末、banner 按广告位区分
                return new NativeAdView();
            default:
                throw new NullLoaderException("华为没有该广告类型的适配器: " + adSource);
        }
    }
}
