// Stand-in for the Baidu Mobads SDK (not served by any registry): the native (video) ad view. It
// renders the ad's image; a tap is passed to the click listener and to the ad's handleClick.
package com.baidu.mobads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;

/**
 * render() replaces the children with one Glide-loaded image of the ad and registers the view with
 * XNativeViewManager; this stub never plays video, unlike the Baidu SDK's view, which plays the
 * ad's video.
 */
public class XNativeView extends FrameLayout {

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }

    private INativeViewClickListener clickListener;
    private NativeResponse item;

    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeViewClickListener(INativeViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void render() {
        removeAllViews();
        if (item == null) {
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(item.getTitle());
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(getContext().getApplicationContext()).load(item.getImageUrl()).into(image);
        XNativeViewManager.getInstance().addNativeView(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNativeViewClick(XNativeView.this);
                }
                if (item != null) {
                    item.handleClick(XNativeView.this);
                }
            }
        });
    }
}
