/*
 * Express-template callbacks where the generic AdEventListener events map onto specific ones:
 * errors become onError(int, String), clicks pass on their first argument, loads reach onLoaded(),
 * and generic shows are ignored.
 */
package adsdk.loader.insert;

import android.view.View;

import adsdk.view.listener.AdEventListener;

/**
 * 穿山甲模板广告的回调：加载、渲染、点击与不喜欢。Every method has a default.
 */
public interface ExpressRenderCallback extends AdEventListener {

    default void onStart() {
    }

    default void onError(int code, String msg) {
    }

    default void onLoaded() {
    }

    default void onRenderFail(View view, String msg, int code) {
    }

    default void onRenderSuccess(View view, float width, float height) {
    }

    default <T> void onClick(T clicked) {
    }

    /**
     * 用户在不喜欢弹窗中选择了一项
     */
    default void onSelected(int position, String value) {
    }

    @Override
    default void onError(Object... res) {
        // The code is always -1 and the message is the second argument as text, empty when there
        // are fewer than two or it is null.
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
