/*
 * Reports the outcome of the in-page insert ad as a state code, plus a result type and result
 * code.
 */
package com.ixneren.ads.listener;

/**
 * 阅读页插页广告(AdSlotView)的加载结果.
 * onAdState: 0 展示成功, 2 重试用尽; onAdResult: 结果类型与最后一次的结果码.
 */
public interface InsertAdCallback {

    void onAdState(int state);

    void onAdResult(int type, int resultCode);
}
