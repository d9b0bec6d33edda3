/*
 * Shows the personal center page: a header with avatar, nickname, login count, VIP state and an
 * unread-message badge, above a RecyclerView of sidebar entries. initView builds the header,
 * registers this fragment with ListenerRegistry and its handler with MessageCenter, then calls
 * requestSliderData. Results arrive through resultSliderBarData, which stores user and menu data
 * in GlobalApp and ends in updateSlider to redraw the header and list. MyCenterHandler turns
 * incoming message codes into reloads, redraws or version-info updates on the adapter, and
 * onDestroy removes both registrations.
 */
package com.ixneren.reader.index.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.mvp.presenter.MyCenterPresenter;
import com.ixneren.reader.index.adapter.MyCenterAdapter;
import com.ixneren.reader.index.entity.SidebarData;
import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.search.SearchHotWordManager;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.MessageCenterActivity;
import com.ixneren.reader.ui.dialog.BindAccountDialog;
import com.ixneren.reader.ui.dialog.VersionUpdateDialog;
import com.ixneren.reader.ui.listener.ListenerRegistry;
import com.ixneren.reader.ui.listener.MyCenterDataListener;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.BadgeView;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.reader.ui.view.widget.BottomMenuView;
import com.ixneren.reader.util.DateFormatUtils;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.reader.util.stats.BuryingPointUtils;
import com.ixneren.readerapi.entity.VersionInfo;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.util.image.ImageLoaderHelper;
import com.cysanor.freebook.mvpbase.base.BaseMVPFragment;
import com.cysanor.freebook.mvpbase.base.BaseViewModel;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.config.game.GameConfig;
import common.reader.view.message.listener.IdeaClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyCenterFragment extends BaseMVPFragment<MyCenterPresenter> implements View.OnClickListener, MyCenterDataListener, IdeaClickListener.MessageCountListener {

    /**
     * Also returned as the page id by getPageId.
     */
    private static final String TAG = "MyCenterFragment";

    private static final String NEW_TAGS = "JXNewsEmbedPortalActivity";

    private ImageView mSliderHeadImageView;
    TextView mSliderHeadViewNameView;
    private TextView mSliderHeadViewNoticeView;
    private View mSliderHeadViewIntoView;
    private ImageView icVipLogo;

    private RelativeLayout head_child_layout2;
    private RelativeLayout header_layout;

    private LinearLayout linear_login_number;

    private TextView tvVipTip;
    private LinearLayout linear_vip;
    private TextView tvVipEndtime;
    private ImageView ivVipButton;
    private TextView buttonSign;
    private RelativeLayout relative_message_center;
    private ImageView image_message;
    private RecyclerView recyclerView;
    private MyCenterAdapter myCenterAdapter;
    private NestedScrollView nestedScrollView;
    LinearLayout statusView;
    private View headerView;
    /**
     * Set through setRefreshBottomItemOnClick; when present, it receives the festival activity
     * data after each successful sidebar load.
     */
    private BottomMenuView.BottomMenuItemListener mRefreshBottomItemOnClick;
    private ACacheHelper mCache;
    /**
     * Created once in onCreate and registered with MessageCenter in initView; it is unregistered
     * and set to null in onDestroy.
     */
    private MyCenterHandler mLeftHandler;
    /**
     * Backing list shared with myCenterAdapter, so it is changed in place (clear, addAll, remove)
     * and the adapter notified, never replaced; it becomes null after onDestroy.
     */
    List<SidebarData> mSliderDatas;
    private VersionUpdateDialog mVersionDialog;

    private BadgeView badgeView;//消息的小红点

    /**
     * These three codes are handled alike by MyCenterHandler: each carries a VersionInfo in
     * msg.obj and redraws the adapter row at clickPosition.
     */
    private static final int NAVI_NOTIFY_ALL_DATA = 1025;
    private static final int NAVI_NOTIFY_SPECIFY_DATA = 1026;
    private static final int NAVI_NOTIFY_MORE_FUNCTION_DATA = 1028;
    /**
     * Handled by calling updateSlider.
     */
    private static final int ACTION_NOTIFY_MORE_FUNCTION_DATA = 1288;

    /**
     * 请求用户中心侧边栏的数据
     */
    private static final int NAVI_REQUEST_DATA = 1537;

    /**
     * Adapter row redrawn when a version result arrives; stays -1 until assigned.
     */
    int clickPosition = -1;

    /**
     * Runs on the main looper and holds the fragment only through a weak reference, so queued
     * messages do not keep it alive; every message is dropped once the fragment is collected or
     * its activity is missing or finishing.
     */
    private static class MyCenterHandler extends Handler {
        private WeakReference<MyCenterFragment> fragmentRef;

        public MyCenterHandler(MyCenterFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyCenterFragment frame = fragmentRef == null ? null : fragmentRef.get();
            if (frame == null || frame.getActivity() == null || frame.getActivity().isFinishing()) {
                return;
            }

            // Every case touches views or the adapter, which is why the liveness check above must
            // come first.
            switch (msg.what) {
                case NAVI_REQUEST_DATA:
                    frame.requestSliderData();
                    break;
                case ACTION_NOTIFY_MORE_FUNCTION_DATA:
                    frame.updateSlider();
                    break;
                case NAVI_NOTIFY_SPECIFY_DATA:
                case NAVI_NOTIFY_ALL_DATA:
                case NAVI_NOTIFY_MORE_FUNCTION_DATA:
                    //请求检查更新结果
                    VersionInfo versionInfo = (VersionInfo) msg.obj;
                    if (null != frame.myCenterAdapter) {
                        frame.myCenterAdapter.setVersionInfo(versionInfo);
                        frame.myCenterAdapter.setUpdateStatus(false);
                        frame.myCenterAdapter.notifyItemChanged(frame.clickPosition);
                    }
                    break;
            }
        }
    }

    /****************下面几个事件统计****************/
    final void reportBuryingPoint(String url) {
        // The url is trimmed before comparing, so it must not be null and surrounding whitespace
        // still matches. Each known path or activity class name logs one statistics event; the
        // about page and any unmatched value log nothing, and check-update also sends the app
        // version name.
        String mUrl = url.trim();
        if ("cx/user/myVip".equals(mUrl))//黄金会员中心
            StatisticsManager.getInstance().logEvent("2527", "1-1");
        else if ("cx/intShop/duibashop".equals(mUrl))
            StatisticsManager.getInstance().logEvent("2503", "1-1");
        else if ("cx/intShop/integralGetList".equals(mUrl))//积分页
            StatisticsManager.getInstance().logEvent("2504", "1-1");
        else if ("set/bind_phone".equals(mUrl))//绑定手机
            StatisticsManager.getInstance().logEvent("2505", "1-1");
        else if ("set/bind_weixin".equals(mUrl))//绑定微信
            StatisticsManager.getInstance().logEvent("2506", "1-1");
        else if ("set/check_update_app".equals(mUrl))//检查更新
            StatisticsManager.getInstance().logEvent("2509", "1-1", GlobalApp.getInstance().getVersionName());
        else if ("set/friends_share".equals(mUrl))//邀请好友
            StatisticsManager.getInstance().logEvent("2513", "1-1");
        else if ("cx/user/toAbout".equals(mUrl)) {
            //关于我们：不上报
        } else if ("com.ixneren.reader.ui.RecentlyReadActivity".equals(mUrl))//最近阅读
            StatisticsManager.getInstance().logEvent("2500", "1-1");
        else if ("com.ixneren.setting.SettingActivity".equals(mUrl))//设置
            StatisticsManager.getInstance().logEvent("2510", "1-1");
        else if ("com.ixneren.reader.ui.TaskCenterActivity".equals(mUrl))//任务中心
            StatisticsManager.getInstance().logEvent("2515", "1-1");

    }

    @Override
    public MyCenterPresenter onCreatePresenter() {
        //绑定mvp,返回具体presenter
        return new MyCenterPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * These overrides give the base fragment fixed answers: no scrolling, no user header or search
     * in the title bar, no BaseViewModel, and empty reload and offset handling.
     */
    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    public BaseViewModel getBaseViewModel() {
        // 绑定baseview数据
        return null;
    }

    @Override
    public void reload() {
    }

    /**
     * 设置titlebar显示状态，子类重写，不显示返回false；
     * 设置title animator，子类重写，返回true
     */
    @Override
    protected boolean showUserHeaderOnTitle() {
        return false;
    }

    /**
     * 是否显示搜索
     */
    @Override
    protected boolean showSearch() {
        return false;
    }

    /**
     * 标题title栏偏移量变化回调
     * 子类重写
     */
    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    /**
     * 获取页面名称，页面id
     */
    @Override
    protected String getPageId() {
        return TAG;
    }

    /**
     * 返回布局id
     */
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my_center;
    }


    /**
     * Counts decimal digits recursively, adding one per division by ten: 1234 gives 1+1+1+1 = 4,
     * and any value below 10, including 0 and negatives, gives 1.
     */
    private int getNumberCount(int number) {
        int count = 1;
        if (number >= 10) {
            count += getNumberCount(number / 10);
        }
        return count;
    }

    @Override
    protected void initView() {
        // Both registrations here are undone in onDestroy; mLeftHandler must already exist from
        // onCreate when it is added to MessageCenter.
        ListenerRegistry.register(this);
        mSliderDatas = new ArrayList<>();
        MessageCenter.addHandler(mLeftHandler);
        mTitleView.setVisibility(View.GONE);

        statusView = (LinearLayout) findViewById(R.id.status_view);
        // Status bar height, reused below to size the status strip and to push the header content
        // down so the status bar does not cover it.
        int insertH = ScreenUtils.getStatusBarHeight();
        ((RelativeLayout.LayoutParams) statusView.getLayoutParams()).height = insertH;

        header_layout = (RelativeLayout) findViewById(R.id.header_layout);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);

        myCenterAdapter = new MyCenterAdapter(getActivity(), mSliderDatas);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) findViewById(com.cysanor.mt.R.id.recyclerView);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(myCenterAdapter);

        // Inflated without a parent and added to header_layout further down; its avatar, name,
        // VIP, login, integral and message views all route clicks to onClick.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.host_navigation_header, null);

        headerView.findViewById(R.id.head_layout).setOnClickListener(this);

        linear_login_number = (LinearLayout) headerView.findViewById(R.id.linear_login_number);
        linear_login_number.setOnClickListener(this);

        mSliderHeadImageView = (ImageView) headerView.findViewById(R.id.navi_head_view);
        mSliderHeadViewNameView = (TextView) headerView.findViewById(R.id.navi_name_view);
        mSliderHeadViewNameView.setOnClickListener(this);

        buttonSign = (TextView) headerView.findViewById(R.id.btn_sign);
        buttonSign.setText("请登录");
        ivVipButton = (ImageView) headerView.findViewById(R.id.iv_vip_button);

        icVipLogo = (ImageView) headerView.findViewById(R.id.iv_vip_logo);
        tvVipTip = (TextView) headerView.findViewById(R.id.tv_vip_tip);

        linear_vip = (LinearLayout) headerView.findViewById(R.id.linear_vip);
        linear_vip.setOnClickListener(this);

        tvVipEndtime = (TextView) headerView.findViewById(R.id.tv_vip_endtime);

        ivVipButton.setOnClickListener(this);
        buttonSign.setOnClickListener(this);

        mSliderHeadViewNoticeView = (TextView) headerView.findViewById(R.id.navi_integral_view);
        mSliderHeadViewNoticeView.setOnClickListener(this);
        mSliderHeadViewIntoView = headerView.findViewById(R.id.img_integral_view);
        head_child_layout2 = (RelativeLayout) headerView.findViewById(R.id.navi_head_layout);
        headerView.findViewById(R.id.integral_layout).setOnClickListener(this);

        relative_message_center = (RelativeLayout) headerView.findViewById(R.id.relative_message_center);
        relative_message_center.setOnClickListener(this);
        image_message = (ImageView) headerView.findViewById(R.id.image_message);
        image_message.setOnClickListener(this);
        badgeView = (BadgeView) headerView.findViewById(R.id.badgeView);
        badgeView.setMin(12);

        // Badge background: an oval filled with the highlight color and a zero-width white stroke.
        GradientDrawable msgBgDrawable = new GradientDrawable();
        msgBgDrawable.setShape(GradientDrawable.OVAL);
        msgBgDrawable.setColor(getResources().getColor(R.color.highlight));
        msgBgDrawable.setStroke(ScreenUtils.dip2px(0), getResources().getColor(com.cysanor.mt.R.color.white));

        badgeView.setBackgroundDrawable(msgBgDrawable);

        // After the header is added, the message button is offset by status bar height plus 10dp
        // and the avatar block by status bar height plus 20dp (with a 15dp left margin).
        header_layout.addView(headerView);


        ((RelativeLayout.LayoutParams) relative_message_center.getLayoutParams()).topMargin = insertH + getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_10);

        ((RelativeLayout.LayoutParams) head_child_layout2.getLayoutParams()).setMargins(getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_15),
                insertH + getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, 0);

        // The unread message count is cached as a string; the badge starts hidden and is shown
        // only if the value parses to a non-zero number, e.g. "3" shows 3 while "0" stays hidden.
        // A non-numeric value is caught and leaves it hidden.
        String idea_message = ACacheHelper.get(getActivity()).getAsString("StandInsideMessage");

        badgeView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(idea_message)) {
            try {
                int unReadCount = Integer.parseInt(idea_message);
                badgeView.setVisibility(0 == unReadCount ? View.GONE : View.VISIBLE);
                badgeView.setBadgeCount(unReadCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Row clicks go to MyCenterItemClickListener, which is given this fragment.
        myCenterAdapter.setOnItemClickListener(new MyCenterItemClickListener(this));

        // First load: from the network when available, otherwise straight from data cached in
        // GlobalApp.
        requestSliderData();

        // The status strip starts fully transparent; the scroll listener is given a distance of
        // 100dp, converted to pixels here.
        statusView.setAlpha(0f);
        final int delta = ScreenUtils.dip2px(100);
        nestedScrollView.setOnScrollChangeListener(new MyCenterScrollListener(this, delta));
        EventLogger.getInstance().trackPageView("MinePageView");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch except the early return for a missing account reaches the Sensors click
        // tracking at the bottom.
        switch (v.getId()) {
            case R.id.image_message:
            case R.id.relative_message_center:
                Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                if (getActivity() != null)
                    getActivity().startActivity(intent);
                StatisticsManager.getInstance().logEvent("2537", "1-1");
                break;

            case R.id.iv_vip_button:
            case R.id.linear_vip:
                //黄金VIP中心
                StatisticsManager.getInstance().logEvent("2527", "1-1");
                Intent intent2 = new Intent(getActivity(), StartNewWebActivity.class);
                String requestUrl = UrlManager.getVipCenter("2527&1-1", "my_vip_entry1");
                intent2.putExtra("url", requestUrl);
                intent2.putExtra("web_refresh_flag", 333);
                if (getActivity() != null)
                    getActivity().startActivity(intent2);
                break;

            // Only logs the login click; nothing is opened from here.
            case R.id.btn_sign:
                StatisticsManager.getInstance().logEvent("2522", "1-1");//登录
                BuryingPointUtils.reportClick(getActivity(), "mycenter", "2522", "1-1", "", "login");
                break;
            case R.id.head_layout:
            case R.id.navi_name_view:
                AccountData userInfo = GlobalApp.getInstance().getAccountData();
                // No account data yet: show the login label and reload sidebar data, then return
                // early, so the click must be tracked here instead of at the end.
                if (userInfo == null) {
                    //登录
                    mSliderHeadViewNameView.setText(GlobalApp.getInstance().getString(R.string.txt_login));
                    requestSliderData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // An unbound account (isBind 0) gets the bind dialog. A bound one opens the
                // personal center web page, unless the name still shows the login label, in which
                // case the header and list are only redrawn from current data.
                if (userInfo.getIsBind() == 0) {
                    BindAccountDialog dialog = BindAccountDialog.newInstance(1);
                    dialog.setAccountListener(new MyCenterAccountListener(this));
                    StatisticsManager.getInstance().logEvent("2523", "1-1");
                    dialog.show(getActivity());
                } else {
                    //个人中心
                    String url = UrlManager.getNewMyCenterUrl();
                    if (mSliderHeadViewNameView.getText().equals(GlobalApp.getInstance().getString(R.string.txt_login))) {
                        updateSlider();
                    } else {
                        Intent intent_MyCenter = new Intent(getActivity(), StartNewWebActivity.class);
                        intent_MyCenter.putExtra("url", url);
                        if (getActivity() != null)
                            getActivity().startActivity(intent_MyCenter);
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACacheHelper.get(GlobalApp.getInstance());
        // The null check keeps an existing handler, so the same instance is the one initView
        // registers and onDestroy removes.
        if (null == mLeftHandler) {
            mLeftHandler = new MyCenterHandler(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView; the list is cleared before being dropped
        // because myCenterAdapter was built on it.
        MessageCenter.removeHandler(mLeftHandler);

        mLeftHandler = null;
        if (mSliderDatas != null) {
            mSliderDatas.clear();
            mSliderDatas = null;
        }
        ListenerRegistry.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 更新侧边栏菜单的数据
     */
    final void updateSlider() {
        // The header is redrawn first. The list is refilled from the SliderBean saved in GlobalApp
        // only when it is empty, so freshly loaded items are kept; then the game entry may be
        // removed and the adapter notified.
        updateUserView();
        if (null == mSliderDatas || mSliderDatas.isEmpty()) {
            SliderBean data = GlobalApp.getInstance().getSliderBean();
            if (null != data) {
                if (null != data.getData()) mSliderDatas.addAll(data.getData());
                SearchHotWordManager.getInstance().setHotWords(data.getHotWords());
            }
        }
        removeGame();

        if (null != myCenterAdapter) {
            myCenterAdapter.notifyDataSetChanged();
        }
    }


    private void updateUserView() {
        // With account data it shows avatar, nickname, a bind prompt or login count, last login
        // time and VIP state; without it, a login label with the detail views hidden and an empty
        // login time passed to FrameActivity.
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        if (null != accountData) {
            if (!TextUtils.isEmpty(accountData.getLogo())) {
                // Uses the default header image when the account has no logo URL.
                ImageLoaderHelper.with(mSliderHeadImageView).loadImage(accountData.getLogo(), R.drawable.img_slider_header);
            } else {
                mSliderHeadImageView.setImageResource(R.drawable.img_slider_header);
            }
            mSliderHeadViewNoticeView.setVisibility(View.VISIBLE);
            mSliderHeadViewNameView.setText(accountData.getNickName());

            if (accountData.getIsBind() == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSliderHeadViewNoticeView.getLayoutParams();
                layoutParams.leftMargin = 0;
                mSliderHeadViewNoticeView.setTextColor(getActivity().getResources().getColor(R.color.verify_tip_color));
                mSliderHeadViewNoticeView.setText("绑定手机，书架书籍不丢失");
            } else {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSliderHeadViewNoticeView.getLayoutParams();
                layoutParams.leftMargin = ScreenUtils.dip2px(8);
                mSliderHeadViewNoticeView.setTextColor(getActivity().getResources().getColor(com.cysanor.mt.R.color.white));

                mSliderHeadViewIntoView.setVisibility(View.VISIBLE);
                // The login count is passed as text into the txt_multiple_info string resource,
                // e.g. a count of 12 is passed as "12".
                SpannableString mSpannable = new SpannableString(GlobalApp.getInstance().getString(R.string.txt_multiple_info, accountData.getLoginNum() + ""));

                mSliderHeadViewNoticeView.setText(mSpannable);
                linear_login_number.setBackgroundResource(R.drawable.bg_center_login_bg);
            }
            mSliderHeadViewNameView.setBackgroundColor(0);
            linear_login_number.setVisibility(View.VISIBLE);

            mSliderHeadViewNoticeView.setOnClickListener(this);
            mSliderHeadViewIntoView.setOnClickListener(this);
            String refreshDate = accountData.getLastLoginTime();
            if (getActivity() != null) {
                ((FrameActivity) getActivity()).initLoginInfo(refreshDate);
            }

            boolean vip = accountData.isVip();
            String tip = "加入会员，让你我之间点线相连";
            if (vip) {
                // The VIP end date is formatted as yyyy-MM-dd; if that yields nothing, the join
                // prompt is shown instead of "<date> 到期".
                String endtime = DateFormatUtils.formatDate(accountData.getChargeVipDate(), "yyyy-MM-dd");
                tvVipTip.setText("黄金会员已开通");
                tvVipEndtime.setText(TextUtils.isEmpty(endtime) ? tip : endtime + " 到期");
                icVipLogo.setVisibility(View.VISIBLE);
            } else {
                tvVipTip.setText("未开通黄金会员");
                tvVipEndtime.setText("加入会员，让你我之间点线相连");
                icVipLogo.setVisibility(View.GONE);
            }

        } else {
            tvVipTip.setText("未开通黄金会员");
            linear_login_number.setVisibility(View.GONE);
            mSliderHeadViewNameView.setText(GlobalApp.getInstance().getString(R.string.txt_login));
            mSliderHeadViewNameView.setBackgroundResource(R.drawable.navi_name_unlogin_background);
            mSliderHeadViewNoticeView.setVisibility(View.INVISIBLE);
            mSliderHeadViewIntoView.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((FrameActivity) getActivity()).initLoginInfo("");
            }
        }
    }

    /**
     * With a network, shows loading, asks the presenter for sidebar data and returns at once,
     * leaving the redraw to resultSliderBarData; loading is dismissed in finishRequest. Without a
     * network it shows a toast and redraws from cached data.
     */
    private void requestSliderData() {
        if (ScreenUtils.isNetworkAvailable()) {
            showLoading();
            if (mPresenter != null) mPresenter.getSliderBarData();
            return;
        } else {
            ToastUtil.show(R.string.txt_network_exception);
        }
        updateSlider();
    }

    /**
     * Does nothing while games are enabled. Otherwise it removes only the first entry named
     * exactly "快乐小游戏" and returns right away, so the for-each never advances over the list it just
     * changed, which would throw ConcurrentModificationException.
     */
    public void removeGame() {
        if (GameConfig.isGameEnabled())
            return;
        if (mSliderDatas == null)
            return;
        for (SidebarData data : mSliderDatas) {
            if (TextUtils.isEmpty(data.getName()))
                continue;
            if (data.getName().equals("快乐小游戏")) {
                mSliderDatas.remove(data);
                return;
            }
        }
    }

    /**
     * 侧边栏数据请求结果回调
     */
    @Override
    public void resultSliderBarData(SliderBean sliderBean) {
        // A null result only shows a failure toast. A non-null one is applied only with code 0 and
        // a live activity; in either case updateSlider runs at the end while the activity is still
        // alive.
        if (null != sliderBean) {
            if (null != getActivity() && !getActivity().isFinishing() && sliderBean.getCode() == 0) {
                AccountData userInfoBean = sliderBean.getUser();
                if (null != userInfoBean) {
                    mSliderHeadViewNameView.setText(userInfoBean.getNickName());
                    buttonSign.setVisibility(userInfoBean.getIsBind() == 0 ? View.VISIBLE : View.GONE);
                    // Stored globally so updateUserView and later header clicks read this same
                    // account.
                    GlobalApp.getInstance().setAccountData(userInfoBean);
                    VersionInfo versionInfo = getMainActivty().versionInfo;
                    if (null != myCenterAdapter) {
                        myCenterAdapter.setPhoneNumber(userInfoBean.getTel());
                        if (versionInfo != null)
                            myCenterAdapter.setVersionInfo(versionInfo);
                    }

                }

                List<SidebarData> items = sliderBean.getData();
                // The list is cleared here but refilled and saved to GlobalApp only when the
                // response has items; with an empty item list, updateSlider below finds the list
                // empty and refills it from the previously saved SliderBean.
                if (null != mSliderDatas && !mSliderDatas.isEmpty())
                    mSliderDatas.clear();
                if (null != items && !items.isEmpty()) {
                    GlobalApp.getInstance().setSliderBean(sliderBean);
                    mSliderDatas.addAll(items);
                }

                if (mRefreshBottomItemOnClick != null) {
                    mRefreshBottomItemOnClick.refreshBottomItem(sliderBean.getFestivalActivities());
                }

                SearchHotWordManager.getInstance().setHotWords(sliderBean.getHotWords());

                if (getActivity() instanceof FrameActivity) {
                    if (userInfoBean != null && userInfoBean.isVip() && userInfoBean.getVipPopupStatus() != 0) {
                        // The VIP reminder shows once for each pair of charge date and popup
                        // status: the key joins them with a dash (status 2 gives "<date>-2") and
                        // is marked true before the reminder is requested.
                        String key = userInfoBean.getChargeVipDate() + "-" + userInfoBean.getVipPopupStatus();
                        boolean isShow = AppPreferences.getInstance().getBooleanFlag(key);
                        if (!isShow) {
                            AppPreferences.getInstance().markFlagTrue(key);
                            ((FrameActivity) getActivity()).getVipExpireRemind();
                        }
                    }
                }
            }
        } else {
            ToastUtil.show(R.string.txt_get_userinfo_fail);
        }

        if (null != getActivity() && !getActivity().isFinishing())
            updateSlider();
    }


    public void setRefreshBottomItemOnClick(BottomMenuView.BottomMenuItemListener refreshBottomItemOnClick) {
        mRefreshBottomItemOnClick = refreshBottomItemOnClick;
    }

    @Override
    public void finishRequest() {
        dismissLoading();
    }

    @Override
    public void updateMsgCount(int count) {
        // A count of 0 hides the badge; any other count shows it with that number.
        badgeView.setVisibility(0 == count ? View.GONE : View.VISIBLE);
        badgeView.setBadgeCount(count);
    }
}
