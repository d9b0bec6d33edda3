// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the native ad's video view, under the minified name one version of the app calls. The stand-in
// has no video: a(listener) reports the video loaded, its view ready (b()) and started on the main
// thread, then completed after PLAY_MILLIS; the view shows the ad's cover image.
package com.fftime.ffmob.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fftime.ffmob.model.NatiAd;

public class D {

    static final long PLAY_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final NatiAd ad;
    private ImageView view;

    public D(Context context, NatiAd ad) {
        this.context = context;
        this.ad = ad;
    }

    /** Sets the listener and starts loading. */
    public void a(final r listener) {
        handler.removeCallbacksAndMessages(null);
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    listener.onLoadFail();
                    return;
                }
                listener.onVideoLoaded();
                listener.onLoadFinish();
                listener.onStart();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompletion();
                    }
                }, PLAY_MILLIS);
            }
        });
    }

    /** The view that plays the video. */
    public View b() {
        if (view == null) {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setContentDescription(ad.getTitle());
            Glide.with(context.getApplicationContext()).load(ad.getCover()).into(view);
        }
        return view;
    }
}
