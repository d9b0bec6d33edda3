/*
 * Shows a board list in a RecyclerView with pull-to-refresh, a floating ad and an optional
 * one-time template dialog. initView builds the adapter, layout manager and decoration, then
 * starts a BoardDataLoader whose callback feeds the list. Helper listeners are built with this
 * fragment and can reach its package-private fields. Refresh is enabled only with the app bar
 * fully expanded, no load-more showing and refreshOnTop set, and onDestroyView cancels the loader
 * and releases the adapter and decoration.
 */
package com.ixneren.reader.index.fragment;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.ads.view.AdvtisementFloatView;
import com.ixneren.ads.view.AdvtisementPlaqueView;
import com.ixneren.reader.index.adapter.BoardAdapter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.dialog.TemplateDialog;
import com.ixneren.reader.ui.view.dialog.TemplateDialogHelper;
import com.ixneren.reader.util.EventLogger;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import store.board.core.data.BoardDataLoader;
import store.board.core.data.BoardLayoutHelper;

/**
 * 竞争力榜单区域main
 */

public class CompetitiveFragment extends BaseMainPageFragment implements View.OnClickListener {

    private static final String TAG = "CompetitiveFragment";

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    BoardAdapter adapter;
    GridLayoutManager layoutManager;

    EmptyView emptyView;

    View topBackView;
    View maskView;

    private BoardLayoutHelper.BoardItemDecoration itemDecoration;

    BoardDataLoader loader;

    private AdvtisementFloatView floatAdView;
    private AdvtisementPlaqueView plaqueAdView;
    //广告位
    private AdvtisementBannerView bannerAdView;
    private Handler mHandler;

    private TemplateDialog templateDialog;
    private boolean needShow = false;
    private boolean showTitle = true;
    private boolean hasShownDialog = false;


    public int selectedIndex = -1;
    boolean firstResume = true;

    /**
     * Package-private so other classes of this package can read or write them; resetScrollOffset
     * zeroes scrollOffset.
     */
    boolean refreshOnTop;
    boolean scrolled = false;
    int scrollOffset = 0;
    /**
     * Set only by onTitleBarOffsetChanged, and read by nothing shown in this class.
     */
    private boolean canRefresh;

    /**
     * Created at construction; initView registers this same instance on the list and onDestroyView
     * removes it.
     */
    private RecyclerView.OnScrollListener scrollListener = new CompetitiveScrollListener(this);

