// Stand-in for the Pangle (TT, com.bytedance.sdk.openadsdk) ad SDK, not served by any registry:
// what the stand-in's ads share: the image they show and how they tell that a view is shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixneren.readerapi.network.UrlManager;

final class LocalAds {

    /** getInteractionType(): the ad opens a page (4 would be an app download). */
    static final int INTERACTION_BROWSER = 3;
    /** getImageMode(): one large image. */
    static final int IMAGE_MODE_LARGE = 3;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LocalAds() {
    }

    /** The ad's image on the app's server stand-in (UrlManager's base), made from the slot id. */
    static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }

    static ImageView imageView(Context context, String description, String url) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(description);
        Glide.with(context.getApplicationContext()).load(url).into(image);
        return image;
    }

    /** Runs shown once, on the main thread, when view is (or gets) attached to a window. */
    static void whenShown(final View view, final Runnable shown) {
        // In this stub, being attached to a window counts as shown, even for a hidden or
        // off-screen view. Pangle's SDK instead checks that the ad is actually visible before it
        // reports onAdShow.
        if (view.isAttachedToWindow()) {
            MAIN.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
