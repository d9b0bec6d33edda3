/*
 * Backs the welfare home page. Each public method sends one HTTP GET with the user parameters and
 * this presenter's tag, and reports the outcome to the view through a response method.
 * getSignInRewards and toReward carry the view's clickPosition or from value through the request
 * unchanged, so the view can match the answer to what was clicked. The video reward is a two-step
 * chain: toReward loads the rewarded ad, and only its completion callback calls receiveVideoAward.
 * Every callback checks mRootView first because the view may be gone when the answer arrives.
 */
package com.ixneren.welfare.mvp.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.cysanor.ad.sdk.reward.RewardVideoListener;
import com.ixneren.ads.view.RewardVideoView;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.welfare.entity.RewardDetailInfo;
import com.ixneren.welfare.entity.RewardGivingInfo;
import com.ixneren.welfare.entity.SignInGivingInfo;
import com.ixneren.welfare.entity.WelfAreActBean;

import lib.net.http.client.HttpManager;
import lib.reader.welfare.mvp.contract.RewardIndexContract;

/**
 * 福利页：金币总数、签到(信息、签到、连续签到奖励)、福利活动，以及看激励视频领任务的视频奖励
 */
public class RewardIndexPresenter extends WelfarePresenter<RewardIndexContract.IView> {

    /** 福利页激励视频位 */
    private static final String REWARD_ADV_ID = "GG-85";

    /** 领任务奖励：1 普通奖励，2 看视频的奖励 */
    public static final int REWARD_TYPE_TASK = 1;
    public static final int REWARD_TYPE_VIDEO = 2;

    @Override
    protected String getHttpTag() {
        return "RewardIndexPresenter";
    }

    @Override
    HttpParams userParams() {
        HttpParams params = super.userParams();
        params.put("cnid", GlobalApp.getInstance().getChannelId());
        return params;
    }

