/*
 * Requests a Baidu splash ad when the view attaches. It builds the SDK object from the config's
 * container and slot id, and passes in a SplashListener that relays events to the
 * SplashViewHolder. destroyAd releases that object.
 */
package ad.baidu.splash;

import lib.adsdk.core.loader.model.AdConfig;
import adsdk.loader.SplashViewHolder;
import adsdk.view.AdBaseView;

import com.baidu.mobads.n;

public class SplashAdAdapter extends AdBaseView {

    private n splashAd;
    SplashViewHolder splashView;

    @Override
    protected void onAttach() {
        super.onAttach();
        //去请求广告
        loadSplash((AdConfig)request);
    }

    @Override
    public void destroyAd(){
        if(splashAd != null){
            // Clearing the reference afterwards means a second destroyAd call skips this call.
            splashAd.a();
            splashAd = null;
        }
    }

    private void loadSplash(AdConfig config) {

        // This must be assigned before construction, because the listener reads splashView when
        // the SDK reports events.
        splashView = (SplashViewHolder) listener;
        SplashListener splashListener = new SplashListener(this);
        splashAd = new n(contextRef.get(), config.getAdContainer(), splashListener, config.getSlotId(), true);

    }

}
