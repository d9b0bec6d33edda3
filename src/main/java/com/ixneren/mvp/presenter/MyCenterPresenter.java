/*
 * Loads the sidebar for the My page. Offline, it hands the view the SliderBean that GlobalApp
 * holds and finishes at once. Online, it requests the sidebar with the user and app identifiers,
 * then delivers the parsed bean, or null on failure, followed by finishRequest. detachView cancels
 * any request still running under this tag.
 */
package com.ixneren.mvp.presenter;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.ui.listener.MyCenterDataListener;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ScreenUtils;

import lib.net.http.client.HttpManager;

/**
 * "我的"页：请求侧边栏(用户信息 + 菜单项，/cx/itf/mySidebar，带明文 uid：RequestApi.requestSlider
 * 只发加密的表单，读不出是谁)。离线时回给页面缓存的 SliderBean
 */
public class MyCenterPresenter extends BasePresenter<MyCenterDataListener> {

    private static final String PATH_SIDEBAR = "/cx/itf/mySidebar";

    @Override
    protected String getHttpTag() {
        return "MyCenterPresenter";
    }

    @Override
    protected String getHttpUrl() {
        return UrlManager.getMainHttpsUrl();
    }

    public void getSliderBarData() {
        // No request is made offline, so finishRequest has to be called here directly.
        if (!ScreenUtils.isNetworkAvailable()) {
            if (mRootView != null) {
                mRootView.resultSliderBarData(GlobalApp.getInstance().getSliderBean());
                mRootView.finishRequest();
            }
            return;
        }
        GlobalApp app = GlobalApp.getInstance();
        // The request goes through HttpManager, not HttpUtil, so cancelling it also has to go
        // through HttpManager, as detachView does. uid comes from getMyUserId and is sent as text,
        // along with cnid, the version name, the package name and a fixed platform value.
        HttpManager.<SliderBean>get(getHttpUrl() + PATH_SIDEBAR).tag(getHttpTag())
                .params("uid", String.valueOf(app.getMyUserId()))
                .params("cnid", app.getCnid())
                .params("version", app.getVersionName())
                .params("packname", app.getPackageName())
                .params("platform", "android")
                .execute(new JsonCallback<SliderBean>() {
                    @Override
                    public void onSuccess(Response<SliderBean> response) {
                        if (mRootView != null) {
                            mRootView.resultSliderBarData(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<SliderBean> response) {
                        // A failure gives null here, not the stored bean that the offline branch
                        // uses.
                        if (mRootView != null) {
                            mRootView.resultSliderBarData(null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mRootView != null) {
                            mRootView.finishRequest();
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Pending sidebar requests under this tag are cancelled before the base class detaches the
        // view.
        HttpManager.getInstance().cancelTag(getHttpTag());
        super.detachView();
    }
}
