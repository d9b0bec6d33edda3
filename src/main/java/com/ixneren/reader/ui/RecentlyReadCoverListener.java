/*
 * Caches each loaded cover in BitmapCache, but shows it only if the ImageView's tag still equals
 * the loaded URI, so a recycled row never shows another book's cover.
 */
package com.ixneren.reader.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixneren.reader.util.BitmapCache;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 阅读记录的封面：加载到的图存进 BitmapCache，只在封面视图仍是该地址(被复用的行会换 tag)时显示
 */
class RecentlyReadCoverListener extends SimpleImageLoadingListener {

    RecentlyReadCoverListener(RecentlyReadActivity.RecentlyReadAdapter adapter) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is neither cached nor shown.
        if (loadedImage == null) {
            return;
        }
        BitmapCache.cacheBitmap(imageUri, loadedImage);
        if (view instanceof ImageView && imageUri != null && imageUri.equals(view.getTag())) {
            ((ImageView) view).setImageBitmap(loadedImage);
        }
    }
}
