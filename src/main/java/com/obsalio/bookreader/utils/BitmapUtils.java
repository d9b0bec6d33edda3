/*
 * Two static helpers: one draws a laid-out view into a new bitmap, the other decodes an image from
 * the app's assets; both return null instead of throwing when they cannot produce a bitmap.
 */
package com.obsalio.bookreader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 位图工具
 */
public class BitmapUtils {

    /**
     * 把视图当前的样子画成位图; 视图还没有大小时返回 null
     */
    public static Bitmap captureView(View view) {
        // A view that has not been measured and laid out yet has zero width or height, and
        // createBitmap would reject that size.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 view costs about 8 MB; the caller
        // owns the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 读 assets 里的图片 (如 "style/battery/..."); 没有时返回 null
     */
    public static Bitmap decodeBitmap(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        // An IOException from open or from close both land in the catch and give null.
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                // decodeStream itself returns null when the asset is not a decodable image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
