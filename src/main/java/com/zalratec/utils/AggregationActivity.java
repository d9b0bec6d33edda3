/*
 * Lists aggregated ads for the fixed position ADV_ID, highest weight first, and pays coins for
 * viewing them, up to 10 by the count stored in AppPreferences. The presenter fetches the ads and
 * calls resultAggergationAds, which adds one layout per ad. onClick records the clicked ad and the
 * time. When the user returns, onResume pays if at least 5000 ms passed and the SDK id is new.
 * Reward-video SDKs are paid through onRewardSucess instead. Each payment advances the progress
 * bar, records the reward and posts an add-coin request.
 */
package com.zalratec.utils;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdActionListener;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.welfare.entity.SubInfo;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.base.okutil.request.base.Request;
import com.cysanor.freebook.common.JsonEncryptCallback;
import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;
import com.mianfeia.book.R;
import com.zalratec.utils.admvp.AggergationPresenter;
import com.zalratec.utils.admvp.AggregationContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.base.net.http.OkRequests;

public class AggregationActivity extends BaseMVPActivity<AggergationPresenter> implements AggregationContract.IView, AdActionListener {
    /**
     * Position id used both to fetch ads and as the key for the stored reward count.
     */
    private final static String ADV_ID = "GG-99";

    private TitleBarView mTitleView;
    private LinearLayout ad_aggr_layout;
    private AdAggregationUtil adAggregationUtil;
    /**
     * Set in onPause and cleared at the end of onResume, so only a pause that follows a click can
     * lead to a payment.
     */
    boolean onPause;
    /**
     * Click time in milliseconds; 0 means no click is waiting for a payment.
     */
    long currentTime;
    AdvertData currClickData;
    /**
     * SDK ids already paid in this activity instance; created lazily and kept only in memory.
     */
    List<String> sdkIds;

