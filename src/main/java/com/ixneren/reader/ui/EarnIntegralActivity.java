/*
 * Lists ways to earn points as tabs, each tab a fragment chosen by its entry's model type, with a
 * banner ad and an optional live-stream strip. onCreate creates the EarnIntegralController, opens
 * the ACacheHelper cache and builds the views, then calls handleLiveInfo. handleLiveInfo parses
 * the live_info extra and binds any point data already cached under my_integral_data_key. Binding
 * filters the entries, attaches EarnPagerAdapter to the pager and the tab indicator, and selects
 * the tab named in the intent. sendEarnIntegral reports an earned action to the server; on codes 0
 * and 2 it records the app name and type in the cache under a key from the response, then
 * refreshes the caller's adapter.
 */
package com.ixneren.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.reader.index.entity.EarnIntegralBean;
import com.ixneren.reader.index.entity.EarnIntegralData;
import com.ixneren.reader.index.entity.EarnLogBean;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.entity.EarnIntegralAddBean;
import com.ixneren.readerapi.indicator.TabPageIndicator;
import com.ixneren.readerapi.network.request.RequestDataException;
import com.ixneren.readerapi.network.request.ResponseListener;
import com.ixneren.readerapi.network.request.RequestManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swipe.SwipeBackFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 赚取积分
 */
public class EarnIntegralActivity extends SwipeBackFragmentActivity implements View.OnClickListener {

    static final String TAG = "EarnIntegralActivity";

    private ViewPager viewPager;

    private TabPageIndicator tabIndicator;

    private RelativeLayout liveLayout;

    private String liveAnchorName;

    private String liveVideoId;

    /**
     * Entries shown as tabs, already filtered; null until bindIntegralData runs, and
     * EarnPagerAdapter reports zero pages while it is null.
     */
    private EarnIntegralBean integralBean;

    EmptyView emptyView;

    private ACacheHelper cache;
    /**
     * Created in onCreate and released in onDestroy; the activity's pause and resume calls are
     * passed on to it.
     */
    private EarnIntegralController presenter;
    private FragmentPagerAdapter pagerAdapter;

    private AdvtisementBannerView bannerView;

    /**
     * 初始化视图
     */
    private void initView() {

        bannerView = (AdvtisementBannerView)findViewById(R.id.ll_adview);
        bannerView.setPageId(getPageId());

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBarView.setOnClickListener(this);
        titleBarView.setLeftDrawable(R.drawable.icon_back);
        titleBarView.setTitle("赚积分");
        titleBarView.setOnTitleBarClickListener(new EarnTitleBarClickListener(this));

        emptyView = findViewById(R.id.replay_load);
        emptyView.setOnClickListener(new EmptyRetryListener(this ));

        //FragmentPagerAdapter
        pagerAdapter = new EarnPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(com.cysanor.mt.R.id.pager);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not recreated on every swipe.
        viewPager.setOffscreenPageLimit(3);

        tabIndicator = findViewById(R.id.indicator);

        liveLayout = findViewById(R.id.wanvi_live_layout);
        liveLayout.setOnClickListener(this);

        // No adapter is attached yet, so the pager reports item 0 here and the first tab's event
        // is sent when the screen opens.
        if (viewPager.getCurrentItem() == 0)
            trackEvent("2010", "1-1", "", "");
    }

