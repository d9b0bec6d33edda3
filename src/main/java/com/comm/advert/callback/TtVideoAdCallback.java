/*
 * Callbacks a full-screen video load reports through, from start to load, click or error.
 */
package com.comm.advert.callback;

/**
 * TT 全屏视频的回调.
 */
public interface TtVideoAdCallback {

    void onError(int code, String message);

    void onStart();

    void onVideoLoad();

    void onVideoLoaded();

    void onClick();
}
