/*
 * Factory for this platform that offers no adapter view; every ad source, whatever its format,
 * throws NullLoaderException naming it.
 */
package com.adsdk.core.loader.meitu;

import adsdk.loader.AdLoaderFactory;
import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;

/**
 * 美图: this build carries no adapter view for the platform, so every source throws NullLoaderException.
 */
public class MeituLoaderFactory extends AdLoaderFactory {

    @Override
    public AdBaseView createLoader(long adSource) throws NullLoaderException {
        // 该渠道的适配器不在本应用中
        throw new NullLoaderException("美图没有广告适配器: " + adSource);
    }
}