    /**
     * Expects a JSON object with anchorName and videoId; the strip is shown only when anchorName
     * is non-empty, and malformed JSON is only printed, which leaves the strip hidden.
     */
    final void handleLiveInfo() {

        Intent intent = getIntent();
        if (intent != null) {
            String live_info = intent.getStringExtra("live_info");
            if (!TextUtils.isEmpty(live_info)) {
                try {
                    JSONObject obj = new JSONObject(live_info);
                    liveAnchorName = obj.optString("anchorName");
                    liveVideoId = obj.optString("videoId");
                    if (!TextUtils.isEmpty(liveAnchorName)) {
                        liveLayout.setVisibility(View.VISIBLE);

                        TextView live_title = (TextView) liveLayout.findViewById(R.id.wanvi_live_title);
                        LinearLayout closedLayout = (LinearLayout) liveLayout.findViewById(R.id.wanvi_live_closed_layout);
                        closedLayout.setOnClickListener(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not live info was present, because this call shows either the cached
        // data or the no-network state.
        checkNetwork((EarnIntegralBean) cache.getAsObject("my_integral_data_key"));
    }

    /**
     * Every finish through this method plays the custom exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_myself, R.anim.back_exit);
    }


    /**
     * Tapping the live strip closes the screen, its close button only hides the strip, and a title
     * bar tap does nothing; the click is reported to the analytics SDK in every case.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wanvi_live_layout:
                finish();
                break;
            case R.id.wanvi_live_closed_layout:
                liveLayout.setVisibility(View.GONE);
                break;
            case R.id.title_bar_view:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Order matters: the cache must exist before handleLiveInfo reads it, and initView must
     * already have found liveLayout, emptyView and the pager that handleLiveInfo uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_integral_layout);
        presenter = EarnIntegralController.create(this);
        cache = ACacheHelper.get(this );
        initView();
        handleLiveInfo();
    }

    /**
     * Loading is dismissed before the presenter is destroyed, and the activity leaves GlobalApp's
     * activity list, which onPostCreate added it to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        presenter.destroy();
        presenter = null;
        GlobalApp.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
        if (bannerView != null) {
            bannerView.pauseAd();
        }
    }

    /**
     * Registers with GlobalApp; onDestroy removes it again.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        GlobalApp.getInstance().addActivity(this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
        if (bannerView != null) {
            bannerView.resumeAd();
        }
    }

    /**
     * Calls the superclass finish directly, so the overridden finish and its exit animation are
     * skipped; the presenter, if it still exists, is then marked inactive.
     */
    @Override
    public void toFinish() {
        super.finish();
        if (presenter != null)
            presenter.setActive(false);
    }

    /**
     * With no network the empty view is shown even if cached data exists; with a network but no
     * cached bean, nothing is bound here.
     */
    private void checkNetwork(EarnIntegralBean bean) {
        if (!ScreenUtils.isNetworkAvailable()) {
            emptyView.show(EmptyView.EmptyViewType.NO_NET);
        } else if (bean != null) {
            bindIntegralData(bean); // the list cached by EarnIntegralController
        }
    }

    /**
     * Drops entries whose model type is 3, 4 or 5 and writes the shorter list back into the same
     * bean, which it also returns. Example: types [0, 2, 3, 5] become [0, 2]. A null bean gives
     * null, and a bean with a null list is returned untouched.
     */
    private EarnIntegralBean filterModelTypes(EarnIntegralBean integralBean) {

        if (integralBean != null) {
            List<EarnIntegralData> listObj = integralBean.getListObj();
            if (listObj != null) {
                List<EarnIntegralData> listObj1 = new ArrayList<>();
                for (int i = 0; i < listObj.size(); i++) {
                    EarnIntegralData data = listObj.get(i);
                    if (data.getModelType() != 3 &&
                            data.getModelType() != 4 &&
                            data.getModelType() != 5) {
                        listObj1.add(data);
                    }
                }
                integralBean.setListObj(listObj1);
            }
            return integralBean;
        }
        return null;
    }

    /**
     * filterModelTypes changes the passed bean itself, so selectTab sees the filtered list and its
     * indices match the pager's pages.
     */
    private void bindIntegralData(EarnIntegralBean integralBean) {

        this.integralBean = filterModelTypes(integralBean);
        // The adapter reads integralBean, so the field has to be set before the adapter is
        // attached.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);

        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new EarnIntegralPageChangeListener(this ));
        tabIndicator.setVisibility(View.VISIBLE);

        selectTab(integralBean);
    }

    /**
     * 按传入的 earn_integral_tab_value 选中对应的标签页
     *
     * @param integralBean
     */
    private void selectTab(EarnIntegralBean integralBean) {

        Intent intent = getIntent();
        if (integralBean != null) {
            String earnTabType = intent.getStringExtra("earn_integral_tab_value");
            if (!TextUtils.isEmpty(earnTabType)) {
                if (viewPager != null) {
                    List<EarnIntegralData> listObj = integralBean.getListObj();
                    for (int i = 0; i < listObj.size(); i++) {
                        EarnIntegralData data = listObj.get(i);
                        // The extra must be a number, since Integer.parseInt throws on anything
                        // else. Example: extra "2" with types [0, 2] selects page 1; if no entry
                        // matches, the current page stays.
                        if (data.getModelType() == Integer.parseInt(earnTabType)) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 上报赚取积分，成功后保存记录并刷新列表
     *
     * @param adapter
     * @param hbid
     * @param etype
     * @param actionType
     * @param appName
     */
    public void sendEarnIntegral(final BaseAdapter adapter, final int hbid, final int etype, final int actionType, final String appName) {

        AppLogger.debug(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>> sendEarnIntegral  appName=" + appName);

        // Without a network no request is made and only a toast is shown.
        if (ScreenUtils.isNetworkAvailable()) {
            RequestManager.addEarnIntegral(hbid, appName, etype, actionType, new ResponseListener<EarnIntegralAddBean>() {
                @Override
                public void onResponse(EarnIntegralAddBean response, RequestDataException ex) {

                    // Loading is dismissed on every response, whether it succeeded or failed.
                    dismissLoading();

                    if (ex == null) {
                        // The cache is fetched again here if it is null, because saveEarnLog reads
                        // and writes it.
                        if (cache == null) {
                            cache = ACacheHelper.get(EarnIntegralActivity.this);
                        }
                        if (response != null) {

                            // Codes 0 and 2 both record the app and refresh the adapter, and they
                            // differ in toast text; only code 0 sends the tracking event. Any
                            // other code does nothing beyond dismissing the loading indicator.
                            if (response.getCode() == 0) {
                                saveEarnLog(response, appName, etype);
                                trackEvent("2010", "1-6", hbid + "", appName);
                                ToastUtil.showShortToast(R.string.txt_earn_integral_success);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (response.getCode() == 2) {
                                saveEarnLog(response, appName, etype);
                                ToastUtil.showShortToast(R.string.txt_earn_integral_again);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(R.string.txt_network_exception);
                        AppLogger.error(TAG, ex.getMessage());
                    }
                }
            });

        } else {
            ToastUtil.showShortToast(R.string.txt_network_exception);
        }

    }

    // 保存赚取积分的APP名称和类型
    private void saveEarnLog(EarnIntegralAddBean response, String appName, int etype) {

        // Logs are grouped under a key from response.getDataTime(), and a write replaces an entry
        // with the same app name instead of adding another. Example: with [A, B] stored, appName B
        // replaces index 1 and appName C appends to give [A, B, C]; a missing or empty list is
        // replaced by a new single-entry list.
        List<EarnLogBean> earnLogBeanList = (List<EarnLogBean>) cache.getAsObject(response.getDataTime());

        EarnLogBean earnLog = new EarnLogBean();
        earnLog.setEarnApkName(appName);
        earnLog.setEtype(etype);

        if (earnLogBeanList != null && !earnLogBeanList.isEmpty()) {
            int index = indexOfEarnApk(earnLogBeanList, appName);
            if (index >= 0) {
                earnLogBeanList.set(index, earnLog);
            } else {
                earnLogBeanList.add(earnLog);
            }

            cache.put(response.getDataTime(), (Serializable) earnLogBeanList);
        } else {
            List<EarnLogBean> list = new ArrayList<>();
            list.add(earnLog);

            cache.put(response.getDataTime(), (Serializable) list);
        }
    }

    /**
     * Linear search for the first entry whose app name equals apkName; null entries and empty
     * names are skipped, and -1 means no match, which includes a null or empty list and a null
     * apkName.
     */
    public int indexOfEarnApk(List<EarnLogBean> earnLogBeanList, String apkName) {
        if (earnLogBeanList != null && !earnLogBeanList.isEmpty()) {

            for (int i = 0; i < earnLogBeanList.size(); i++) {
                EarnLogBean bean = earnLogBeanList.get(i);
                if (bean != null && !TextUtils.isEmpty(bean.getEarnApkName())) {
                    if (bean.getEarnApkName().equals(apkName)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Arguments are reordered for StatisticsManager.sendEvent, which takes blockId first.
     */
    final void trackEvent(String pageId, String position, String blockId, String type) {
        StatisticsManager.getInstance().sendEvent(blockId, pageId, position, type);
    }

    @Override
    public String getPageId() {
        return "EarnIntegralActivity";
    }

    /**
     * Page count and titles come from integralBean, and each page's fragment depends on its
     * entry's model type.
     */
    class EarnPagerAdapter extends FragmentPagerAdapter {

        public EarnPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            // Zero until bindIntegralData sets integralBean, so a pager attached earlier shows no
            // pages.
            if (integralBean == null) {
                return 0;
            }
            return integralBean.getListObj().size();
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            if (integralBean != null &&
                    integralBean.getListObj() != null &&
                    !integralBean.getListObj().isEmpty()) {

                EarnIntegralData earnIntegral = integralBean.getListObj().get(position);

                if (earnIntegral != null) {
                    int type = earnIntegral.getModelType();
                    AppLogger.debug(TAG, "赚取积分   type = " + type);
                    // Type 0 gets the feed fragment and type 2 the download fragment; the entry is
                    // passed to the fragment as its "data" argument.
                    switch (type) {
                        case 0:
                            fragment = new EarnIntegralFeedsFragment();
                            break;
                        case 2:
                            fragment = new EarnIntegralDownloadFragment();
                            break;
                    }
                    if (fragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", earnIntegral);
                        fragment.setArguments(bundle);
                    }
                }
            }
            // Any other type, or a missing entry, gets an empty plain Fragment so the pager still
            // receives a page.
            if (fragment == null) {
                fragment = new Fragment();
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The title is the entry's getHdname value; integralBean must be set, which is the
            // case whenever getCount is non-zero.
            return integralBean.getListObj().get(position).getHdname();
        }
    }
}
