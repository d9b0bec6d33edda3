/*
 * Applies colours taken from bitmaps to the competitive fragment's top background, and clears its
 * mask once a bitmap is ready. onColorsExtracted blends the edge colours of the first two bitmaps
 * by factor. onBitmapReady makes the mask transparent and sets the shared scrolled flag, which
 * lets the scroll listener recolour the mask afterwards.
 */
package com.ixneren.reader.index.fragment;

import android.graphics.Bitmap;

import com.mianfeia.book.R;

class CompetitiveColorListener implements CompetitiveFragment.ColorCallback {

    private final CompetitiveFragment fragment;

    CompetitiveColorListener(CompetitiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorsExtracted(float factor, Bitmap... bitmaps) {
        // Fewer than two bitmaps, or any failure while extracting colours, is swallowed; the first
        // bitmap's colour may already have been applied by then.
        try {
            int startColor = fragment.getEdgeColor(bitmaps[0]);
            fragment.topBackView.setBackgroundColor(startColor);
            int endColor = fragment.getEdgeColor(bitmaps[1]);
            int color = (int) fragment.colorEvaluator.evaluate(factor, startColor, endColor);
            fragment.topBackView.setBackgroundColor(color);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        fragment.maskView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
        fragment.scrolled = true;
    }
}