    /** 金币总数和折合现金 */
    public void getGoldConis() {
        HttpManager.<WelfareResponse<CoinInfo>>get(getHttpUrl() + "/api/user-coin/getTotalCoin")
                .params(userParams()).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<CoinInfo>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<CoinInfo>> response) {
                        WelfareResponse<CoinInfo> body = response.body();
                        // The view is called only for an ok body with data; any other body leaves
                        // the coin display as it was.
                        if (mRootView != null && body != null && body.isOk() && body.getData() != null) {
                            // totalCoin is sent as text, so 1500 becomes "1500", and a missing
                            // money value is shown as "0.00".
                            mRootView.responseGoldCoins(String.valueOf(body.getData().totalCoin),
                                    body.getData().money == null ? "0.00" : body.getData().money);
                        }
                    }
                });
    }

    /** 福利活动 */
    public void getFuliAct() {
        HttpManager.<WelfAreActBean>get(getHttpUrl() + "/welfare/activitylist")
                .params(userParams()).tag(getHttpTag())
                .execute(new JsonCallback<WelfAreActBean>() {
                    @Override
                    public void onSuccess(Response<WelfAreActBean> response) {
                        if (mRootView != null) {
                            // The body is passed as it is, possibly null or with a non-zero code,
                            // so the view must check it.
                            mRootView.responseFuliActivity(response.body());
                        }
                    }
                });
    }

    /** 签到信息(本周签到表、连续天数、漏签天数) */
    public void getSignInRewardInfo(int cycleNo) {
        HttpParams params = userParams();
        params.put("cycleNo", cycleNo);
        HttpManager.<WelfareResponse<RewardDetailInfo>>get(getHttpUrl() + "/api/signin/getHomeView")
                .params(params).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<RewardDetailInfo>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<RewardDetailInfo>> response) {
                        WelfareResponse<RewardDetailInfo> body = response.body();
                        if (mRootView != null) {
                            // A non-ok body and a network error both reach the view as null, so
                            // the view cannot tell them apart.
                            mRootView.responseSignInRewardInfo(body != null && body.isOk() ? body.getData() : null);
                        }
                    }

                    @Override
                    public void onError(Response<WelfareResponse<RewardDetailInfo>> response) {
                        if (mRootView != null) {
                            mRootView.responseSignInRewardInfo(null);
                        }
                    }
                });
    }

    /** 今日签到 */
    public void signIn(int cycleNo) {
        // Without a positive user id no request is sent, and the view gets the same error as a
        // failed sign-in.
        if (GlobalApp.getInstance().getMyUserId() <= 0) {
            if (mRootView != null) {
                mRootView.responseSignInError();
            }
            return;
        }
        HttpParams params = userParams();
        params.put("cycleNo", cycleNo);
        HttpManager.<WelfareResponse<SignResult>>get(getHttpUrl() + "/api/signin/click")
                .params(params).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<SignResult>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<SignResult>> response) {
                        WelfareResponse<SignResult> body = response.body();
                        if (mRootView == null) {
                            return;
                        }
                        if (body != null && body.isOk() && body.getData() != null) {
                            // The server's SignResult is copied into a SignInGivingInfo through
                            // its int setters before it reaches the view.
                            SignInGivingInfo info = new SignInGivingInfo();
                            info.setGetCoin(body.getData().coin);
                            info.setAgainGetCoin(body.getData().againGetCoin);
                            mRootView.responseSignInSuccess(info);
                        } else {
                            mRootView.responseSignInError();
                        }
                    }

                    @Override
                    public void onError(Response<WelfareResponse<SignResult>> response) {
                        if (mRootView != null) {
                            mRootView.responseSignInError();
                        }
                    }
                });
    }

    /**
     * 领取连续签到奖励；clickPosition 为签到表中被点的格子，成功后回传给页面
     */
    public void getSignInRewards(final int clickPosition) {
        HttpManager.<WelfareResponse<RewardGivingInfo>>get(getHttpUrl() + "/api/reward/getContinuitySignInReward")
                .params(userParams()).tag(getHttpTag())
                .execute(new JsonCallback<WelfareResponse<RewardGivingInfo>>() {
                    @Override
                    public void onSuccess(Response<WelfareResponse<RewardGivingInfo>> response) {
                        WelfareResponse<RewardGivingInfo> body = response.body();
                        if (mRootView == null) {
                            return;
                        }
                        if (body != null && body.isOk() && body.getData() != null) {
                            // The streak length comes from the response and clickPosition is the
                            // caller's value; both go to the view with the full reward object.
                            mRootView.responseSignInRewardsSuccess(body.getData().getDays(), clickPosition, 3, body.getData());
                        } else {
                            mRootView.responseSignInRewardsError();
                        }
                    }

                    @Override
                    public void onError(Response<WelfareResponse<RewardGivingInfo>> response) {
                        if (mRootView != null) {
                            mRootView.responseSignInRewardsError();
                        }
                    }
                });
    }

    /**
     * 看激励视频领任务的视频奖励：视频播完后以 type=2 领取；from 为领奖场景，回传给页面
     */
    public void toReward(final int taskId, final int from) {
        // The ad needs an Activity. A Fragment view gives its host activity and an Activity view
        // is used directly. Any other view, or a Fragment with no activity, ends the call with no
        // callback at all.
        Activity activity = mRootView instanceof Fragment ? ((Fragment) mRootView).getActivity()
                : mRootView instanceof Activity ? (Activity) mRootView : null;
        if (activity == null) {
            return;
        }
        RewardVideoView.getInstance(activity).loadAd(REWARD_ADV_ID, RewardVideoView.RewardTypeEnum.SEND_GOLD,
                new RewardVideoListener() {
                    @Override
                    public void onAdLoaded(Object... results) {
                    }

                    @Override
                    public <T> void onAdShow(T adData) {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onAdError(Object... results) {
                        // A failed ad is reported with the caller's from value, the same value a
                        // successful claim would carry.
                        if (mRootView != null) {
                            mRootView.responseWatchVideoRewardsError(from);
                        }
                    }

                    @Override
                    public void onAdComplete(Object... results) {
                        // The reward request is sent only from this completion callback; onAdClose
                        // above sends nothing.
                        receiveVideoAward(taskId, from);
                    }
                }, "taskReward");
    }

    private void receiveVideoAward(int taskId, final int from) {
        // taskId is sent twice, as taskid and as myTaskId. Status 1 and type REWARD_TYPE_VIDEO
        // mark the request as the video reward.
        HttpParams params = userParams();
        params.put("taskid", taskId);
        params.put("myTaskId", taskId);
        params.put("status", 1);
        params.put("type", REWARD_TYPE_VIDEO);
        // This request goes to UrlManager's main HTTPS host, not getHttpUrl() like the other calls
        // here.
        HttpManager.<TaskRewardResult>get(UrlManager.getMainHttpsUrl() + "/cx/userscore/receiveTaskOrReward")
                .params(params).tag(getHttpTag())
                .execute(new JsonCallback<TaskRewardResult>() {
                    @Override
                    public void onSuccess(Response<TaskRewardResult> response) {
                        TaskRewardResult body = response.body();
                        if (mRootView == null) {
                            return;
                        }
                        // Only code 0 counts as success; the awarded integral is handed to the
                        // view with the from value.
                        if (body != null && body.code == 0) {
                            mRootView.responseWatchVideoRewardsSuccess(from, body.integral);
                        } else {
                            mRootView.responseWatchVideoRewardsError(from);
                        }
                    }

                    @Override
                    public void onError(Response<TaskRewardResult> response) {
                        if (mRootView != null) {
                            mRootView.responseWatchVideoRewardsError(from);
                        }
                    }
                });
    }

    /**
     * Holds the data of the total-coin response; read only in getGoldConis.
     */
    static class CoinInfo {
        int totalCoin;
        String money;
    }

    /**
     * Holds the data of the daily sign-in response; read only in signIn.
     */
    static class SignResult {
        int coin;
        int againGetCoin;
    }

    /** 领任务奖励的响应 {"code":0,"myTaskId","status":2,"integral"} */
    public static class TaskRewardResult {
        /**
         * Defaults to -1 so a body without a code is treated as a failure in receiveVideoAward.
         */
        public int code = -1;
        public String msg;
        public int myTaskId;
        public int status;
        public int integral;
    }
}
