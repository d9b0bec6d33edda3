/*
 * Encodes bytes as a single line of URL-safe Base64 without padding; null input yields an empty
 * string.
 */
package com.ixneren.reader.util.encrypt;

import android.util.Base64;

/**
 * 把加密后的字节编码为可放进 url 的文本: Base64(URL_SAFE | NO_WRAP | NO_PADDING)
 */
public final class Encoder {

    private Encoder() {
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