    /**
     * Reports whether the list can scroll: an empty adapter cannot, a list with items outside the
     * visible range can, and otherwise screen positions of the first and last items are compared
     * with the list's bounds.
     */
    @Override
    public boolean canScroll() {

        if (adapter.getItemCount() == 0) {
            return false;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Example: 10 items with positions 0 to 9 visible gives false, so the pixel checks below
        // decide; positions 2 to 9 gives true.
        boolean moreThanOnePage = firstVisibleItemPosition > 0 || lastVisibleItemPosition != adapter.getItemCount() - 1;
        if (moreThanOnePage) {
            return true;
        }
        int[] s = new int[2];
        View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        firstView.getLocationOnScreen(s);
        int topPosition = s[1];

        recyclerView.getLocationOnScreen(s);
        int listTopPosition = s[1];
        // A first item starting above the list's top means the content is already scrolled.
        if (topPosition < listTopPosition) {
            return true;
        }
        View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
        lastView.getLocationOnScreen(s);
        int contentHeight = recyclerView.getHeight();
        int bottomPosition = s[1] + lastView.getHeight();
        // Example: list top 200 and height 1000; a last item ending at 1250 passes 1200, so the
        // content overflows.
        return bottomPosition > listTopPosition + contentHeight;
    }

    /**
     * Stores isNeedShow in the arguments; onCreate reads it into needShow, which gates the
     * one-time dialog.
     */
    public static CompetitiveFragment newInstance(boolean need){
        CompetitiveFragment f = new CompetitiveFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNeedShow", need);
        f.setArguments(args);
        return f;
    }

    /**
     * Records the flag in hasShownDialog and shows the template dialog under the Competitive key
     * through the helper.
     */
    public void showDialog(boolean hasShow){
        hasShownDialog = hasShow;
        TemplateDialogHelper.show(getActivity(), "Competitive");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments needShow keeps its default of false and showTitle stays true.
        needShow = args != null ? args.getBoolean("isNeedShow", needShow) : needShow;
        if (args != null) {
            showTitle = args.getBoolean("showTitle", true);
            args.getString("channel");
        }
    }

    @Override
    protected String getPageId() {
        return TAG;
    }

    @Override
    protected boolean showUserHeaderOnTitle(){
        return !GlobalApp.getInstance().getPackageName().contains("com.mfyueduqi.book");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.tab_content_competitive;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, ads and adapter resume and the loader starts again; when hidden, ads and
        // adapter pause while the loader is not touched.
        if (!hidden) {
            if (bannerAdView != null) {
                bannerAdView.resumeAd();
            }
            if (floatAdView != null) {
                floatAdView.resumeAd();
            }
            if (adapter != null) {
                adapter.onResume();
            }
            if (loader != null) {
                loader.startLoad();
            }
        } else {
            if (bannerAdView != null) {
                bannerAdView.pauseAd();
            }
            if (floatAdView != null) {
                floatAdView.pauseAd();
            }
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    @Override
    protected void initView() {
        mTitleView.bindInputView(mTitleInputView, false, true);
        mTitleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mTitleInputView.setmFrom("boutique_page");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.tab_competitive_refresh_layout);
        topBackView = findViewById(R.id.view_top_back);
        maskView = findViewById(com.cysanor.mt.R.id.view_mask);
        refreshLayout.setOnRefreshListener(new CompetitiveRefreshListener(this));
        adapter = new BoardAdapter(getActivity(), new CompetitiveBoardClickListener(this), 0, getPageId());
        adapter.setmIRefreshTabbar(new CompetitiveColorListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.tab_competitive_list_view);
        // The adapter has to exist first because createLayoutManager and createItemDecoration both
        // take it.
        layoutManager = BoardLayoutHelper.createLayoutManager(getActivity(), adapter);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = BoardLayoutHelper.createItemDecoration(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        emptyView = (EmptyView) findViewById(R.id.board_no_data_view);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new CompetitiveEmptyListener(this));
        // Loading is shown, and the empty view hidden, before the loader's first load starts.
        getMainActivty().showLoading();
        // loadListener is a field initialised at construction, so it already exists here although
        // declared further down.
        loader = new BoardDataLoader(0, loadListener);
        loader.startLoad();
        maskView.setBackgroundColor(getResources().getColor(com.cysanor.mt.R.color.flash_background));
        mTitleView.setBackgroundColor(getResources().getColor(com.cysanor.mt.R.color.white));
        mTitleInputView.getIconView().setImageResource(R.drawable.icon_search_hint_w);
        mTitleInputView.getmEditTv().setHintTextColor(getResources().getColor(com.cysanor.mt.R.color.white));
        EventLogger.getInstance().logPageView("boutiqueView");
    }

    final void setRefreshLayoutEnabled(boolean refresh) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refresh);
        }
    }

    private BoardDataLoader.BoardListCallback loadListener = new CompetitiveBoardCallback(this);
    ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    float titleThreshold = 280;

    public interface ColorCallback {
        void onColorsExtracted(float progress, Bitmap... bitmap);

        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * 获取背景颜色
     *
     * @param bitmap 图片
     * @return 颜色
     */
    final int getEdgeColor(Bitmap bitmap) {
        // Samples the fixed pixel at (20, 20), so the bitmap must be at least 21 by 21 or getPixel
        // throws. The alpha byte is dropped and the result is opaque: 0x80FF8040 gives red 255,
        // green 128, blue 64.
        int x = 20;
        int y = 20;
        int pixel = bitmap.getPixel(x, y);
        //使用pixel的高八位作为透明度则会有负数出现
        int red = (pixel & 0xff0000) >> 16;
        int green = (pixel & 0xff00) >> 8;
        int blue = (pixel & 0xff);
        return Color.rgb(red, green, blue);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only reports the click to the analytics helper; there is no other click behaviour.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The main-thread handler is created once and kept across view recreations; onDestroy
        // clears every pending callback and message on it.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        //广告初始化
        plaqueAdView = (AdvtisementPlaqueView) findViewById(R.id.ad_plaque_view);
        // Ad views are looked up after super.onCreateView has returned the root view, and the
        // float ad gets its listener here.
        floatAdView = (AdvtisementFloatView) findViewById(R.id.ad_float_view);
        floatAdView.setAdViewListener(new CompetitiveAdListener(this));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending loads before nulling the loader, so onHiddenChanged later sees null and
        // skips it.
        loader.cancel();
        loader = null;
        recyclerView.removeOnScrollListener(scrollListener);

        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        if (itemDecoration != null) {
            itemDecoration.release();
            itemDecoration = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }

        if (floatAdView != null) {
            floatAdView.pauseAd();
        }

        if (bannerAdView != null) {
            bannerAdView.pauseAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the static tag shared by all BoardAdapter instances on every resume, replacing
        // whatever value was set earlier.
        BoardAdapter.buryingPointMsg = "2022";
        if (!isHidden()) {
            if (adapter != null) {
                // The refresh gets the id of the first ad item in view, or an empty string when
                // none is visible.
                adapter.onRefresh(findFirstAdId());
            }
            if (floatAdView != null) {
                floatAdView.resumeAd();
            }
            if (bannerAdView != null) {
                bannerAdView.resumeAd();
            }
        }
        // The dialog shows at most once, on the first resume, and only if needShow was requested;
        // firstResume is cleared on every path.
        if (needShow && firstResume && !hasShownDialog) {
            showDialog(hasShownDialog);
            hasShownDialog = true;
        }
        firstResume = false;
    }

    private String findFirstAdId() {

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Walks the visible positions in order and returns the advId of the first BoardAdInfo
        // item.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            Object object = adapter.getItem(i);
            if (object != null && object instanceof BoardAdInfo) {
                return ((BoardAdInfo) object).getAdvId();
            }
        }

        return "";
    }

    public TemplateDialog getTemplateDialog() {
        return templateDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    public void reload() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // canRefresh resets on every offset change and becomes true only with the app bar fully
        // expanded (offset 0 or more) and no load-more showing. Example: offset 0, no load-more
        // and refreshOnTop false give canRefresh true yet refresh disabled; offset -40 disables
        // it.
        canRefresh = false;
        if (verticalOffset >= 0) {
            if (!adapter.isShowLoadingMore()) {
                canRefresh = true;
                if (refreshOnTop) {
                    setRefreshLayoutEnabled(true);
                } else {
                    setRefreshLayoutEnabled(false);
                }
            } else {
                setRefreshLayoutEnabled(false);
            }
        } else {
            setRefreshLayoutEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void resetScrollOffset() {
        scrollOffset = 0;
    }
}
