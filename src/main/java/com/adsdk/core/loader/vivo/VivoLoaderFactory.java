/*
 * Factory for this platform without any adapter view: every createLoader call throws
 * NullLoaderException naming the ad source, whatever its format.
 */
package com.adsdk.core.loader.vivo;

import adsdk.loader.AdLoaderFactory;
import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;

/**
 * Vivo: this build carries no adapter view for the platform, so every source throws NullLoaderException.
 */
public class VivoLoaderFactory extends AdLoaderFactory {

    @Override
    public AdBaseView createLoader(long adSource) throws NullLoaderException {
        // 该渠道的适配器不在本应用中
        throw new NullLoaderException("Vivo没有广告适配器: " + adSource);
    }
}
