/*
 * Loads the ads for the coins-for-browsing page. getAggergationAds fetches the whole ad
 * configuration over HTTP, keeps only visible ads whose advId matches the requested slot, and
 * hands them to the view, signalling an empty result or a network error. Requests carry the
 * presenter's tag so detachView can cancel them, and every callback checks that the view is still
 * attached.
 */
package com.zalratec.utils.admvp;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;

import java.util.ArrayList;
import java.util.List;

import lib.net.http.client.HttpManager;

/**
 * 看资讯得金币：从广告配置(/cx/getAdv)取出某个广告位下所有可见的广告
 */
public class AggergationPresenter extends BasePresenter<AggregationContract.IView> {

    @Override
    protected String getHttpTag() {
        return "AggergationPresenter";
    }

    @Override
    protected String getHttpUrl() {
        return UrlManager.getMainHttpsUrl() + "/cx/getAdv";
    }

    public void getAggergationAds(final String advId) {
        // Only the uid and the app version are sent; filtering by slot happens here after the full
        // list arrives.
        HttpManager.<AdConfigResponse>get(getHttpUrl())
                .params("uid", String.valueOf(GlobalApp.getInstance().getMyUserId()))
                .params("version", GlobalApp.getInstance().getVersionName())
                .tag(getHttpTag())
                .execute(new JsonCallback<AdConfigResponse>() {
                    @Override
                    public void onSuccess(Response<AdConfigResponse> response) {
                        // A response that arrives after detachView finds no view and is dropped.
                        if (mRootView == null) {
                            return;
                        }
                        ArrayList<AdvertData> result = new ArrayList<>();
                        AdConfigResponse body = response.body();
                        // If any level of the response is missing (body, data or adverts), the
                        // result is an empty list rather than an exception.
                        if (body != null && body.data != null && body.data.adverts != null) {
                            for (AdvertData ad : body.data.adverts) {
                                // Null entries are skipped, and advId must not be null, since
                                // equals is called on it.
                                if (ad != null && advId.equals(ad.getAdvId()) && ad.isVisiable()) {
                                    result.add(ad);
                                }
                            }
                        }
                        mRootView.resultAggergationAds(result);
                        // The list is always delivered first, even when empty, and emptyData
                        // follows; for example, three adverts with none matching give an empty
                        // list and then emptyData.
                        if (result.isEmpty()) {
                            mRootView.emptyData();
                        }
                    }

                    @Override
                    public void onError(Response<AdConfigResponse> response) {
                        // An error also delivers an empty list, so the page clears its list before
                        // NetWorkError is called.
                        if (mRootView != null) {
                            mRootView.resultAggergationAds(new ArrayList<AdvertData>());
                            mRootView.NetWorkError();
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Pending requests are cancelled before the base class detaches the view.
        HttpManager.getInstance().cancelTag(getHttpTag());
        super.detachView();
    }

    static class AdConfigResponse {
        int code = -1;
        AdConfigData data;
    }

    static class AdConfigData {
        List<AdvertData> adverts;
    }
}
