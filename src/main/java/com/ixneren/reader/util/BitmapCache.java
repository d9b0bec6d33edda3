/*
 * Keeps an in-memory LRU of decoded bitmaps keyed by URL, plus a placeholder cover created on
 * first use. Lookups drop recycled bitmaps so callers never get one back. Inserts keep the first
 * live bitmap stored for a URL. get, cache and getDefaultBitmap are plain aliases.
 */
package com.ixneren.reader.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

/**
 * 封面等图片的内存缓存（按地址），总量为可用内存的 1/8；另有默认封面。
 */
public class BitmapCache {

    /**
     * Capacity and entry sizes are both in KB; e.g. a 256 MB heap gives 262144 / 8 = 32768 KB.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A 90x120 RGB_565 bitmap is 21600 bytes and counts as 21 KB; anything under 1 KB
            // still counts as 1, so every entry has weight.
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    private static Bitmap defaultCover;

    private BitmapCache() {
    }

    /**
     * 没有缓存或已回收返回 null
     */
    public static Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap b = CACHE.get(url);
        // A recycled bitmap is only evicted when it is next looked up, not at the moment it is
        // recycled.
        if (b != null && b.isRecycled()) {
            CACHE.remove(url);
            return null;
        }
        return b;
    }

    public static Bitmap get(String url) {
        return getBitmap(url);
    }

    /**
     * 放入缓存并返回缓存里的图（该地址已有未回收的图时返回原有的那张）
     */
    public static Bitmap cacheBitmap(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        // An existing live bitmap wins, so callers must use the return value: the bitmap they
        // passed in may not be the one cached.
        Bitmap old = getBitmap(url);
        if (old != null) {
            return old;
        }
        CACHE.put(url, bitmap);
        return bitmap;
    }

    public static Bitmap cache(String url, Bitmap bitmap) {
        return cacheBitmap(url, bitmap);
    }

    /**
     * Synchronized so concurrent callers share one placeholder; it is rebuilt if anyone has
     * recycled it.
     */
    public static synchronized Bitmap getDefaultCover() {
        if (defaultCover == null || defaultCover.isRecycled()) {
            // 浅灰色的 3:4 封面
            defaultCover = Bitmap.createBitmap(90, 120, Bitmap.Config.RGB_565);
            defaultCover.eraseColor(0xFFE8E8E8);
        }
        return defaultCover;
    }

    public static Bitmap getDefaultBitmap() {
        return getDefaultCover();
    }
}
