/*
 * Every adapter-facing or AdEventListener method here has a default that hands its arguments down
 * one chain to an empty caller hook: onExposure, onSuccess, onFail, onShowError, onClick, onClose
 * or onReport. An override in the middle of a chain cuts off everything below it unless it calls
 * on. For example, overriding onAdReady without calling onSuccess means onAdLoaded never reaches
 * onSuccess. onDismiss and onLeave are end points that no default here calls.
 */
package lib.adsdk.core.loader.model;

import android.view.View;

import adsdk.view.listener.AdEventListener;

/**
 * 原生/信息流广告回调：百度适配器（插页模板、信息流 banner）调用，调用方的原生广告监听实现。
 * <p>
 * Every method has a default, so an implementation overrides only the ones it handles. The adapter
 * reports through onRenderSuccess, onRenderFail, onRequestFailed, onNoAd, onAdLoaded, onAdViewClick
 * and the like; each forwards down one chain to the caller's method of the same role, whichever of
 * the names below the caller implements:
 * <ul>
 * <li>shown: onRenderSuccess(ad, view) → onAdShow(ad, view) → onExposure</li>
 * <li>loaded: onAdLoaded → onAdSuccess → onAdReady → onSuccess</li>
 * <li>request failed: onRequestFailed / onAdFailed / onUnknownFailure → onAdError(message) → onFail</li>
 * <li>no ad / render failed: onNoAd, onRenderFail → onAdFail → onAdShowFailed → onShowError</li>
 * <li>clicked: onAdViewClick / onVideoClick / onAdClick → onAdClicked → onClick</li>
 * <li>closed: onCloseViewClick / onAdClose → onClose; point report: reportError → onReportPoint →
 * onAdEvent → onReport</li>
 * </ul>
 */
public interface NativeAdCallback extends AdEventListener {

    // ---- 适配器调用 ----

    default void onRenderSuccess(Object ad, View adView) {
        // The ad and the view become a two-element varargs array: params[0] is the ad and
        // params[1] the view.
        onAdShow(ad, adView);
    }

    default void onRenderFail(Object ad, View adView) {
        // A render failure joins the no-ad chain, not the request-failure chain, so it ends in
        // onShowError rather than onFail.
        onAdFail(ad, adView);
    }

    default void onRequestFailed(String msg) {
        onAdError(msg);
    }

    default void onAdFailed(String msg) {
        onAdError(msg);
    }

    default void onUnknownFailure() {
        // Supplies the text "unknown" so that onFail still gets a message in params[0].
        onAdError("unknown");
    }

    default void onAdLoaded() {
        onAdSuccess();
    }

    default void onLoad(Object ad, String imageUrl) {
        // The ad and image URL reach onSuccess as params[0] and params[1]. onAdLoaded reaches it
        // with an empty array instead.
        onAdSuccess(ad, imageUrl);
    }

    default void onEmpty() {
        // onNoAd is called with no arguments, so the show-error chain receives an empty array.
        onNoAd();
    }

    default void reportError(String msg) {
        // The message goes to the report chain as params[0], not to onFail.
        onReportPoint(msg);
    }

    default void onAdViewClick(View view) {
        onAdClicked(view);
    }

    default <T> void onVideoClick(T view) {
        onAdClicked(view);
    }

    default <T> void onAdClick(T clickType) {
        // A single non-array argument binds to this generic overload. The varargs overload below
        // is chosen for zero or several arguments.
        onAdClicked(clickType);
    }

    default void onAdClick(Object... params) {
        // Keeps only the first element as the click value, or null for an empty call.
        onAdClicked(params.length > 0 ? params[0] : null);
    }

    default void onCloseViewClick(View view) {
        onAdClose(view);
    }

    // ---- 调用方实现（各一条链，末端为空实现）----

    /**
     * params: the ad object, then its view.
     */
    default void onAdShow(Object... params) {
        onExposure(params);
    }

    default void onExposure(Object... params) {
    }

    default void onAdSuccess(Object... params) {
        // Both load paths meet here before onAdReady, so overriding onAdSuccess catches
        // onAdLoaded, onLoad and AdEventListener.onLoaded alike.
        onAdReady(params);
    }

    default void onAdReady(Object... params) {
        onSuccess(params);
    }

    default void onSuccess(Object... params) {
    }

    /**
     * params[0], when present, is the failure message.
     */
    default void onAdError(Object... params) {
        onFail(params);
    }

    default void onFail(Object... params) {
    }

    default void onNoAd(Object... params) {
        onAdFail(params);
    }

    default void onAdFail(Object... params) {
        onAdShowFailed(params);
    }

    default void onAdShowFailed(Object... params) {
        onShowError(params);
    }

    default void onShowError(Object... params) {
    }

    default <T> void onAdClicked(T clicked) {
        onClick(clicked);
    }

    default <T> void onClick(T clicked) {
    }

    default void onAdClose(Object... params) {
        // The params are dropped, because onClose takes none.
        onClose();
    }

    default void onClose() {
    }

    default void onDismiss() {
    }

    default void onReportPoint(Object... params) {
        onAdEvent(params);
    }

    default void onAdEvent(Object... params) {
        onReport(params);
    }

    default void onReport(Object... params) {
    }

    default void onLeave(Object... params) {
    }

    // ---- AdEventListener ----

    @Override
    default void onError(Object... res) {
        // The loader's error arguments go to onAdError unchanged, so onFail receives exactly what
        // the loader passed.
        onAdError(res);
    }

    @Override
    default void onShow(Object... res) {
        onAdShow(res);
    }

    @Override
    default void onClick(Object... res) {
        // A null or empty array gives a null click value.
        onAdClicked(res == null || res.length == 0 ? null : res[0]);
    }

    @Override
    default <T> void onLoaded(T res) {
        // The loaded result reaches onSuccess as params[0].
        onAdSuccess(res);
    }
}
