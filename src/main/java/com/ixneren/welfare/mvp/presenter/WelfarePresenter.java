/*
 * Supplies the shared plumbing for the welfare presenters: every request goes to the gold-coin
 * base URL, carries the same three identifying parameters, and is cancelled by tag when the view
 * detaches.
 */
package com.ixneren.welfare.mvp.presenter;

import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;

import lib.net.http.client.HttpManager;

/**
 * SignInPresenter's and RewardIndexPresenter's share: the gold-coin server, the user's parameters
 * and the requests dropped when the page goes.
 */
abstract class WelfarePresenter<V> extends BasePresenter<V> {

    @Override
    protected String getHttpUrl() {
        return UrlManager.getGoldCoinUrl();
    }

    /**
     * Builds a new params object on each call, so a subclass can add its own keys without touching
     * other requests; the user id is sent as a string.
     */
    HttpParams userParams() {
        HttpParams params = new HttpParams();
        params.put("uid", String.valueOf(GlobalApp.getInstance().getMyUserId()));
        params.put("appName", "aks");
        params.put("version", GlobalApp.getInstance().getVersionName());
        return params;
    }

    @Override
    public void detachView() {
        // Cancels every request carrying this presenter's tag before the base class detaches the
        // view.
        HttpManager.getInstance().cancelTag(getHttpTag());
        super.detachView();
    }
}
