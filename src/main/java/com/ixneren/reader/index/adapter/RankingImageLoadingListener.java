/*
 * Image loader listener for the rankings adapter that acts only on completed loads. It stores the
 * bitmap in BitmapCache under its URI and shows the cached bitmap when the view is an ImageView.
 * Start, failure and cancel events are ignored.
 */
package com.ixneren.reader.index.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixneren.reader.util.BitmapCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RankingImageLoadingListener implements ImageLoadingListener {
    final BookRankingsAdapter adapter;

    RankingImageLoadingListener(BookRankingsAdapter bookRankingsAdapter) {
        this.adapter = bookRankingsAdapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // With no parent group set, the result is dropped: nothing is cached or shown.
        if (adapter.mParentGroup == null) {
            return;
        }
        if (TextUtils.isEmpty(s) || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The bitmap shown is the one BitmapCache.cache returns, which need not be the one just
        // loaded.
        Bitmap b = BitmapCache.cache(s, bitmap);
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(b);
            }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
