/*
 * Gives the ADX SDK an encryptor that encrypts two strings with a CryptUtil built from the
 * supplied key and encodes each result with Encoder. The AdBannerUtil it holds is not read by
 * encrypt.
 */
package com.zalratec.utils;

import android.text.TextUtils;

import com.ixneren.reader.ui.security.crypto.CryptUtil;
import com.ixneren.reader.util.encrypt.Encoder;
import com.ixneren.ads.utils.AdBannerUtil;

import adsdk.adx.core.AdxSdk;

class AdBannerParamsProvider implements AdxSdk.Encryptor {
    final AdBannerUtil banner;

    AdBannerParamsProvider(AdBannerUtil adBannerUtil) {
        banner = adBannerUtil;
    }

    @Override
    public String[] encrypt(String key, String str, String str2) {
        // Callers can see two different failure values: an empty second string returns null, while
        // any exception during encryption returns an empty array.
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        CryptUtil cryptUtil = new CryptUtil(key);
        String[] strArr = new String[0];
        try {
            return new String[]{Encoder.encode(cryptUtil.encrypt(str)), Encoder.encode(cryptUtil.encrypt(str2))};
        } catch (Exception e) {
            e.printStackTrace();
            return strArr;
        }
    }
}
