/*
 * Maps an ad source to a Baidu adapter view by its format byte. Formats 1, 2, 3 and 7 each create
 * a new view on every call, and any other format throws NullLoaderException with the full source.
 */
package com.adsdk.core.loader.baidu;

import adsdk.loader.AdLoaderFactory;
import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;
import ad.baidu.video.VideoAdAdapter;
import com.cysanor.bd.banner.BaiduBannerAdapter;
import com.cysanor.bd.banner.BaiduFeedsAdapter;
import com.cysanor.bd.nativedraw.BaiduAdRenderer;

/**
 * 百度: the format (low byte of the ad source) picks the adapter view.
 */
public class BaiduLoaderFactory extends AdLoaderFactory {

    @Override
    public AdBaseView createLoader(long adSource) throws NullLoaderException {
        // Only the low eight bits are compared, so source 0x0307 has format 7 and gives a
        // VideoAdAdapter. The platform bits above are ignored.
        switch ((int) (adSource & 0xFF)) {
            case 1:
                // 阅读页插页自渲染
                return new BaiduAdRenderer();
            case 2:
                // 阅读页底部 banner
                return new BaiduBannerAdapter();
            case 3:
                // 信息流 banner
                return new BaiduFeedsAdapter();
            case 7:
                // 竖版视频
                return new VideoAdAdapter();
            default:
                throw new NullLoaderException("百度没有该广告类型的适配器: " + adSource);
        }
    }
}
