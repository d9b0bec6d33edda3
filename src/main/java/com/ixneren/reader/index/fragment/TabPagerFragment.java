/*
 * Holds the views that two tab-and-pager screens share and sets them up in one call. initTabs
 * finds each view by the ids the subclass passes in, attaches the given listeners and builds a
 * pager adapter over the subclass's own page list. Subclasses then edit that list and call
 * pagerAdapter.notifyDataSetChanged. They use showEmpty and setRefreshLayoutEnabled to switch
 * between the pager and the empty view. isMain, read from the arguments in onCreate, decides
 * whether the page is a main tab with search and a user header, or a second page with its own
 * title and back button.
 */
package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneren.ads.listener.AdListener2;
import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.ads.view.AdvtisementFloatView;
import com.ixneren.reader.index.adapter.TitleClassificationAdapter;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.util.List;

/**
 * BookStoreFragment's and BookRankingsFragment's frame: a row of tabs over a pager of child pages,
 * pull to refresh, an empty view and the page's banner and float ads.
 */
abstract class TabPagerFragment extends BaseMainPageFragment {

    SwipeRefreshLayout refreshLayout;
    EmptyView emptyView;
    ViewPager viewPager;
    TitleClassificationAdapter titleAdapter;
    FragmentStatePagerAdapter pagerAdapter;
    /**
     * This stays true unless the arguments say otherwise, so a fragment made without arguments
     * behaves as a main tab.
     */
    boolean isMain = true;
    AdvtisementBannerView bannerAdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isMain = args.getBoolean("isMain", true);
        }
    }

    @Override
    protected boolean showSearch() {
        return isMain;
    }

    @Override
    protected boolean showUserHeaderOnTitle() {
        return isMain;
    }

    /** The title bar of a second page, the ads, the tab row, the empty view, pull to refresh and the pager over pages. */
    final void initTabs(int title, TitleBarView.OnTitleBarClickListener back, AdListener2 banner, AdListener2 floating,
                        int titleViewId, TitleClassificationAdapter.OnTitleSelectListener onTitle,
                        int emptyId, EmptyView.EmptyViewListener onEmpty, int refreshId, SwipeRefreshLayout.OnRefreshListener onRefresh,
                        int pagerId, final List<? extends Fragment> pages, ViewPager.OnPageChangeListener onPage) {
        // Only a second page gets a title and back button; a main tab's title bar is left to its
        // search and header.
        if (!isMain && mTitleView != null) {
            mTitleView.setTitle(getString(title));
            mTitleView.setLeftDrawable(R.drawable.icon_back);
            mTitleView.setOnTitleBarClickListener(back);
        }
        // The ad views are optional in the layout, so a missing one is skipped. The tab row, empty
        // view, refresh layout and pager are used without a null check, so the layout must contain
        // them.
        bannerAdView = (AdvtisementBannerView) findViewById(R.id.ll_adview);
        if (bannerAdView != null) {
            bannerAdView.setPageId(getPageId());
            bannerAdView.setAdViewListener(banner);
        }
        AdvtisementFloatView floatAdView = (AdvtisementFloatView) findViewById(R.id.ad_float_view);
        if (floatAdView != null) {
            floatAdView.setAdViewListener(floating);
        }

        RecyclerView titleView = (RecyclerView) findViewById(titleViewId);
        titleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        titleAdapter = new TitleClassificationAdapter(getActivity());
        titleAdapter.setOnTitleSelectListener(onTitle);
        titleView.setAdapter(titleAdapter);

        emptyView = (EmptyView) findViewById(emptyId);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(onEmpty);

        refreshLayout = (SwipeRefreshLayout) findViewById(refreshId);
        refreshLayout.setOnRefreshListener(onRefresh);

        viewPager = (ViewPager) findViewById(pagerId);
        // The adapter reads the list it was given on every call, so the caller's later edits to
        // that list are what the pager shows.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged rebuild all pages. This is needed
                // because a channel switch refills the list with new fragments at the same
                // positions.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPage);
    }

    /** Nothing to list: the empty view (no data or no network) instead of the pager. */
    final void showEmpty(boolean empty) {
        viewPager.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            return;
        }
        // Network state picks the message: with a connection it shows the no-data text with a
        // retry label, and without one it shows the no-network view.
        if (ScreenUtils.isNetworkAvailable()) {
            emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1, getString(R.string.txt_board_no_data), "点击重试");
        } else {
            emptyView.show(EmptyView.EmptyViewType.NO_NET);
        }
        // Refresh is turned on whatever the scroll state, so the user can pull to retry from the
        // empty view.
        setRefreshLayoutEnabled(true);
    }

    final void setRefreshLayoutEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerAdView != null) {
            // The banner pauses while the page is hidden behind another tab and resumes when the
            // page is shown again.
            if (hidden) {
                bannerAdView.pauseAd();
            } else {
                bannerAdView.resumeAd();
            }
        }
    }
}
