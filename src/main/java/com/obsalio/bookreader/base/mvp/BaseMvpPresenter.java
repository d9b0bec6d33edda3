/*
 * Holds one view reference between attachView and destroyView. Callers check getView or
 * isViewAttached before each use, because the reference is null once the view is gone.
 */
package com.obsalio.bookreader.base.mvp;

/**
 * 阅读器 MVP 的 presenter 基类: 持有视图, 在视图销毁时放开它.
 */
public abstract class BaseMvpPresenter<V extends MvpView> {

    private V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    /**
     * 视图已销毁后为 null
     */
    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public void destroyView() {
        mView = null;
    }
}
