/*
 * Common page callbacks a presenter uses to report how a request ended.
 */
package com.cysanor.freebook.mvpbase.base;

/**
 * 页面（View层）的公共回调，Presenter通过它告知请求结果的状态
 */
public interface MvpView {

    void hideLoading();

    void emptyData();

    void errorData(String msg);

    void NetWorkError();
}
