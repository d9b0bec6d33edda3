/*
 * Adapts the generic AdEventListener events to the feed-video callbacks in both directions.
 * onReady, onRender and reportClick feed into onLoaded, onShow and onClick(T), while the generic
 * onClick(Object...) passes its first argument to onClick(T) and onLoaded(T) wraps its value for
 * onLoaded(Object...).
 */
package adsdk.loader;

import android.view.View;

import adsdk.view.listener.AdEventListener;

/**
 * 视频信息流广告的回调：加载就绪、渲染、点击、失败与结束。Every method has a default; onReady,
 * onRender and the clicks reach onLoaded, onShow and onClick(T).
 */
public interface AdViewHolder extends AdEventListener {

    default void onReady() {
        onLoaded();
    }

    /**
     * The ad has been put into its layout.
     */
    default void onRender(Object ad, View layout) {
        onShow(ad, layout);
    }

    default void reportClick(String clickType) {
        // The cast makes the call resolve to the non-varargs onClick(T) with the click type as
        // target.
        onClick((Object) clickType);
    }

    default void onFail(String... msg) {
    }

    default void onFinish() {
    }

    default void onLoaded(Object... args) {
    }

    default void onClose() {
    }

    default <T> void onClick(T target) {
    }

    @Override
    default void onError(Object... res) {
    }

    @Override
    default void onShow(Object... res) {
    }

    @Override
    default void onClick(Object... res) {
        // A null or empty argument list reaches onClick(T) as null, e.g. onClick() gives
        // onClick(null).
        onClick(res == null || res.length == 0 ? null : res[0]);
    }

    @Override
    default <T> void onLoaded(T res) {
        onLoaded(new Object[]{res});
    }
}
