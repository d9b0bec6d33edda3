// Stand-in for Walle's channel reader (com.meituan.android.walle), not served by any registry:
// reads the channel information a packer wrote into the APK's signing block (APK Signature Scheme v2
// block, entry id 0x71777777, a JSON object) and answers one of its values, or null when the APK
// has no such entry (or cannot be read).
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    /** The value of key in the APK's channel information, or null. */
    public static String get(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        String apkPath = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try {
            String json = readChannelJson(new File(apkPath));
            if (json == null) {
                return null;
            }
            JSONObject info = new JSONObject(json);
            return info.has(key) ? info.optString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelJson(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < EOCD_MIN_SIZE) {
                return null;
            }
            // End of central directory: the last record with its signature (comment up to 64 KiB).
            long eocd = -1;
            long lowest = Math.max(0, length - EOCD_MIN_SIZE - 0xffff);
            for (long pos = length - EOCD_MIN_SIZE; pos >= lowest; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            if (centralDir < 24 || centralDir > eocd) {
                return null;
            }
            // The signing block ends right before the central directory: size, magic.
            ByteBuffer footer = read(file, centralDir - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != SIG_BLOCK_MAGIC_LO || footer.getLong(16) != SIG_BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > centralDir - 8 || blockSize > Integer.MAX_VALUE - 8) {
                return null;
            }
            long blockStart = centralDir - blockSize - 8;
            ByteBuffer block = read(file, blockStart, (int) (blockSize + 8));
            if (block.getLong(0) != blockSize) {
                return null;
            }
            // Id-value pairs between the leading size and the trailing size + magic.
            int pos = 8;
            int end = block.capacity() - 24;
            while (pos + 12 <= end) {
                long pairLength = block.getLong(pos);
                if (pairLength < 4 || pos + 8 + pairLength > end) {
                    return null;
                }
                int id = block.getInt(pos + 8);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) pairLength - 4];
                    block.position(pos + 12);
                    block.get(value);
                    return new String(value, Charset.forName("UTF-8"));
                }
                pos += 8 + (int) pairLength;
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
