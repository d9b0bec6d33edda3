/*
 * Thin subclass of ImageLoader whose private constructor leaves with() as the only way to build
 * it. loadWithPlaceholder forwards to load(url, placeholder), and the three-argument load forwards
 * to loadRounded, where a radius of 0 gives a plain center crop.
 */
package com.common.util.image;

import android.widget.ImageView;

/**
 * 同 ImageLoader，另有 loadWithPlaceholder 与 load(url, 占位图, 圆角)。
 */
public class ImageLoaderHelper extends ImageLoader {

    private ImageLoaderHelper(ImageView imageView) {
        super(imageView);
    }

    public static ImageLoaderHelper with(ImageView imageView) {
        return new ImageLoaderHelper(imageView);
    }

    public void loadWithPlaceholder(String url, int placeholder) {
        load(url, placeholder);
    }

    public void load(String url, int placeholder, int radiusPx) {
        loadRounded(url, placeholder, radiusPx);
    }
}
