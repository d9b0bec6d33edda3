/*
 * Relays splash SDK callbacks to the owning adapter's SplashViewHolder. a() reports a show, and
 * clicks, dismissals and failures pass straight through, while b() does nothing.
 */
package ad.baidu.splash;

import com.baidu.mobads.o;

class SplashListener implements o {

    final SplashAdAdapter owner;

    SplashListener(SplashAdAdapter adapter){
        owner = adapter;
    }

    @Override
    public void a() {
        owner.splashView.onShow();
    }

    @Override
    public void b() {

    }
    @Override
    public void onAdClick() {
        // Clicks are reported with an empty string as the argument.
        owner.splashView.onClick("");
    }

    @Override
    public void onAdDismissed() {
        owner.splashView.onAdDismissed();
    }

    @Override
    public void onAdFailed(String s) {
        owner.splashView.onFail(s);
    }

}
