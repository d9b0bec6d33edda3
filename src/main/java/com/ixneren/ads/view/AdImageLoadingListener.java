/*
 * Applies an asynchronously loaded bitmap to a BoardAdView's image, but only when the loaded URI
 * still equals the URI stored as that image view's tag. A load that finishes after the view was
 * reset or rebound is dropped. The start, failure and cancel events are ignored.
 */
package com.ixneren.ads.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadingListener implements ImageLoadingListener {
    final BoardAdView adView;

    AdImageLoadingListener(BoardAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageUri != null && loadedImage != null && !loadedImage.isRecycled() &&
                imageUri.equals(adView.imageView.getTag())) {
            // A bitmap 300 wide by 200 high is landscape and gets FIT_CENTER, keeping its ratio; a
            // square or portrait bitmap is stretched with FIT_XY to fill the view.
            if (loadedImage.getHeight() < loadedImage.getWidth()) {
                adView.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                adView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            adView.imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
