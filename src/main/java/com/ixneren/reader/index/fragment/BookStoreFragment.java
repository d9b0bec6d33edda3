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
import android.view.View;

import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.ads.view.AdvtisementFloatView;
import com.ixneren.reader.index.adapter.BookStoreSecondClassificationAdapter;
import com.ixneren.reader.index.adapter.TitleClassificationAdapter;
import com.ixneren.reader.index.entity.BookStoreListBean;
import com.ixneren.reader.ui.TitleBarClickListener;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import store.board.core.data.BookStoreRefresher;

/**
 * The book store (SecondContainerActivity flag 8; FrameActivity's tab through BookStoreFragment_):
 * channel titles (男生/女生), the selected channel's categories, and per category a
 * BookStoreChildFragment listing its books with the filter.
 */
public class BookStoreFragment extends BaseMainPageFragment {

    SwipeRefreshLayout refreshLayout;
    EmptyView emptyView;
    ViewPager viewPager;
    TitleClassificationAdapter titleAdapter;
    BookStoreSecondClassificationAdapter secondClassificationAdapter;
    final List<Fragment> childFragments = new ArrayList<>();
    BookStoreChildFragment currentChildFragment;
    String selectedTitle;
    /** The title bar is fully shown (pull to refresh may start). */
    boolean canRefresh = true;
    /** The shown list is at its top. */
    boolean refreshOnTop = true;
    boolean isMain = true;
    private RecyclerView secondView;
    private FragmentStatePagerAdapter pagerAdapter;
    private AdvtisementBannerView bannerAdView;
    private AdvtisementFloatView floatAdView;

    private final BookStoreRefresher.RankingsLoadListener dataListener = new BookStoreDataCallback(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isMain = args.getBoolean("isMain", true);
        }
        BookStoreRefresher.getInstance().addListener(dataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookStoreRefresher.getInstance().removeListener(dataListener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_book_store;
    }

    @Override
    protected String getPageId() {
        return "BookStoreFragment";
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
            mTitleView.setTitle(getString(R.string.txt_book_store));
            mTitleView.setLeftDrawable(R.drawable.icon_back);
            mTitleView.setOnTitleBarClickListener(new TitleBarClickListener(getActivity()));
        }
        bannerAdView = (AdvtisementBannerView) findViewById(R.id.ll_adview);
        if (bannerAdView != null) {
            bannerAdView.setPageId(getPageId());
            bannerAdView.setAdViewListener(new BookStoreAdCallback(this));
        }
        floatAdView = (AdvtisementFloatView) findViewById(R.id.ad_float_view);
        if (floatAdView != null) {
            floatAdView.setAdViewListener(new BookStoreFloatAdCallback(this));
        }

        RecyclerView titleView = (RecyclerView) findViewById(R.id.store_title_view);
        titleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        titleAdapter = new TitleClassificationAdapter(getActivity());
        titleAdapter.setOnTitleSelectListener(new TitleSelectListener(this));
        titleView.setAdapter(titleAdapter);

        secondView = (RecyclerView) findViewById(R.id.store_second_view);
        secondView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        secondClassificationAdapter = new BookStoreSecondClassificationAdapter(getActivity());
        secondClassificationAdapter.setOnSecondClassificationSelectListener(new SecondClassificationSelectListener(this));
        secondView.setAdapter(secondClassificationAdapter);

        emptyView = (EmptyView) findViewById(R.id.store_empty_view);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new EmptyViewClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.store_refresh_layout);
        refreshLayout.setOnRefreshListener(new BookStoreRefreshListener(this));

        viewPager = (ViewPager) findViewById(R.id.store_view_pager);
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
        viewPager.addOnPageChangeListener(new BookStorePageChangeListener(this));

        // BookStoreDataCallback dismisses the main screen's loading view (a second page shows none)
        if (isFrameActivity) {
            getMainActivty().showLoading();
        }
        BookStoreRefresher.getInstance().loadData(true);
    }

    /** One child page per category of the selected channel. */
    final void setClassificationData(List<BookStoreListBean.CateListTwoBean> list, boolean isSuccess) {
        if (secondClassificationAdapter == null) {
            return;
        }
        secondClassificationAdapter.replaceAll(list);
        childFragments.clear();
        if (list != null) {
            for (BookStoreListBean.CateListTwoBean category : list) {
                BookStoreChildFragment child = BookStoreChildFragment.newInstance(category.getId());
                child.getArguments().putString("channelType", selectedTitle);
                child.categoryBean = category;
                child.setCallback(new ChildLoadingListener(this));
                childFragments.add(child);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        if (!childFragments.isEmpty()) {
            viewPager.setCurrentItem(0, false);
            currentChildFragment = (BookStoreChildFragment) childFragments.get(0);
        } else {
            currentChildFragment = null;
        }
    }

    /** Titles or categories missing: the empty view instead of the lists. */
    final void updateClassificationView() {
        if (titleAdapter == null) {
            return;
        }
        boolean empty = titleAdapter.getItemCount() == 0 || secondClassificationAdapter.getItemCount() == 0;
        if (empty) {
            viewPager.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (ScreenUtils.isNetworkAvailable()) {
                emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1, getString(R.string.txt_board_no_data), "点击重试");
            } else {
                emptyView.show(EmptyView.EmptyViewType.NO_NET);
            }
            setRefreshLayoutEnabled(true);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /** A new category is shown: its ads are loaded and the switch is counted. */
    final void onSelectionChanged() {
        if (currentChildFragment != null) {
            BookStoreListBean.CateListTwoBean category = secondClassificationAdapter.getItem(secondClassificationAdapter.getSelectedIndex());
            if (category != null) {
                StatisticsManager.getInstance().logEvent(String.valueOf(category.getId()), "2300", "1-3", category.getName());
            }
            currentChildFragment.scheduleRefresh(false, 0);
        }
    }

    /** Before a pull-to-refresh: the shown page's ads are dropped, to be loaded afresh. */
    final void prepareRefresh() {
        if (currentChildFragment != null) {
            currentChildFragment.clearAdCache();
        }
    }

    final void setRefreshLayoutEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        canRefresh = verticalOffset >= 0;
        setRefreshLayoutEnabled(canRefresh && refreshOnTop);
    }

    @Override
    public void reload() {
        BookStoreRefresher.getInstance().refresh(true);
    }

    public boolean canScroll() {
        return currentChildFragment != null && currentChildFragment.canScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerAdView != null) {
            if (hidden) {
                bannerAdView.pauseAd();
            } else {
                bannerAdView.resumeAd();
            }
        }
    }
}
