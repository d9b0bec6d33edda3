/*
 * Maps AdRenderCallback's load and render events onto the caller's onFail, onSuccess and
 * onExposure. onDestroyed and onLeft have no default and must be implemented.
 */
package sdk.ad.base.listener.express;

import adsdk.loader.insert.AdRenderCallback;

/**
 * draw 视频广告调用方的回调：加载失败（code, msg）、加载成功、曝光、点击、关闭。
 * The adapter's load error, load success, render result and close reach these methods.
 */
public interface SimpleCallback extends AdRenderCallback {

    /**
     * params: the error code, then the message.
     */
    void onFail(Object... params);

    void onSuccess(Object... params);

    void onExposure(Object... params);

    void onDestroyed();

    void onLeft();

    @Override
    default void onError(int code, String msg) {
        onFail(code, msg);
    }

    @Override
    default void onLoaded() {
        onSuccess();
    }

    @Override
    default void onRenderSuccess() {
        // Exposure is reported on render success, with no arguments.
        onExposure();
    }

    @Override
    default void onRenderFail() {
        // A render failure reaches onFail like a load error, with code 0 and the text "render
        // fail".
        onFail(0, "render fail");
    }
}
