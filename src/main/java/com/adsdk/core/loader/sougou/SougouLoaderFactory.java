/*
 * Factory for this platform that cannot create an adapter view: createLoader always throws
 * NullLoaderException quoting the ad source, whatever its format.
 */
package com.adsdk.core.loader.sougou;

import adsdk.loader.AdLoaderFactory;
import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;

/**
 * 搜狗: this build carries no adapter view for the platform, so every source throws NullLoaderException.
 */
public class SougouLoaderFactory extends AdLoaderFactory {

    @Override
    public AdBaseView createLoader(long adSource) throws NullLoaderException {
        // 该渠道的适配器不在本应用中
        throw new NullLoaderException("搜狗没有广告适配器: " + adSource);
    }
}
