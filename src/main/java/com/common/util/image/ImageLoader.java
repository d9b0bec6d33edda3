/*
 * Wraps Glide loads for one ImageView. with() makes a loader, and each load method builds
 * RequestOptions through placeholder() plus a crop. into() then passes those options to the
 * RequestManager returned by manager(). manager() returns null when the hosting Activity is
 * already destroyed, and every entry point then does nothing. The bitmap variant sends its result
 * to a GlideSimpleTarget instead of the view.
 */
package com.common.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片到一个 ImageView：ImageLoader.with(view).loadXxx(url, 占位图)。
 * 所在页面已销毁时不再加载。
 */
public class ImageLoader {

    protected final ImageView imageView;

    protected ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static ImageLoader with(ImageView imageView) {
        return new ImageLoader(imageView);
    }

    /**
     * 页面已销毁则返回 null
     */
    protected RequestManager manager() {
        if (imageView == null) {
            return null;
        }
        Context context = imageView.getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper. In the second case no destroyed check is made.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        return Glide.with(imageView);
    }

    protected void into(String url, RequestOptions options) {
        RequestManager manager = manager();
        if (manager == null) {
            return;
        }
        RequestBuilder<?> builder = manager.load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(imageView);
    }

    protected static RequestOptions placeholder(int placeholder) {
        RequestOptions options = new RequestOptions();
        // An id of 0 means no placeholder. Any other id is shown both while loading and when the
        // load fails.
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        return options;
    }

    public void load(String url) {
        into(url, null);
    }

    public void load(String url, int placeholder) {
        into(url, placeholder(placeholder));
    }

    public void loadImage(String url, int placeholder) {
        into(url, placeholder(placeholder).centerCrop());
    }

    public void loadBook(String url, int placeholder) {
        into(url, placeholder(placeholder).centerCrop());
    }

    /**
     * 头像：圆形
     */
    public void loadAvatar(String url, int placeholder) {
        loadCircle(url, placeholder);
    }

    public void loadCircle(String url, int placeholder) {
        into(url, placeholder(placeholder).circleCrop());
    }

    /**
     * 圆角（像素）
     */
    public void loadRounded(String url, int placeholder, int radiusPx) {
        // A radius of 0 or less falls back to a plain center crop with no rounded corners.
        if (radiusPx <= 0) {
            loadImage(url, placeholder);
            return;
        }
        // Center crop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view.
        into(url, placeholder(placeholder).transforms(new CenterCrop(), new RoundedCorners(radiusPx)));
    }

    /**
     * 以 Bitmap 加载，结果交给 target
     */
    public void load(String url, GlideSimpleTarget<Bitmap> target) {
        RequestManager manager = manager();
        if (manager == null) {
            return;
        }
        // The view only supplies the lifecycle for Glide.with. The decoded bitmap goes to target,
        // not into imageView.
        manager.asBitmap().load(url).into(target);
    }
}
