/*
 * Turns Base64 text from the server back into bytes; null input gives an empty array, not null.
 */
package com.ixneren.reader.util.encrypt;

import android.util.Base64;

/**
 * 接口下发的二进制数据以 Base64 文本传输, 这里还原为字节
 */
public final class DataDecoder {

    private DataDecoder() {
    }

    public static byte[] decode(String data) {
        return data == null ? new byte[0] : Base64.decode(data, Base64.DEFAULT);
    }
}
