/*
 * Factory for this platform that has no adapter view: every createLoader call throws
 * NullLoaderException naming the ad source, whatever its format.
 */
package com.adsdk.core.loader.iflytek;

import adsdk.loader.AdLoaderFactory;
import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;

/**
 * 科大讯飞: this build carries no adapter view for the platform, so every source throws NullLoaderException.
 */
public class IflytekLoaderFactory extends AdLoaderFactory {

    @Override
    public AdBaseView createLoader(long adSource) throws NullLoaderException {
        // 该渠道的适配器不在本应用中
        throw new NullLoaderException("科大讯飞没有广告适配器: " + adSource);
    }
}
