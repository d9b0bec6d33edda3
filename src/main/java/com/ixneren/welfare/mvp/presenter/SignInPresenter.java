/*
 * Backs SignInDetailActivity. Every method sends one GET with the user parameters and this
 * presenter's tag, and answers through a SignInContract.IView callback. The usual order is
 * getSignInDetails, then getRetroactiveInfo for a clicked missed day, then retroactive with the
 * choice made in the popup. A successful retroactive also pushes the new table so the screen is
 * rebuilt. Each callback skips the view when mRootView is null, since the page may be gone before
 * the answer arrives.
 */
package com.ixneren.welfare.mvp.presenter;

import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.ixneren.welfare.entity.RewardDetailInfo;
import com.ixneren.welfare.entity.SignInRetroactiveInfo;

import lib.net.http.client.HttpManager;
import lib.reader.welfare.mvp.contract.SignInContract;

/**
 * 签到详情：签到表、补签(免费或消耗金币)和签到提醒开关
 */
public class SignInPresenter extends WelfarePresenter<SignInContract.IView> {

    @Override
    protected String getHttpTag() {
        return "SignInPresenter";
    }

    public void getSignInDetails() {
        HttpManager.<WelfareResponse<RewardDetailInfo>>get(getHttpUrl() + "/api/signin/getDetailsView")
                .params(userParams()).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<RewardDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<RewardDetailInfo>> response) {
                        WelfareResponse<RewardDetailInfo> body = response.body();
                        if (mRootView != null) {
                            // A non-ok body reaches the view as null, which the activity ignores.
                            mRootView.responseSignInDetails(body != null && body.isOk() ? body.getData() : null);
                        }
                    }
                });
    }

    /** 补签信息(消耗金币、免费次数)，拿到后由页面弹补签框 */
    public void getRetroactiveInfo(final String date, final int position) {
        // date and position are not sent. They are only carried to responseRetroactiveInfo, so the
        // popup can later pass them back to retroactive.
        HttpManager.<WelfareResponse<SignInRetroactiveInfo>>get(getHttpUrl() + "/api/signin/getSupplementSignView")
                .params(userParams()).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<SignInRetroactiveInfo>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<SignInRetroactiveInfo>> response) {
                        WelfareResponse<SignInRetroactiveInfo> body = response.body();
                        // Only an ok body opens the popup; any other body shows nothing.
                        if (mRootView != null && body != null && body.isOk()) {
                            mRootView.responseRetroactiveInfo(body.getData(), date, position);
                        }
                    }
                });
    }

    /** 补签 date(yyyy-MM-dd)；free 为用免费次数 */
    public void retroactive(String date, boolean free, final int position) {
        HttpParams params = userParams();
        params.put("date", date);
        // Same endpoint as the daily sign-in. supplement=1 with the date marks it as a make-up for
        // that day, and free picks free use ("1") or coin payment ("0").
        params.put("supplement", "1");
        params.put("free", free ? "1" : "0");
        HttpManager.<WelfareResponse<RewardDetailInfo>>get(getHttpUrl() + "/api/signin/click")
                .params(params).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<RewardDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<RewardDetailInfo>> response) {
                        WelfareResponse<RewardDetailInfo> body = response.body();
                        if (mRootView == null) {
                            return;
                        }
                        if (body != null && body.isOk()) {
                            // The success toast is shown first, then the returned table rebuilds
                            // the screen. A null data object leaves the old table in place.
                            mRootView.responseRetroactiveSuccess(position);
                            mRootView.responseSignInDetails(body.getData());
                        } else {
                            // A missing body gives a null message, which the activity replaces
                            // with its own failure text.
                            mRootView.responseRetroactiveError(body == null ? null : body.getMsg());
                        }
                    }
                });
    }

    /** 打开/关闭签到提醒 */
    public void settingNotification(final boolean open) {
        HttpParams params = userParams();
        params.put("signTip", open ? "1" : "0");
        HttpManager.<WelfareResponse<RewardDetailInfo>>get(getHttpUrl() + "/api/user-extend/setSignTip")
                .params(params).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<RewardDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<RewardDetailInfo>> response) {
                        WelfareResponse<RewardDetailInfo> body = response.body();
                        if (mRootView != null && body != null && body.isOk()) {
                            // Echoes the requested value rather than reading one from the
                            // response, and only for an ok body; on any other outcome the view is
                            // not told.
                            mRootView.responseNotificationSetting(open);
                        }
                    }
                });
    }
}
