/*
 * Loads a Baidu native feed ad when the view attaches and binds the result into caller-supplied
 * views. onAttach passes the request to loadAd. loadAd stores the listener as a NativeAdCallback,
 * then starts a BaiduNative request whose NativeListener reports the load or failure to that
 * callback. Later calls take the returned NativeResponse back as a plain Object. The bind and
 * unbind hooks forward to the response's click and impression calls, and initViews fills text and
 * logo views.
 */
package ad.baidu.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.adsdk.core.loader.model.AdConfig;
import lib.adsdk.core.loader.model.NativeAdCallback;
import adsdk.view.AdBaseView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;

public class NativeAdAdapter extends AdBaseView {

    private BaiduNative nativeAd;
    /**
     * This field is read by NativeListener and is set only in loadAd, so it stays null until
     * onAttach has run.
     */
    NativeAdCallback callback;

    @Override
    protected void onAttach() {
        super.onAttach();
        //去请求广告
        loadAd((AdConfig) request);
    }

    @Override
    public void destroyAd(){
        if(nativeAd != null){
            nativeAd.destroy();
        }
    }

    private void loadAd(AdConfig config) {

        // The listener must be a NativeAdCallback, or this cast throws before any request is made.
        callback = (NativeAdCallback) listener;

        nativeAd = new BaiduNative(contextRef.get(), config.getSlotId(), new NativeListener(this));
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1) // 下载确认方式
                .build();
        nativeAd.makeRequest(requestParameters);

    }

    @Override
    public void unbindView(Object ad, View touchView) {
        super.unbindView(ad, touchView);
        ((NativeResponse)ad).recordImpression(touchView);
    }

    @Override
    public void bindView(Object ad, View touchView) {
        super.bindView(ad, touchView);
        ((NativeResponse)ad).handleClick(touchView);
    }

    /**
     * Any non-null object that is not a NativeResponse is rejected, just like null.
     */
    @Override
    public boolean canShow(Object adObject){
        if(adObject == null){
            return false;
        }
        return adObject instanceof NativeResponse;
    }

    @Override
    public void initViews(Context context, Object adObject, View... viewArray) {
        // A single view only receives the Baidu logo
        if(viewArray.length == 1 && adObject != null){
            Glide.with(context.getApplicationContext()).load(((NativeResponse)adObject).getBaiduLogoUrl()).into((ImageView) viewArray[0]);
            return;
        }

        // The empty defaults clear views 2 and 3 when the object is not a NativeResponse. For
        // example, a null ad passed with four views blanks both text fields, while views 0 and 1
        // keep their old content.
        String firstText = "";
        String secondText = "";
        if(canShow(adObject)) {
            // On this path viewArray needs at least four entries: 0 gets the description, 1 gets
            // the logo, 2 gets the title and 3 gets the description again.
            NativeResponse response = (NativeResponse)adObject;
            firstText = response.getTitle();
            secondText = response.getDesc();
            ((TextView) viewArray[0]).setText(response.getDesc());
            Glide.with(context.getApplicationContext()).load(response.getBaiduLogoUrl()).into((ImageView) viewArray[1]);
        }
        ((TextView)viewArray[2]).setText(firstText);
        ((TextView)viewArray[3]).setText(secondText);

    }
}
