/*
 * Palette callback that tints a video ad's mask view from its cover image: when the palette is
 * ready, its dominant colour is applied to the mask with a fixed alpha.
 */
package com.zalratec.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.view.View;

/**
 * 聚效视频广告：用封面图的主色调给视频遮罩着色。
 */
class PaletteCallback implements Palette.PaletteAsyncListener {

    final View mask;
    final Bitmap cover;

    PaletteCallback(View mask, Bitmap cover) {
        this.mask = mask;
        this.cover = cover;
    }

    @Override
    public void onGenerated(Palette palette) {
        // If the mask or the palette is missing, the mask keeps its current background.
        if (mask == null || palette == null) {
            return;
        }
        // Falls back to black when the palette finds no dominant swatch, giving a translucent
        // black mask; alpha 0xB3 is 179 of 255, about 70% opaque.
        int color = palette.getDominantColor(Color.BLACK);
        // 半透明遮罩
        mask.setBackgroundColor(Color.argb(0xB3, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
