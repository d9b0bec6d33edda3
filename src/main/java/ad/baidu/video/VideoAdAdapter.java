/*
 * Loads and renders a Baidu portrait video feed ad. onAttach calls loadAd, which starts a sized
 * BaiduNative request whose VideoCacheListener reads this adapter's viewHolder and adModel. When a
 * result arrives, that listener reports it and, for ad style 3, calls renderVideo. bindAd renders
 * a supplied response directly, without a request. renderVideo replaces the config's content
 * layout with an inflated template, plays a muted portrait video in it, fills the title,
 * description and icon, and wires two click listeners.
 */
package ad.baidu.video;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.adsdk.core.loader.model.AdConfig;
import adsdk.loader.AdViewHolder;
import adsdk.request.AdRequest;
import adsdk.view.AdBaseView;
import adsdk.view.listener.AdEventListener;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedPortraitVideoView;
import com.bumptech.glide.Glide;
import com.example.bdsdk.R;

public class VideoAdAdapter extends AdBaseView {

    private BaiduNative nativeAd;
    /**
     * This is package-visible so VideoCacheListener can report to it, and it is reassigned by both
     * loadAd and bindAd.
     */
    AdViewHolder viewHolder;

    /**
     * VideoCacheListener reads this; if it is null, a successful load returns without any
     * callback.
     */
    AdConfig adModel;
    private FeedPortraitVideoView mFeedPortraitVideoView;//竖版视频素材视图

    @Override
    protected void onAttach() {
        super.onAttach();
        //去请求广告
        loadAd((AdConfig)request);
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Nulling the reference lets destroyAd and later loads skip an already destroyed
            // request.
            nativeAd = null;
        }
    }

    @Override
    public void unbindView(Object ad, View touchView) {
        super.unbindView(ad, touchView);
        // A null ad only gets the base class handling, with no impression recorded.
        if(ad != null) {
            ((NativeResponse) ad).recordImpression(touchView);
        }
    }

    private void loadAd(AdConfig config) {

        // Destroying any previous request first means the adapter holds one BaiduNative at a time
        // when onAttach runs again.
        if(nativeAd != null){
            nativeAd.destroy();
            nativeAd = null;
        }

        // adModel and viewHolder are set before makeRequest because the listener reads both when
        // the result arrives.
        this.adModel = config;
        viewHolder = (AdViewHolder)listener;

        nativeAd = new BaiduNative(contextRef.get(), this.adModel.getSlotId(), new VideoCacheListener(this));

        int width = config.getWidth();
        int height = config.getHeight();

        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight(height)
                .downloadAppConfirmPolicy(1) // 下载确认方式
                .build();
        // Extras are attached only when the config supplies them.
        if(this.adModel.getExtras() != null){
            requestParameters.setExtras(this.adModel.getExtras());
        }
        nativeAd.makeRequest(requestParameters);
    }

    void renderVideo(NativeResponse native_ad, AdViewHolder holder){

        // The layout is inflated without a parent, and then becomes the only child of the content
        // layout, replacing any earlier ad content.
        ViewGroup layout = (ViewGroup)LayoutInflater.from(contextRef.get()).inflate(R.layout.adv_bd_big_video_layout,null);
        adModel.getAdContainer().setVisibility(View.VISIBLE);
        adModel.getContentLayout().removeAllViews();
        adModel.getContentLayout().addView(layout);
        adModel.getContentLayout().postInvalidate();

        RelativeLayout vLayout = (RelativeLayout) layout.findViewById(R.id.video_layout);

        RelativeLayout detailsLayout = (RelativeLayout) layout.findViewById(R.id.adv_details_layout);
        // The video view is built from the config's context, not from contextRef, and fills the
        // video_layout area.
        mFeedPortraitVideoView = new FeedPortraitVideoView(this.adModel.getContext());//创建video容器视图
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vLayout.addView(mFeedPortraitVideoView, vParams);

        // onRender is called before the video is configured and played.
        holder.onRender(native_ad, layout);

        mFeedPortraitVideoView.setFeedPortraitListener(new PortraitListener(this));

        // The response must be an XAdNativeResponse, or this cast throws.
        mFeedPortraitVideoView.setAdData((XAdNativeResponse)native_ad);
        //配置是否静音视频
        mFeedPortraitVideoView.setVideoMute((true));//设置视频是否静音
        mFeedPortraitVideoView.play();//开始播放
        mFeedPortraitVideoView.setCanClickVideo(true);//设置视频可以被点击

        TextView adSource = (TextView)layout.findViewById(R.id.txt_ad_source);
        adSource.setVisibility(View.VISIBLE);
        adSource.setText("百度");

        TextView dslogan = (TextView)layout.findViewById(R.id.adtitle);

        TextView vTitle = (TextView)layout.findViewById(R.id.desc);
        // The description falls back to the title when it is empty. For example, with an empty
        // description and the title "Sale", the desc view shows "Sale".
        vTitle.setText(TextUtils.isEmpty(native_ad.getDesc()) ? native_ad.getTitle() : native_ad.getDesc());

        // The title line is hidden when there is no title, rather than showing empty text.
        if(!TextUtils.isEmpty(native_ad.getTitle())) {
            dslogan.setText(native_ad.getTitle());
        }else{
            dslogan.setVisibility(View.GONE);
        }

        ImageView adLogo = (ImageView)layout.findViewById(R.id.icon);
        // The icon view is hidden when no icon URL is given.
        if(!TextUtils.isEmpty(native_ad.getIconUrl())) {
            Glide.with(contextRef.get().getApplicationContext()).load(native_ad.getIconUrl()).into(adLogo);
        }else{
            adLogo.setVisibility(View.GONE);
        }

        // The details view reports a plain click to the holder, while the details layout below
        // also routes the click through the SDK response.
        layout.findViewById(R.id.adv_details_view).setOnClickListener(new DetailClickListener(this, holder));

        detailsLayout.setOnClickListener(new LinkClickListener(this, native_ad, detailsLayout, holder));

    }

    @Override
    public void bindAd(Object ad, AdEventListener listener, AdRequest config) {
        super.bindAd(ad, listener, config);
        viewHolder = (AdViewHolder)listener;
        this.adModel = (AdConfig)config;
        renderVideo((NativeResponse)ad, viewHolder);
    }
}
