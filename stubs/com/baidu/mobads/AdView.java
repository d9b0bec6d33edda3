// Stand-in for the Baidu Mobads SDK (not served by any registry): the banner view. Once built it
// answers on the main thread: with no ad place id it reports onAdFailed (no fill); otherwise it shows
// one plain image ad made from the request and reports it ready and shown; a tap reports a click.
// Listener methods keep the SDK's minified names (b_2): a(AdView) ready, a(JSONObject) shown,
// b(JSONObject) clicked, c(JSONObject) closed, a() switched.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixneren.readerapi.network.UrlManager;

import org.json.JSONObject;

public class AdView extends RelativeLayout {

    private static String appSid;

    private final String adPlaceId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /** Sets the app id every request is made for. */
    public static void b(Context context, String sid) {
        // The id is only stored and echoed back in the listener's JSON, and nothing here checks it
        // or sends it anywhere; the SDK uses the app id in its ad requests.
        appSid = sid;
    }

    public void setListener(b_2 listener) {
        this.listener = listener;
    }

    /** Releases the banner: nothing more is reported. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }

    private void load() {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(adPlaceId)) {
            listener.onAdFailed("no fill: no ad place id");
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription("百度推广 " + adPlaceId);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(getContext().getApplicationContext()).load(imageUrl(adPlaceId)).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(info());
                }
            }
        });
        // Ready and shown are reported in the same main-thread pass that adds the image view,
        // before Glide has loaded anything; the SDK reports them only after it has fetched and
        // displayed an ad.
        listener.a(this);
        listener.a(info());
    }

    private JSONObject info() {
        JSONObject json = new JSONObject();
        try {
            json.put("adPlaceId", adPlaceId);
            json.put("appSid", appSid);
        } catch (Exception ignored) {
            // put only fails on non-finite numbers
        }
        return json;
    }

    /** The ad's image on the app's server stand-in (UrlManager's base), made from the slot id. */
    static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }
}
