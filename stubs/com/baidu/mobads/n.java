// Stand-in for the Baidu Mobads SDK (not served by any registry): the splash ad, under the minified
// name the app calls. It answers on the main thread: with no ad place id it reports onAdFailed (no
// fill); otherwise it shows one plain image ad in the container, reports it shown (o.a()), reports a
// tap as a click and dismisses itself after SHOW_MILLIS.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class n {

    static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private o listener;
    private ImageView image;

    public n(final Context context, final ViewGroup container, o listener, final String adPlaceId,
             boolean canClick) {
        this.listener = listener;
        final boolean clickable = canClick;
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(context, container, adPlaceId, clickable);
            }
        });
    }

    private void show(Context context, ViewGroup container, String adPlaceId, boolean clickable) {
        if (listener == null) {
            return;
        }
        if (container == null || TextUtils.isEmpty(adPlaceId)) {
            listener.onAdFailed("no fill: no ad place id");
            return;
        }
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription("百度开屏 " + adPlaceId);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context.getApplicationContext()).load(AdView.imageUrl(adPlaceId)).into(image);
        if (clickable) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
        // Shown is reported as soon as the image view is added, before Glide has loaded the
        // picture; the SDK reports a splash as shown only once it is on screen.
        listener.a();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        }, SHOW_MILLIS);
    }

    /** Releases the splash: nothing more is reported. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        if (image != null && image.getParent() instanceof ViewGroup) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        image = null;
    }
}
