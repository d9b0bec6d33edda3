package com.ixneren.readerapi.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 广告落地链接的处理
 */
public final class AdUrlUtils {

    private AdUrlUtils() {
    }

    /**
     * 以 "&md=" 结尾的链接, 补上本机标识(md)
     */
    public static String fillMdParam(Context context, String url) {
        if (url == null || !url.endsWith("&md=")) {
            return url;
        }
        try {
            return url + URLEncoder.encode(ScreenUtils.getDeviceId(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public static String completeQuoteUrl(Context context, String url) {
        return fillMdParam(context, url);
    }
}
