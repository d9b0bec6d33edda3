package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.ads.view.AdvtisementFloatView;
import com.ixneren.reader.index.adapter.TitleClassificationAdapter;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import book.core.data.rankings.BookRankingsRepository;

/**
 * The rankings page (FrameActivity's MAKE_MONEY tab; SecondContainerActivity flags 6 and 7): a
 * row of tabs (男生/女生), and per tab a BookRankingsChildFragment with the tab's rankings on the
 * left and the selected ranking's books on the right. Pull to refresh reloads the shown ranking,
 * or everything while the page is empty.
 */
public class BookRankingsFragment extends BaseMainPageFragment {

    SwipeRefreshLayout refreshLayout;
    EmptyView emptyView;
    ViewPager viewPager;
    TitleClassificationAdapter titleAdapter;
    FragmentStatePagerAdapter pagerAdapter;
    final List<BookRankingsChildFragment> childFragments = new ArrayList<>();
    BookRankingsChildFragment currentFragment;
    String selectedTab;
    /** The ranking to preselect in the selected tab (rankClassifyType). */
    String pendingTabName;
    boolean isInitialized;
    boolean isVisibleToUser = true;
    private boolean isMain = true;
    private String from;
    private AdvtisementBannerView bannerAdView;
    private AdvtisementFloatView floatAdView;

    final BookRankingsChildFragment.OnStateChangeListener stateListener = new BookRankingsChildCallback(this);
    private final BookRankingsRepository.BookRankingsLoadListener dataListener = new BookRankingsDataListener(this);

    /** Given to every child: refresh only at the top of the list, next page at its end. */
    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            setRefreshLayoutEnabled(!recyclerView.canScrollVertically(-1));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || currentFragment == null
                    || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager.findLastVisibleItemPosition() >= currentFragment.getItemCount() - 1
                    && currentFragment.isNeedPreload() && !refreshLayout.isRefreshing()) {
                Object last = currentFragment.getLastItem();
                if (last != null) {
                    currentFragment.showLoadingMore();
                    currentFragment.onLoadMore(last);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isMain = args.getBoolean("isMain", true);
            selectedTab = args.getString("currentBookRankType");
            pendingTabName = args.getString("rankClassifyType");
            from = args.getString("from");
        }
        BookRankingsRepository.getInstance().addListener(dataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookRankingsRepository.getInstance().removeListener(dataListener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_book_rankings;
    }

    @Override
    protected String getPageId() {
        return "BookRankingsFragment";
    }

    @Override
    protected boolean showSearch() {
        return isMain;
    }

    @Override
    protected boolean showUserHeaderOnTitle() {
        return isMain;
    }

    @Override
    protected void initView() {
        if (!isMain && mTitleView != null) {
            mTitleView.setTitle(getString(R.string.txt_rankings));
            mTitleView.setLeftDrawable(R.drawable.icon_back);
            mTitleView.setOnTitleBarClickListener(new BookRankingsTitleBarListener(this));
        }
        bannerAdView = (AdvtisementBannerView) findViewById(R.id.ll_adview);
        if (bannerAdView != null) {
            bannerAdView.setPageId(getPageId());
            bannerAdView.setAdViewListener(new BookRankingsAdListener(this));
        }
        floatAdView = (AdvtisementFloatView) findViewById(R.id.ad_float_view);
        if (floatAdView != null) {
            floatAdView.setAdViewListener(new BookRankingsAdDelegate(this));
        }

        RecyclerView titleView = (RecyclerView) findViewById(R.id.rankings_title_view);
        titleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        titleAdapter = new TitleClassificationAdapter(getActivity());
        titleAdapter.setOnTitleSelectListener(new BookRankingsTitleListener(this));
        titleView.setAdapter(titleAdapter);

        emptyView = (EmptyView) findViewById(R.id.rankings_empty_view);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new BookRankingsEmptyListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rankings_refresh_layout);
        refreshLayout.setOnRefreshListener(new BookRankingsRefreshListener(this));

        viewPager = (ViewPager) findViewById(R.id.rankings_view_pager);
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return childFragments.get(position);
            }

            @Override
            public int getCount() {
                return childFragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new BookRankingsPageListener(this));

        isInitialized = true;
        showLoading();
        BookRankingsRepository.getInstance().loadData(true);
    }

    /** Pull to refresh only where the shown list is at its top. */
    final void setRefreshLayoutEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /** The pager shows the selected tab's page; the tab's exposure is reported once shown. */
    final void syncTabState() {
        if (currentFragment != null && currentFragment.isEmptyViewShown()) {
            setRefreshLayoutEnabled(true);
        }
    }

    /** No tabs: the empty view instead of the pager (no data or no network). */
    final void updateEmptyView() {
        if (titleAdapter == null) {
            return;
        }
        if (titleAdapter.getItemCount() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (ScreenUtils.isNetworkAvailable()) {
                emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1, getString(R.string.txt_board_no_data), "点击重试");
            } else {
                emptyView.show(EmptyView.EmptyViewType.NO_NET);
            }
            setRefreshLayoutEnabled(true);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        setRefreshLayoutEnabled(verticalOffset >= 0 && (currentFragment == null || !currentFragment.canScroll()));
    }

    @Override
    public void reload() {
        BookRankingsRepository.getInstance().refresh(true);
    }

    public boolean canScroll() {
        return currentFragment != null && currentFragment.canScroll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        if (bannerAdView != null) {
            if (hidden) {
                bannerAdView.pauseAd();
            } else {
                bannerAdView.resumeAd();
            }
        }
        if (!hidden && currentFragment != null && !TextUtils.isEmpty(selectedTab)) {
            currentFragment.reportEvent(true);
        }
    }
}
