/*
 * Runs a task-center screen as an MVP fragment. bindViews, called from initView, wires the title
 * bar, the balance labels, a four-column sign-in grid, a six-column activity grid and a task-group
 * list, then sends the first requests. The task list is fetched directly over HTTP in initData.
 * Balance, sign-in and activity data come back from RewardIndexPresenter through the
 * RewardIndexContract.IView callbacks, which refill the adapters' backing lists in place and open
 * reward popups. The same requests are repeated when the fragment is shown again, when it resumes
 * after the first task load, when the empty view is tapped, or when a matching message reaches the
 * main-thread handler through MessageCenter. onDestroy unregisters that handler, cancels HTTP
 * requests tagged with this fragment and releases the reward video view.
 */
package com.ixneren.welfare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixneren.ads.view.RewardVideoView;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.reader.index.adapter.TaskGroupAdapter;
import com.ixneren.reader.index.adapter.TaskGroupListener;
import com.ixneren.reader.index.entity.BaseTaskInfo;
import com.ixneren.reader.index.entity.TaskGroupInfo;
import com.ixneren.reader.index.entity.TaskInfoBean;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.CycleSettings;
import com.ixneren.reader.ui.util.FontStyleUtil;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.ixneren.wallet.WalletActivity;
import com.ixneren.welfare.adapter.ActAdapter;
import com.ixneren.welfare.adapter.SignAdapter;
import com.ixneren.welfare.dialog.RewardsPopup;
import com.ixneren.welfare.dialog.SignInPopup;
import com.ixneren.welfare.dialog.TaskRewardPopup;
import com.ixneren.welfare.entity.RewardDetailInfo;
import com.ixneren.welfare.entity.RewardGivingInfo;
import com.ixneren.welfare.entity.RewardInfo;
import com.ixneren.welfare.entity.SignInGivingInfo;
import com.ixneren.welfare.entity.WelfAreActBean;
import com.ixneren.welfare.mvp.presenter.RewardIndexPresenter;
import com.common.util.LogUtil;
import com.cysanor.base.okutil.model.HttpHeaders;
import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonEncryptCallback;
import com.cysanor.freebook.mvpbase.base.BaseMVPFragment;
import com.cysanor.freebook.mvpbase.base.BaseViewModel;
import com.cysanor.library.dialog.XPopup;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib.net.http.client.HttpManager;
import lib.reader.welfare.mvp.contract.RewardIndexContract;

public class WelfAreFragment extends BaseMVPFragment<RewardIndexPresenter> implements View.OnClickListener, RewardIndexContract.IView, TaskGroupListener {
    private static final String TAG = "WelfAreFragment";
    /**
     * Activity count from the last responseFuliActivity; it is handed to actAdapter.setRowCount
     * before the grid is redrawn.
     */
    private int rowCount;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private TextView tv_sign_days, tv_sing_details;
    /**
     * Backing list shared with signAdapter. It is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the same list. responseSignInRewardsSuccess indexes it by
     * clickPosition.
     */
    private List<RewardInfo> listSign;
    private RecyclerView sign_recycleview, act_recycleview;
    private SignAdapter signAdapter;
    private ActAdapter actAdapter;
    /**
     * Backing list shared with actAdapter; responseFuliActivity refills it in place.
     */
    private List<WelfAreActBean.DataBean.WelfareActivitiesBean> welfareActivities;
    private ACacheHelper mACache;
    /**
     * Created once in onCreate and registered with MessageCenter. onDestroy drops its pending
     * messages and sets it to null.
     */
    private Handler mHandler;
    private AppPreferences configStore;
    private TitleBarView mTitleBar;
    private EmptyView emptyView;
    /**
     * Sign-in cycle number. It starts at 1 and bindViews replaces it with the value CycleSettings
     * holds for the current account id, or for -1 without an account. Every sign-in request passes
     * it.
     */
    int mCycleNo = 1;
    private TextView txt_my_task, txt_my_integral_count, txt_my_money_count;
    /**
     * Account id recorded when the views were bound with a logged-in user.
     */
    private int lastUid;
    /**
     * Built lazily on the first sign-in success and reused afterwards; its listener is attached
     * only at creation.
     */
    private SignInPopup mSignInDialog;
    /**
     * Built lazily and reused, but its listener is replaced on every reward response.
     */
    private RewardsPopup mRewardsDialog;
    /**
     * Rebuilt on every getTaskSuccess, so each popup holds the task it was created for.
     */
    private TaskRewardPopup taskRewardPopup;
    private TextView tv_sign_buqian, tv_resign_now;
    private TaskGroupAdapter mTaskGroupAdapter;
    /**
     * Task groups from the last non-empty server response.
     */
    private List<TaskGroupInfo> groupData;
    /**
     * Read from the fragment arguments in onCreate; bindViews uses it to show or hide the title
     * bar's back arrow.
     */
    private boolean isAttchAct;

