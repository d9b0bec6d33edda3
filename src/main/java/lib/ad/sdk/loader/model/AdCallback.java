/*
 * Every adapter-facing and AdEventListener method here delegates by default down to a few empty
 * caller hooks: onExposure, onFail, onSuccess, onClick, close and onComplete. If an override in
 * the middle of a chain does not call on, nothing below it is reached.
 */
package lib.ad.sdk.loader.model;

import adsdk.view.listener.AdEventListener;

/**
 * 广告回调（华为原生/banner 适配器回调，调用方如 InsertAdLoader 的全屏类监听实现）。
 * <p>
 * The adapter calls the onAd* methods; each forwards to the caller's method of the same role
 * (onAdShow to onExposure, onAdError to onFail, onAdLoaded and onAdReady to onSuccess, onAdClicked
 * and onAdClick to onClick, onClose to close). Every method has a default, so an implementation
 * overrides only what it handles.
 */
public interface AdCallback extends AdEventListener {

    // ---- 适配器调用 ----

    default void onAdShow() {
        // Passes an empty varargs array, so onExposure receives a zero-length array and never
        // null.
        onAdShow(new Object[0]);
    }

    default void onAdError(String msg) {
        // The message becomes the only element, so onFail sees it as params[0].
        onAdError(new Object[]{msg});
    }

    default void onAdFailed(int code) {
        // The code is turned into text. For example, code 204 reaches onFail as "204" in
        // params[0], the same slot a message uses.
        onFail(String.valueOf(code));
    }

    default void onAdLoaded() {
        // onAdReady is called with no arguments, so onSuccess gets an empty array.
        onAdReady();
    }

    default <T> void onAdClicked(T clickType) {
        onClick(clickType);
    }

    default <T> void onAdClick(T clickType) {
        onClick(clickType);
    }

    default void onClose() {
        close();
    }

    /**
     * This is the end of the close chain and does nothing unless it is overridden.
     */
    default void close() {
    }

    // ---- 调用方实现 ----

    default void onAdShow(Object... params) {
        onExposure(params);
    }

    default void onAdError(Object... params) {
        onFail(params);
    }

    default void onAdReady(Object... params) {
        onSuccess(params);
    }

    default void onAdFinish() {
        onComplete();
    }

    default void onExposure(Object... params) {
    }

    /**
     * params[0] is the failure message.
     */
    default void onFail(Object... params) {
    }

    default void onSuccess(Object... params) {
    }

    default <T> void onClick(T clickType) {
    }

    default void onComplete() {
    }

    // ---- AdEventListener ----

    /**
     * A loader failure (code, message) goes to onFail as it is.
     */
    @Override
    default void onError(Object... res) {
        onFail(res);
    }

    @Override
    default void onShow(Object... res) {
        onExposure(res);
    }

    @Override
    default void onClick(Object... res) {
        // Only the first element goes on, or null for an empty call. A single Object argument
        // binds to the generic onClick(T), not to this varargs method, so the two overloads do not
        // call each other in a loop.
        onClick(res.length > 0 ? res[0] : null);
    }

    @Override
    default <T> void onLoaded(T res) {
        // The result is one non-array argument, so onSuccess sees it as params[0].
        onSuccess(res);
    }
}
