/*
 * Callbacks a platform view uses for errors, shows, clicks and loaded results.
 */
package adsdk.view.listener;

public interface AdEventListener {
    void onError(Object... res);
    void onShow(Object... res);
    void onClick(Object... res);
    <T> void onLoaded(T res);
}
