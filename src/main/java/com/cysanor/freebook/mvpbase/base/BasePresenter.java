/*
 * Presenter base that holds the page view between attachView and detachView and collects RxJava
 * subscriptions, so detachView can cancel them all at once.
 */
package com.cysanor.freebook.mvpbase.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter基类：持有页面mRootView，页面销毁时解除并取消仍在进行的请求
 */
public abstract class BasePresenter<V> {

    protected V mRootView;

    private CompositeDisposable mDisposables;

    public void attachView(V view) {
        this.mRootView = view;
    }

    public void detachView() {
        this.mRootView = null;
        if (mDisposables != null) {
            // clear() disposes every subscription but keeps the container usable, so a presenter
            // that is attached again can still add new ones.
            mDisposables.clear();
        }
    }

    public boolean isViewAttached() {
        return mRootView != null;
    }

    protected void addDisposable(Disposable disposable) {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    /**
     * 请求的标签，用于取消请求
     */
    protected abstract String getHttpTag();

    protected abstract String getHttpUrl();
}
