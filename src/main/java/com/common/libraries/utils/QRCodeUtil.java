/*
 * Encodes text as a QR code with zxing, then paints the bit matrix into an ARGB bitmap in the two
 * given colours. It can also draw a logo, scaled into a centred square. Each encoding option
 * becomes a zxing hint only when it is non-empty, so zxing's defaults apply to the rest. Any
 * failure along the normal path gives null.
 */
package com.common.libraries.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片(zxing 编码)：可选在中间盖一个 logo
 */
public final class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * @param content         编码的文字(如分享链接)
     * @param width           图宽 px
     * @param height          图高 px
     * @param characterSet    字符集，如 "UTF-8"
     * @param errorCorrection 纠错级别 "L"/"M"/"Q"/"H"(盖 logo 时用 "H")
     * @param margin          白边(模块数)，如 "1"
     * @param colorBlack      深色模块的颜色
     * @param colorWhite      浅色模块的颜色
     * @param logoBitmap      中间的 logo，null 为不加
     * @param logoPercent     logo 边长占图宽的比例(0~1)
     * @return 二维码，内容为空、尺寸不对或编码失败时为 null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite,
                                            Bitmap logoBitmap, float logoPercent) {
        // Returns null early for empty content or for a width or height of 0 or less, before any
        // hint is built.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            // valueOf takes the exact level name; for example, "H" gives ErrorCorrectionLevel.H,
            // which can recover about 30% of damaged codewords, so a centre logo can cover part of
            // the code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
        }
        if (!TextUtils.isEmpty(margin)) {
            // The margin is passed as the string itself, and zxing parses it as a whole number of
            // modules.
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            // zxing returns a matrix at least width x height, scaling and centring the code inside
            // it, so every x, y read below falls within the matrix.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout puts pixel (x, y) at y * width + x; for example, in a 200 px
                // wide image (3, 2) is index 403.
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The logo is drawn only when the percent is strictly between 0 and 1. At 0.2 on a 500 x
        // 500 code, it is stretched into a 100 x 100 square at left 200, top 200, whatever its own
        // shape.
        if (logoBitmap != null && logoPercent > 0 && logoPercent < 1) {
            int logoW = (int) (width * logoPercent);
            int logoH = (int) (height * logoPercent);
            int left = (width - logoW) / 2;
            int top = (height - logoH) / 2;
            new Canvas(bitmap).drawBitmap(logoBitmap, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
