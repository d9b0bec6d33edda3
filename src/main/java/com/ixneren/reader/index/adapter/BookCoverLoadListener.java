/*
 * Takes finished cover loads for a BoardAdapter and puts each bitmap into BitmapCache; it ignores
 * started, failed and cancelled loads.
 */
package com.ixneren.reader.index.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixneren.reader.util.BitmapCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Book covers of the board list: a loaded cover goes into BitmapCache and onto its view, unless
 * the view has been rebound to another cover (its tag) or the adapter is gone.
 */
class BookCoverLoadListener implements ImageLoadingListener {
    final BoardAdapter adapter;

    BookCoverLoadListener(BoardAdapter boardAdapter) {
        this.adapter = boardAdapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Nothing is cached or shown once the adapter's context is null, or for an empty url or a
        // null or recycled bitmap.
        if (adapter.mContext == null || TextUtils.isEmpty(s) || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap b = BitmapCache.cache(s, bitmap);
        // A view whose tag holds another url was rebound while loading, so the late bitmap is only
        // cached; an untagged view takes it.
        if (view instanceof ImageView && (view.getTag() == null || s.equals(view.getTag()))) {
            ((ImageView) view).setImageBitmap(b);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
