/*
 * Shows a popup ad for the bookshelf slot, at most one image ad per view instance. An event is
 * accepted only if it is visible, is not ad type 4, has an image URL and the host can show ads.
 * The event then becomes current, the view appears and a show is reported. Any tap, on the image
 * or on the close icon, ends in dismiss, which hides the view and tells the listener.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdClickHandler;
import com.ixneren.ads.utils.AdReporter;
import com.mianfeia.book.R;

/**
 * 书架上的弹窗广告: 收到本广告位的自营广告时盖在书架上展示图片, 点图打开广告并关闭,
 * 点关闭或返回键(dismiss)关闭; 每次启动只弹一次.
 */
public class AdvtisementShelfPopupView extends AdvtisementBaseView implements View.OnClickListener {

    static final String DEFAULT_ADV_ID = "GG-45";

    private ImageView imageView;
    private View closeView;
    private AdvertData current;
    /**
     * Set on the first accepted event and never cleared, so later events and reloads are ignored
     * for the life of this view.
     */
    private boolean shown = false;

    public AdvtisementShelfPopupView(Context context) {
        super(context);
    }

    public AdvtisementShelfPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvtisementShelfPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        if (TextUtils.isEmpty(mAdvId)) {
            mAdvId = DEFAULT_ADV_ID;
        }
        LayoutInflater.from(mContext).inflate(R.layout.advertise_shelf_popup_view, this, true);
        imageView = (ImageView) findViewById(R.id.adv_popup_image);
        closeView = findViewById(R.id.adv_popup_close);
        imageView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Starts hidden; only onEventMainThread makes it visible.
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onEventMainThread(AdvertData event) {
        if (event == null || !TextUtils.equals(mAdvId, event.getAdvId()) || shown || isPaused()) {
            return;
        }
        // 只展示自营图片广告
        if (!event.isVisiable() || event.getAdType() == 4 || TextUtils.isEmpty(event.getImgUrl()) || !canShow()) {
            return;
        }
        current = event;
        shown = true;
        // Glide is given the application context, so the load is not tied to the activity's
        // lifecycle.
        Glide.with(mContext.getApplicationContext()).load(event.getImgUrl()).into(imageView);
        setVisibility(View.VISIBLE);
        AdConfig.markShown(mAdvId, event.getId());
        AdReporter.reportShow(mContext, mAdvId, event);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the image opens the ad; a tap on the close icon goes straight to dismiss.
        if (v == imageView && current != null) {
            AdReporter.reportClick(mContext, mAdvId, current);
            AdClickHandler.openAd(mContext instanceof Activity ? (Activity) mContext : null, current, null);
        }
        // dismiss runs for both views; when the image was tapped, it runs after the ad is opened.
        dismiss();
    }

    @Override
    protected void release() {
    }

    @Override
    protected void hideAdViews() {
        setVisibility(View.GONE);
    }

    @Override
    protected void resetAndLoad() {
        // Once an ad has been shown, attach and resume no longer request another.
        if (!shown) {
            loadAd();
        }
    }
}
