// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the aggregated splash, under the minified name the app calls: b() requests; on the main thread it
// reports a(error) when there is no position id (no fill), otherwise a(ad), shows the ad image in the
// container, reports a() shown, a tap as a click and b() closed after SHOW_MILLIS.
package com.fftime.ffmob.aggregation.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fftime.ffmob.aggregation.c.c.a_2.a_3;
import com.fftime.ffmob.model.NatiAd;

public class s extends d {

    static final long SHOW_MILLIS = 5000;

    public s(Activity activity, ViewGroup container, String appId, String posId,
             com.fftime.ffmob.aggregation.base.a.d listener) {
        super(activity, container, appId, posId, listener);
    }

    @Override
    void onLoaded(final a_3 ad) {
        listener.a(ad);
        if (container == null || activity.isFinishing()) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription("ADX开屏 " + posId);
        Glide.with(activity.getApplicationContext()).load(NatiAd.imageUrl(posId)).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.b(v);
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ad.a(container);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.b();
            }
        }, SHOW_MILLIS);
    }
}
