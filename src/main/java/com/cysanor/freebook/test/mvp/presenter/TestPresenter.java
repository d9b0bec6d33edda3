/*
 * Requests a search for a user id through a Retrofit TestApi service built for the main URL, and
 * hands either the string result or the error message to the attached view. The chain is built and
 * subscribed anew on every call, so each call sends its own request. Each subscription is passed
 * to addDisposable as soon as it starts.
 */
package com.cysanor.freebook.test.mvp.presenter;

import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.cysanor.freebook.mvpbase.retrofit.RetrofitClient;
import com.cysanor.freebook.mvpbase.rxjava.ApiException;
import com.cysanor.freebook.mvpbase.rxjava.HttpRxObserver;
import com.cysanor.freebook.mvpbase.rxjava.RxSchedulers;
import com.cysanor.freebook.test.mvp.api.TestApi;
import com.cysanor.freebook.test.mvp.contract.TestContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TestPresenter extends BasePresenter<TestContract.TestContractView> implements TestContract.TestContractPresenter {

    @Override
    public void defaultSearchBody(long userId) {
        // The observer's callbacks run on the main thread because of the ioToMain transform
        // applied below, so they can touch the view directly.
        HttpRxObserver<String> oberver = new HttpRxObserver<String>(new HttpRxObserver.IResult<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(String result) {
                // Shows the raw result in a short toast before handing it to the view.
                ToastUtil.showShortToast("输出的信息是："+"——————>"+result);
                mRootView.resultSearchBody(result);
            }

            @Override
            public void onError(ApiException e) {
                mRootView.errorData(e.getMsg());
            }
        });
        // onErrorResumeNext lets HttpResultFunction supply the stream the observer sees when the
        // request fails.
        RetrofitClient.getInstance().createService(UrlManager.getMainUrl(), TestApi.class)
                .search(userId)
                .compose(RxSchedulers.ioToMain())
                .onErrorResumeNext(new HttpResultFunction())
                .unsubscribeOn(Schedulers.io())
                .subscribe(oberver);
    }

    @Override
    protected String getHttpTag() {
        // The base class is given no HTTP tag or URL; both getters return null.
        return null;
    }

    @Override
    protected String getHttpUrl() {
        return null;
    }
}
