/*
 * Glide SimpleTarget that keeps the ImageView and url it was built with. When the load finishes it
 * passes both to onGlideResourceReady together with the resource, so a single callback can place
 * the result wherever it needs to go.
 */
package com.common.util.image;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 带上目标 ImageView 和图片地址的 Glide 回调：加载完成时把两者连同结果交给 onGlideResourceReady，
 * 由调用者决定如何显示（例如先放入缓存）。
 */
public abstract class GlideSimpleTarget<T> extends SimpleTarget<T> {

    private final ImageView imageView;
    private final String url;

    public GlideSimpleTarget(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        // Nothing here draws into imageView, so showing the resource is entirely up to the
        // subclass.
        onGlideResourceReady(imageView, url, resource, transition);
    }

    public abstract void onGlideResourceReady(ImageView imageView, String url, T resource, Transition<? super T> transition);

    public ImageView getImageView() {
        return imageView;
    }

    public String getUrl() {
        return url;
    }
}
