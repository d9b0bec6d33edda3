// Stand-in for the Baidu Mobads SDK (not served by any registry): the portrait video ad view. The
// stand-in has no video: play() shows the ad's image and reports rendering started; when clicking is
// allowed a tap goes to the ad's handleClick.
package com.baidu.mobads.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobad.feeds.XAdNativeResponse;
import com.bumptech.glide.Glide;

public class FeedPortraitVideoView extends FrameLayout {

    private IFeedPortraitListener listener;
    private XAdNativeResponse adData;
    private boolean mute;
    private boolean canClick;

    public FeedPortraitVideoView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick && adData != null) {
                    adData.handleClick(FeedPortraitVideoView.this);
                }
            }
        });
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
        this.listener = listener;
    }

    public void setAdData(XAdNativeResponse adData) {
        this.adData = adData;
    }

    public void setVideoMute(boolean mute) {
        // The flag is stored but never read, since no sound plays here; in the SDK it mutes the
        // video.
        this.mute = mute;
    }

    public void setCanClickVideo(boolean canClick) {
        this.canClick = canClick;
    }

    public void play() {
        removeAllViews();
        if (adData == null) {
            if (listener != null) {
                listener.playError();
            }
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(adData.getTitle());
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(getContext().getApplicationContext()).load(adData.getImageUrl()).into(image);
        // Completion, pause and resume are never reported by this stub, since nothing plays.
        if (listener != null) {
            listener.playRenderingStart();
        }
    }
}
