/*
 * Draw-video callbacks that map the generic AdEventListener events onto specific ones: errors
 * become onError(int, String), clicks pass on their first argument, and any onLoaded(T) becomes
 * onLoaded().
 */
package adsdk.loader.insert;

import adsdk.view.listener.AdEventListener;

/**
 * 穿山甲 draw 视频广告的回调：加载、渲染与点击。Every method has a default.
 */
public interface AdRenderCallback extends AdEventListener {

    default void onStart() {
    }

    default void onError(int code, String msg) {
    }

    default void onLoaded() {
    }

    default void onRenderSuccess() {
    }

    default void onRenderFail() {
    }

    default <T> void onClick(T clicked) {
    }

    default void onClose() {
    }

    @Override
    default void onError(Object... res) {
        // The code is always -1; the text is the second argument, or empty with fewer than two or
        // a null one, e.g. ("E1", "timeout") gives (-1, "timeout").
        onError(-1, res.length > 1 && res[1] != null ? res[1].toString() : "");
    }

    @Override
    default void onShow(Object... res) {
    }

    @Override
    default void onClick(Object... res) {
        // An empty argument list gives onClick(null).
        onClick(res.length > 0 ? res[0] : null);
    }

    @Override
    default <T> void onLoaded(T res) {
        onLoaded();
    }
}
