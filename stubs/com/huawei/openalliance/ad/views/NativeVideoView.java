// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the view a video ad plays in. The stand-in has no video: it shows the preview image.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NativeVideoView extends FrameLayout {

    private final ImageView previewImageView;

    public NativeVideoView(Context context) {
        this(context, null);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a still preview image is shown here, where the Huawei view plays the ad's video.
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }
}