    /**
     * Main-looper handler that holds the fragment only through a WeakReference, so a queued
     * message does not keep the fragment reachable. Once the fragment has been collected,
     * handleMessage returns without doing anything.
     */
    private static final class FragmentHandler extends Handler {

        private WeakReference<WelfAreFragment> fragmentRef;

        public FragmentHandler(WelfAreFragment activity) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            WelfAreFragment activity = fragmentRef.get();
            switch (msg.what) {
                // On this message it always refreshes the balance and the activity list, but the
                // task list only when an account exists. Sign-in info is not refetched here.
                case 1554: {
                    AccountData accountData = GlobalApp.getInstance().getAccountData();
                    activity.mPresenter.getGoldConis();
                    activity.mPresenter.getFuliAct();
                    if (accountData != null) {
                        activity.initData(accountData.getId() + "");
                    }
                }
            }
        }
    }

    /**
     * Stays true until the first task-list response that passes the null checks in onSuccess. It
     * gates the one-time report of task ids there and the refresh in onResume.
     */
    private boolean isFirst = true;

    /**
     * Binds views and adapters first and sends requests last, so every callback finds its views
     * and backing lists in place. The cycle number is also read before signAdapter is created,
     * which then receives the current value.
     */
    private void bindViews() {
        EventLogger.getInstance().trackPageView("Welfare_view");
        mCycleNo = CycleSettings.getInstance().getCycleNo(String.valueOf(
                GlobalApp.getInstance().getAccountData() == null ? -1 : GlobalApp.getInstance().getAccountData().getId()));
        nestedScrollView = findViewById(R.id.scrollview_);

        emptyView = findViewById(R.id.empty_view);

        recyclerView = findViewById(R.id.recycle_task);
        // Nested scrolling is turned off on each inner list so that they scroll with the outer
        // NestedScrollView instead of on their own.
        recyclerView.setNestedScrollingEnabled(false);

        txt_my_task = findViewById(R.id.txt_my_task);
        txt_my_integral_count = findViewById(R.id.txt_my_integral_count);
        txt_my_money_count = findViewById(R.id.txt_my_money_count);

        // Starts WalletActivity through the host activity with request code 888. The result is
        // therefore delivered to the activity's onActivityResult, not to this fragment's.
        findViewById(R.id.tv_wa_wi_button).setOnClickListener(v -> {
            getActivity().startActivityForResult(new Intent(getActivity(), WalletActivity.class)
                    .putExtra("from", "福利中心"), 888);
            EventLogger.getInstance().trackClick("welfare_click", "提现");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTitleBar = findViewById(R.id.title_bar_view);
        mTitleBar.setTitle(R.string.txt_task_center);
        mTitleBar.getmTitleView().setTextColor(getResources().getColor(com.cysanor.mt.R.color.white));
        mTitleBar.getmTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getActivity().getResources().getDimensionPixelSize(R.dimen.sp_20));
        FontStyleUtil.applyTitleFont(mTitleBar.getmTitleView());
        mTitleBar.setLeftDrawable(R.mipmap.ic_task_back);
        // The back arrow is only visible when the arguments set isAttchAct.
        mTitleBar.setLeftVisibility(isAttchAct ? View.VISIBLE : View.GONE);
        mTitleBar.setBackgroundResource(R.mipmap.ic_sign_in_title_bg);
        // Back finishes the whole host activity, not just this fragment.
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.TitleBarListener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }
        });
        // Tapping the task label or the coin label opens the same wallet screen.
        txt_my_task.setOnClickListener(v -> {
            WalletActivity.start(getActivity(), "福利中心");
        });
        txt_my_integral_count.setOnClickListener(v -> {
            WalletActivity.start(getActivity(), "福利中心");
        });
        tv_sign_days = findViewById(R.id.tv_sign_days);
        tv_sing_details = findViewById(R.id.tv_sing_details);
        tv_sing_details.setOnClickListener(this);
        sign_recycleview = findViewById(R.id.recycle_sign);
        sign_recycleview.setNestedScrollingEnabled(false);
        listSign = new ArrayList<>();
        signAdapter = new SignAdapter(getActivity(), listSign, mPresenter, mCycleNo);
        // The SignAdapter overload of createLayoutManager returns a four-span grid.
        GridLayoutManager manager = createLayoutManager(getActivity(), signAdapter);
        sign_recycleview.setLayoutManager(manager);
        sign_recycleview.setAdapter(signAdapter);

        act_recycleview = findViewById(R.id.recycle_act);
        act_recycleview.setNestedScrollingEnabled(false);
        welfareActivities = new ArrayList<>();
        actAdapter = new ActAdapter(getActivity(), welfareActivities, mPresenter);
        // The ActAdapter overload of createLayoutManager returns a six-span grid.
        GridLayoutManager manager1 = createLayoutManager(getActivity(), actAdapter);
        act_recycleview.setLayoutManager(manager1);
        act_recycleview.setAdapter(actAdapter);


        // Puts 10dp of space above each task-group row.
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTaskGroupAdapter = new TaskGroupAdapter(getActivity());
        // The fragment itself receives task-group events through TaskGroupListener.
        mTaskGroupAdapter.setListener(this);
        recyclerView.setAdapter(mTaskGroupAdapter);

        tv_sign_buqian = findViewById(R.id.tv_sign_buqian);
        tv_resign_now = findViewById(R.id.tv_resign_now);
        tv_resign_now.setOnClickListener(this);
        initListener();
        AccountData data = GlobalApp.getInstance().getAccountData();
        // The loading indicator is dismissed by the task list's onFinish, by the no-network
        // branch, or by responseSignInRewardInfo. Without an account the task list is never
        // requested, so the sign-in info response is what ends the loading.
        showLoading();
        if (data != null) {
            lastUid = data.getId();
            getReadDots();
            initData(data.getId() + "");
        }
        // Sign-in info and activities are requested whether or not anyone is logged in.
        mPresenter.getSignInRewardInfo(mCycleNo);
        mPresenter.getFuliAct();
    }

    /**
     * Balance refresh; the result arrives in responseGoldCoins.
     */
    final void getReadDots() {
        mPresenter.getGoldConis();
    }


    private void setTitleView() {

    }

    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    protected boolean showTitle() {
        return false;
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    public void clickReward(String position) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        bindViews();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_task_center;
    }

    @Override
    public RewardIndexPresenter onCreatePresenter() {
        return new RewardIndexPresenter();
    }

    @Override
    public BaseViewModel getBaseViewModel() {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public String getPageId() {
        return "MakeMoneyActivity";
    }

    /**
     * Six-span grid in which ActAdapter items of type 0 and type 1 take three spans each, two per
     * row, and every other type fills a whole row. For example, item types 0, 1 and 2 lay out as
     * one row of two halves followed by one full-width row.
     */
    public static GridLayoutManager createLayoutManager(final Context ctx, final ActAdapter adapter) {
        GridLayoutManager manager = new GridLayoutManager(ctx, 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case ActAdapter.ITEM_TYPE_1:
                    case ActAdapter.ITEM_TYPE_0:
                        return 3;
                    default:
                        return 6;
                }
            }
        });
        return manager;
    }

    /**
     * Four-span grid in which SignAdapter type 0 takes one span (four per row), type 1 takes two,
     * and every other type fills a row. For example, six type-0 items followed by one type-1 item
     * give a row of four, then a row of two small items plus the type-1 item in the last two
     * spans.
     */
    public static GridLayoutManager createLayoutManager(final Context ctx, final SignAdapter adapter) {
        GridLayoutManager manager = new GridLayoutManager(ctx, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case SignAdapter.ITEM_TYPE_0:
                        return 1;
                    case SignAdapter.ITEM_TYPE_1:
                        return 2;
                    default:
                        return 4;
                }
            }
        });
        return manager;
    }

    /**
     * Requests the task list only when the network is up; otherwise it ends the loading and shows
     * the no-network empty view. Before each request it adds the headers from getStandardHeaders
     * to the shared HttpManager.
     */
    private void initData(String uid) {
        if (ScreenUtils.isNetworkAvailable()) {
            HttpManager.getInstance().addCommonHeaders(getStandardHeaders());
            HttpParams params = new HttpParams();
            params.put("appName", "aks", new boolean[0]);
            params.put("cnid", GlobalApp.getInstance().getChannelId(), new boolean[0]);
            params.put("packname", GlobalApp.getInstance().getPackageName(), new boolean[0]);
            params.put("platform", "android", new boolean[0]);
            params.put("uid", String.valueOf(GlobalApp.getInstance().getAccountData() == null ? -1 : GlobalApp.getInstance().getAccountData().getId()), new boolean[0]);
            params.put("vcode", GlobalApp.getInstance().getVersionCode(), new boolean[0]);
            params.put("version", GlobalApp.getInstance().getVersionName(), new boolean[0]);
            // The request is tagged with this fragment so that cancelTag in onDestroy can abort
            // it.
            HttpManager.get(UrlManager.UrlType.getTaskListUrl().toString()).params(params).tag(this).execute(new JsonEncryptCallback<BaseTaskInfo>() {
                @Override
                public void onError(Response<BaseTaskInfo> response) {
                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The loading indicator is dismissed here, not in onSuccess or onError.
                    dismissLoading();
                }

                @Override
                public void onSuccess(Response<BaseTaskInfo> response) {
                    BaseTaskInfo data = response.body();
                    // If the body, the adapter or configStore is null, nothing is shown and an
                    // empty id string is reported.
                    if (data != null && mTaskGroupAdapter != null && configStore != null) {
                        // On the first load it joins every task id across all groups with commas.
                        // For example, groups [[3,5],[8]] give "3,5,8". The empty flag keeps a
                        // comma from being written before the first id.
                        if (isFirst) {
                            StringBuilder id = new StringBuilder();
                            if (data.getData() != null) {
                                boolean empty = true;
                                for (TaskGroupInfo group : data.getData()) {
                                    for (TaskInfoBean.DataBean bean : group.getTaskList()) {
                                        if (!empty)
                                            id.append(",");
                                        id.append(bean.getId());
                                        empty = false;
                                    }
                                }
                            }
                            StatisticsManager.getInstance().report("", "2515", "1-2", id.toString());
                        }
                        isFirst = false;
                        // A successful response hides the empty view, which also resets
                        // showErrorView's early return.
                        emptyView.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        groupData = data.getData();
                        // A null or empty group list leaves the adapter's previous data in place
                        // and sends an empty report.
                        if (groupData != null && !groupData.isEmpty()) {
                            mTaskGroupAdapter.setDatas(groupData);
                        } else {
                            StatisticsManager.getInstance().report("", "2515", "1-2", "");
                        }
                    }else {
                        StatisticsManager.getInstance().report("", "2515", "1-2", "");
                    }
                }
            });
        } else {
            dismissLoading();
            showErrorView(EmptyView.EmptyViewType.NO_NET);
        }
    }


    /**
     * Tapping the empty view retries the balance, task list and sign-in requests, but only with an
     * account. The empty view stays up until a successful task response hides it.
     */
    private void initListener() {
        emptyView.setOnClickListener((View v) -> {
            AccountData data = GlobalApp.getInstance().getAccountData();
            if (data != null) {
                getReadDots();
                initData(data.getId() + "");
                mPresenter.getSignInRewardInfo(mCycleNo);
            }
        });
    }


    /**
     * The uid header is sent only when logged in; uuid is always sent.
     */
    public HttpHeaders getStandardHeaders() {
        HttpHeaders header = new HttpHeaders();
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        if (accountData != null) {
            header.put("uid", "" + accountData.getId());
        }
        header.put("uuid", ScreenUtils.getUuid());
        return header;
    }

    @Override
    public void responseGoldCoins(String goldenCoins, String cash) {
        txt_my_integral_count.setText(goldenCoins + "");
        FontStyleUtil.applyNumberFont(txt_my_integral_count);
        txt_my_money_count.setVisibility(View.VISIBLE);
        txt_my_money_count.setText(cash);
    }

    @Override
    public void responseWatchVideoRewardsSuccess(int type, int value) {
        // A success toast appears only for types 1, 2, 3, 6 and 7, but the balance is refreshed
        // for every type.
        if (type == 1 || type == 2 || type == 3 || type == 6 || type == 7) {
            ToastUtil.showShortToast(R.string.txt_watch_video_rewards_success);
        }
        if (mPresenter != null) {
            getReadDots();
        }
    }

    @Override
    public void responseWatchVideoRewardsError(int type) {
        // A failure toast appears only for types 1 and 2.
        if (type == 1 || type == 2) {
            ToastUtil.showShortToast(R.string.txt_watch_video_rewards_fail);
        }
    }

    @Override
    public void getTaskSuccess(final TaskInfoBean.DataBean dataBean, String videoAward) {
        if (mPresenter != null) {
            mPresenter.getGoldConis();
        }
        taskRewardPopup = new TaskRewardPopup(getActivity());
        taskRewardPopup.setOnSignInListener(new TaskRewardPopup.TaskRewardListener() {
            @Override
            public void onVideoClick() {
                if (mPresenter != null) {
                    mPresenter.toReward(dataBean.getId(), 1);
                }
            }
        });
        SignInGivingInfo info = new SignInGivingInfo();
        info.setAgainGetCoin(dataBean.getVideoAward());
        info.setGetCoin(dataBean.getTaskAward());
        taskRewardPopup.setSignInInfo(info);
        new XPopup.Builder(getActivity()).a(taskRewardPopup).t();
        mTaskGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseSignInRewardInfo(RewardDetailInfo info) {
        dismissLoading();
        if (info != null) {
            if (!info.isTodaySignStatus()) //今天未签到 让签到
                mPresenter.signIn(mCycleNo);
            // Missed days above zero show the make-up line and button. Otherwise both are hidden,
            // and the line shows a streak tip only when both next-reward values are positive. For
            // example, 3 days and 50 coins fill the tip's format with "3" and "50".
            if (info.getMissSignInDays() > 0) {
                tv_sign_buqian.setVisibility(View.VISIBLE);
                tv_resign_now.setVisibility(View.VISIBLE);
                tv_sign_buqian.setText(String.format(getString(R.string.txt_resign_days), String.valueOf(info.getMissSignInDays())));
            } else {
                tv_sign_buqian.setVisibility(View.GONE);
                tv_resign_now.setVisibility(View.GONE);
                if (info.getNextRewardCoin() > 0 && info.getNextRewardDays() > 0) {
                    tv_sign_buqian.setVisibility(View.VISIBLE);
                    tv_sign_buqian.setText(String.format(getString(R.string.txt_continus_tips),
                            String.valueOf(info.getNextRewardDays()),
                            String.valueOf(info.getNextRewardCoin())));
                }
            }
            // Refills the shared list in place and redraws the grid.
            listSign.clear();
            tv_sign_days.setText(String.format(getString(R.string.txt_sign_days), String.valueOf(info.getSignInDays())));
            listSign.addAll(info.getList());
            signAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void responseSignInSuccess(SignInGivingInfo info) {

        ToastUtil.showShortToast(R.string.txt_sign_in_success);
        if (mPresenter != null) {
            mPresenter.getGoldConis();
            mPresenter.getSignInRewardInfo(mCycleNo);
        }
        if (mSignInDialog == null) {
            mSignInDialog = new SignInPopup(getActivity());
            mSignInDialog.setOnSignInListener(new SignInPopup.SignInListener() {
                @Override
                public void onVideoClick() { boolean ready = true; // the popup's video button: RewardVideoView loads and plays it
                    if (ready) {
                        // Plays the reward video under the "signIn" tag, with this fragment as the
                        // callback target.
                        RewardVideoView.getInstance(getActivity()).show(getActivity(), "signIn", WelfAreFragment.this);
                    } else {
                        RewardVideoView.getInstance(getActivity()).preload();
                        mSignInDialog.cache();
                    }
                }
            });
        }
        mSignInDialog.setSignInInfo(info);
        new XPopup.Builder(getActivity())
                .a(mSignInDialog)
                .t();
    }


    @Override
    public void responseSignInError() {

    }


    @Override
    public void responseSignInRewardsSuccess(int position, int clickPosition, int type, RewardGivingInfo info) {
        if (signAdapter != null) {
            if (mRewardsDialog == null) {
                mRewardsDialog = new RewardsPopup(getActivity());
            }
            mRewardsDialog.setOnRewardsListener(new RewardsPopup.RewardsListener() {
                @Override
                public void onVideoRewardClick(int type) { boolean ready = true; // as above
                    if (ready) {
                        // Plays the reward video under the "watchReward" tag for the sign-in
                        // reward.
                        RewardVideoView.getInstance(getActivity()).show(getActivity(), "watchReward", WelfAreFragment.this);
                    } else {
                        RewardVideoView.getInstance(getActivity()).preload();
                        mRewardsDialog.cache();
                    }
                }
            });
            mRewardsDialog.setRewardData(position, type, info);
            new XPopup.Builder(getActivity())
                    .a(mRewardsDialog)
                    .t();
            listSign.get(clickPosition).setStatus(1);
            signAdapter.notifyItemChanged(clickPosition);
            if (mPresenter != null) {
                mPresenter.getGoldConis();
                mPresenter.getSignInRewardInfo(mCycleNo);
            }
        }
    }


    @Override
    public void responseSignInRewardsError() {

    }


    @Override
    public void responseFuliActivity(WelfAreActBean welfAreActBean) {
        if (welfAreActBean != null && welfAreActBean.getData() != null) {
            rowCount = welfAreActBean.getData().getActivityCount();
            welfareActivities.clear();
            welfareActivities.addAll(welfAreActBean.getData().getWelfareActivities());
            actAdapter.setRowCount(rowCount);
            actAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early if the empty view is already showing, so the first error type shown stays
     * until a successful task response hides it. Each branch sets a 200dp icon offset: NO_DATA
     * gets an icon and text, NO_NET uses the view's default content, and other types get only the
     * icon.
     */
    public void showErrorView(EmptyView.EmptyViewType emptyViewType) {
        if (emptyView.getVisibility() == View.VISIBLE) return;
        emptyView.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
        if (emptyViewType == EmptyView.EmptyViewType.NO_DATA) {
            emptyView.setIconTop(ScreenUtils.dp2px(200));
            emptyView.show(emptyViewType, R.drawable.icon_empty_data2, getString(R.string.txt_earn_integral_again), "");
        } else if (emptyViewType == EmptyView.EmptyViewType.NO_NET) {
            emptyView.setIconTop(ScreenUtils.dp2px(200));
            emptyView.show(emptyViewType);
        } else {
            emptyView.setIconTop(ScreenUtils.dp2px(200));
            emptyView.show(emptyViewType, R.drawable.icon_empty_data2, "", "");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAttchAct = bundle.getBoolean("isAttchAct", false);
        }
        mACache = ACacheHelper.get(getActivity());
        if (mHandler == null) {
            mHandler = new FragmentHandler(this);
        }
        configStore = AppPreferences.getInstance();
        // Registering the handler lets MessageCenter deliver the refresh message until onDestroy
        // unregisters it.
        MessageCenter.register(mHandler);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AccountData accountData = GlobalApp.getInstance().getAccountData();
            if (accountData != null) {
                getReadDots();
                initData(accountData.getId() + "");
                if (mPresenter != null)
                    mPresenter.getSignInRewardInfo(mCycleNo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mACache != null) {
            mACache.remove("ACACHE_SEARCH_AY");
        }
        if (!isHidden() && !isFirst) {
            AccountData accountData = GlobalApp.getInstance().getAccountData();
            if (accountData != null) {
                getReadDots();
                initData(accountData.getId() + "");
                if (mPresenter != null)
                    mPresenter.getSignInRewardInfo(mCycleNo);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        MessageCenter.unregister(mHandler);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        HttpManager.getInstance().cancelTag(this);
        super.onDestroy();
        RewardVideoView.getInstance(getActivity()).release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1001) {
            boolean state = data.getBooleanExtra("result", false);
            LogUtil.d(TAG, "签到" + state);
        }
        LogUtil.d(TAG, requestCode + "result code" + resultCode);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sing_details:
                EventLogger.getInstance().trackClick("welfare_click", "签到详情");
                startActivity(new Intent(getActivity(), SignInDetailActivity.class));
                break;
            case R.id.tv_resign_now:
                EventLogger.getInstance().trackClick("welfare_click", "立即补签");
                startActivity(new Intent(getActivity(), SignInDetailActivity.class));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Used only by the task-group list; it converts 10dp to pixels each time offsets are measured.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // space above every task group
            outRect.top = ScreenUtils.dp2px(10);
        }
    }
}
