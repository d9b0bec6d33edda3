/*
 * Bridges ExpressRenderCallback's onError and onLoaded to the caller's varargs onFail and
 * onSuccess. The other methods are abstract and every implementation must supply them.
 */
package sdk.ad.base.listener.express;

import adsdk.loader.insert.ExpressRenderCallback;

/**
 * 模板广告调用方的回调：加载失败（code, msg）、加载成功、曝光、点击、播放进度与完成。
 * The adapter's load error and load success reach onFail and onSuccess.
 */
public interface ExpressAdCallback extends ExpressRenderCallback {

    /**
     * params: the error code, then the message.
     */
    void onFail(Object... params);

    void onSuccess(Object... params);

    void onExposure(Object... params);

    void onComplete();

    void onProgress(int currentPosition, String totalDuration);

    @Override
    default void onError(int code, String msg) {
        onFail(code, msg);
    }

    @Override
    default void onLoaded() {
        // onSuccess receives an empty array, with no ad object.
        onSuccess();
    }
}
