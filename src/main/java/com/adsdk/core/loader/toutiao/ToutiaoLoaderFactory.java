/*
 * Maps an ad source to this platform's adapter view by its format byte. Formats 1, 2 and 3 each
 * create a new view on every call, and any other format throws NullLoaderException.
 */
package com.adsdk.core.loader.toutiao;

import adsdk.loader.AdLoaderFactory;
import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;
import com.cysanor.ttsdk.insert.DrawAdController;
import com.cysanor.ttsdk.insert.ExpressAdController;
import com.cysanor.ttsdk.insert.FeedAdRenderer;

/**
 * 穿山甲: the format (low byte of the ad source) picks the adapter view.
 */
public class ToutiaoLoaderFactory extends AdLoaderFactory {

    @Override
    public AdBaseView createLoader(long adSource) throws NullLoaderException {
        // Only the low eight bits count, so source 0x0203 has format 3 and gives a
        // DrawAdController.
        switch ((int) (adSource & 0xFF)) {
            case 1:
                // 信息流自渲染
                return new FeedAdRenderer();
            case 2:
                // 模板广告
                return new ExpressAdController();
            case 3:
                // draw 视频
                return new DrawAdController();
            default:
                throw new NullLoaderException("穿山甲没有该广告类型的适配器: " + adSource);
        }
    }
}