    ProgressBar aggr_progressBar;
    TextView aggr_txt_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_aggregation_layout);

        // The loading view stays until resultAggergationAds has added the ads.
        showLoading();

        mTitleView = (TitleBarView) findViewById(R.id.title_bar_view);
        mTitleView.setBackgroundResource(R.mipmap.ic_sign_in_title_bg);
        mTitleView.setLeftDrawable(R.mipmap.ic_task_back);
        mTitleView.setRightText("提现", com.cysanor.mt.R.color.white);
        mTitleView.setTitleColor(getResources().getColor(com.cysanor.mt.R.color.white));
        TextPaint tp = mTitleView.getmTitleView().getPaint();
        tp.setFakeBoldText(true);
        mTitleView.setRightVisibility(View.VISIBLE);
        mTitleView.setTitle("看资讯,得金币");
        mTitleView.setOnTitleBarClickListener(new WalletTitleBarListener(this));

        aggr_progressBar = findViewById(R.id.aggr_progressBar);
        ad_aggr_layout = (LinearLayout) findViewById(R.id.ad_aggr_layout);
        aggr_txt_progress = findViewById(R.id.aggr_txt_progress);
        adAggregationUtil = new AdAggregationUtil(this);
        // Restores progress from the stored count; for example, a stored 3 shows "已领(3/10)".
        aggr_progressBar.setProgress(AppPreferences.getInstance().getAggrRewardCount(ADV_ID));
        aggr_txt_progress.setText("已领(" + aggr_progressBar.getProgress() + "/10)");

        // Ads are requested only when a presenter exists.
        if (null != mPresenter) {
            mPresenter.getAggergationAds(ADV_ID);
        }
    }

    private void getWeight(ArrayList<AdvertData> result) {
        Collections.sort(result, new Comparator<AdvertData>() {
            @Override
            public int compare(AdvertData o1, AdvertData o2) {
                // Descending by getQz: for o1 with 2 and o2 with 5 it returns 3, so o2 sorts
                // first.
                return o2.getQz() - o1.getQz();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.ad_aggregation_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void resultAggergationAds(ArrayList<AdvertData> result) {
        // Sorts the caller's list in place, so views are added in weight order.
        getWeight(result);
        for (AdvertData ad:result){
            RelativeLayout layout = new RelativeLayout(this);
            ad_aggr_layout.addView(layout);
            adAggregationUtil.addAdView(ad,this,layout);
        }

        dismissLoading();
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void onClick(AdvertData info) {

        // At 10 stored rewards the click is not tracked at all.
        if (AppPreferences.getInstance().getAggrRewardCount(ADV_ID) >= 10) {
            ToastUtil.showShortToast("今日奖励次数达到上限");
            return;
        }
        onPause = false;
        currentTime = System.currentTimeMillis();
        currClickData = info;

        // Reward-video clicks keep currClickData and currentTime but post no task; onRewardSucess
        // pays them.
        if (info.getSdkId().contains("REWARD")) {
            return; // 激励视频，不做处理
        }
        if (null == sdkIds) {
            sdkIds = new ArrayList<>();
        }
        // The first click on an SDK id posts a CoinRewardTask after 500 ms. A repeated id clears
        // the pending click, so onResume cannot pay it.
        if (!sdkIds.contains(info.getSdkId())) {
            new Handler().postDelayed(new CoinRewardTask(this,info), 500);
        }else{
            currentTime = 0;
            currClickData = null;
            ToastUtil.showShortToast("点击相同内容 \n 【无法重复获取奖励】");
        }
    }

    @Override
    public void NetWorkError() {

    }

    @Override
    public void emptyData() {

    }

    @Override
    public void errorData(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPause() {
        super.onPause();
        onPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early without clearing currClickData, so a pending reward-video click is still
        // there for onRewardSucess.
        if (null != currClickData && currClickData.getSdkId().contains("REWARD")) {
            return; // 激励视频，不做处理
        }
        if (onPause) {
            // Example: click at time t, pause, then resume at t+6000; 6000 is at least 5000, so it
            // pays. Resuming at t+3000 instead resets currentTime and shows the toast.
            if (currentTime > 0
                    && System.currentTimeMillis() - currentTime >= 5000
                    && AppPreferences.getInstance().getAggrRewardCount(ADV_ID) < 10
                    && null != currClickData) {
                currentTime = 0;
                aggr_progressBar.setProgress(aggr_progressBar.getProgress() + 1);
                aggr_txt_progress.setText("已领(" + aggr_progressBar.getProgress() + "/10)");
                requestAddCoin(currClickData.getClickPrize());
                sdkIds.add(currClickData.getSdkId());

            } else if (currentTime > 0) {
                currentTime = 0;
                ToastUtil.showShortToast("认真浏览广告 才能获得奖励");
            }
        }
        // Cleared on every resume that passes the reward-video check, so each click is judged only
        // once.
        onPause = false;
        currClickData = null;
    }

    @Override
    public void onRewardSucess() {
        if (currClickData != null) {
            currentTime = 0;
            onPause = false;
            aggr_progressBar.setProgress(aggr_progressBar.getProgress() + 1);
            aggr_txt_progress.setText("已领(" + aggr_progressBar.getProgress() + "/10)");
            requestAddCoin(currClickData.getClickPrize());
            if (null == sdkIds) {
                sdkIds = new ArrayList<>();
            }
            sdkIds.add(currClickData.getSdkId());
            currClickData = null;
        }
    }

    /**
     * Records the reward locally before the request, so the stored count rises even if the request
     * fails. The toast appears only when the response code is 0, and uid is -1 when there is no
     * account.
     */
    public void requestAddCoin(final int userCoin) {
        AppPreferences.getInstance().recordAggrReward(ADV_ID);
        Request request = OkRequests.post(UrlManager.UrlType.addCoin().toString());
        request.params("appName", "aks", new boolean[0]);
        request.params("userIntegral", 0, new boolean[0]);
        request.params("userCoin", userCoin, new boolean[0]);
        request.params("type", 18, new boolean[0]);
        request.params("uid", String.valueOf(GlobalApp.getInstance().getAccount() == null ? -1 : GlobalApp.getInstance().getAccount().getId()), new boolean[0]);
        request.execute(new JsonEncryptCallback<SubInfo>() {
            @Override
            public void onSuccess(Response<SubInfo> response) {
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    ToastUtil.showShortToast("已获得" + userCoin + "金币\n请到右上角提现");
                }
            }

            @Override
            public void onError(Response<SubInfo> response) {
            }
        });
    }

}
