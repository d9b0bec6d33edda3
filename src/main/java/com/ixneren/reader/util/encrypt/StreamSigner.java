/*
 * Writes a frame of a 4-byte big-endian length, the payload and the payload's 32-byte SHA-256
 * digest, then flushes; a 10-byte payload becomes 4 + 10 + 32 = 46 bytes. writeTo is the same call
 * under another name, and digest can also be used on its own.
 */
package com.ixneren.reader.util.encrypt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 上报报文的封装: int(大端) 数据长度, 数据本身, 数据的 SHA-256 摘要(32 字节).
 * 服务器据此校验报文完整.
 */
public final class StreamSigner {

    public static final int DIGEST_LENGTH = 32;

    private StreamSigner() {
    }

    public static void sign(byte[] data, DataOutputStream out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
        out.write(digest(data));
        out.flush();
    }

    public static void writeTo(byte[] data, DataOutputStream out) throws IOException {
        sign(data, out);
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
