/*
 * Reached through the generic AdEventListener: onError and onShow pass their whole argument array
 * to onAdFailed and onAdShow, onClick turns its first argument into the click-kind string for
 * onReport, and any onLoaded(T) becomes onLoaded().
 */
package adsdk.loader.insert;

import adsdk.view.listener.AdEventListener;

/**
 * 穿山甲信息流广告（插页、章末）的回调。
 * <p>
 * onAdShow: params[0] is a tag ("" for the ad view). onAdFailed and onError: (code, errortype,
 * sdkre, isShowError). onReport: the click kind ("", "FullClick", "VIDEO", "download", "gbgg").
 * Every method has a default, so an implementation overrides only what it handles.
 */
public interface ChapterEndCallback extends AdEventListener {

    default void onAdShow(Object... params) {
    }

    default void onAdFailed(Object... params) {
    }

    default void onReport(String clickType) {
    }

    default void onClose() {
    }

    default void onLoaded() {
    }

    @Override
    default void onError(Object... res) {
        onAdFailed(res);
    }

    @Override
    default void onShow(Object... res) {
        onAdShow(res);
    }

    @Override
    default void onClick(Object... res) {
        // A missing or null first argument is reported as an empty kind; any other object goes
        // through toString.
        onReport(res.length > 0 && res[0] != null ? res[0].toString() : "");
    }

    @Override
    default <T> void onLoaded(T res) {
        onLoaded();
    }
}
