/*
 * Shows book rankings as two panes: a left list of categories and a right two-column grid of
 * books. The page also has banner and floating ads, an empty view and pull-to-refresh. initView
 * builds the views and starts a load through the shared book store refresher. Results reach the
 * listener registered in onCreate, which is removed in onDestroy. Ads pause and resume with
 * lifecycle and visibility, and canScroll reports whether the grid's content overflows the list.
 */
package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.ads.view.AdvtisementFloatView;
import com.ixneren.reader.index.adapter.BookStacksAdapter;
import com.ixneren.reader.index.adapter.BookStacksLeftAdapter;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import store.board.core.data.BookStoreRefresher;

public class RankingsFragment extends BaseMainPageFragment {

    SwipeRefreshLayout refreshLayout;
    RecyclerView rankListView;
    ListView leftListView;
    private EmptyView emptyView;
    /**
     * Reset to null when the view is destroyed.
     */
    String pageKey;
    BookStacksLeftAdapter leftAdapter;
    BookStacksAdapter rightAdapter;

    /**
     * Pixel width of the left list, 22% of the screen. It becomes the empty view's left margin
     * when only the grid is empty.
     */
    private int leftWidth;
    private AdvtisementFloatView floatAdView;
    private AdvtisementBannerView bannerAdView;

    private GridLayoutManager gridLayoutManager;
    /**
     * Created with the field, so it already exists when initView adds it to the grid.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RankingsItemDecoration(this);

    @Override
    protected int getLayoutID() {
        return R.layout.tab_content_ranksing;
    }

    @Override
    protected String getPageId() {
        return "RankingsFragment";
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Refresh is allowed only while the app bar is fully expanded at offset 0; any collapse
        // gives a negative offset and disables it.
        if (offset >= 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }


    @Override
    protected void initView() {
        bannerAdView = (AdvtisementBannerView) findViewById(R.id.ll_adview);
        bannerAdView.setPageId(getPageId());
        bannerAdView.setAdViewListener(new RankingsAdListener(this));
        floatAdView = (AdvtisementFloatView) findViewById(R.id.ad_float_view);
        floatAdView.setAdViewListener(new RankingsAdDelegate(this));

        emptyView = (EmptyView) findViewById(R.id.ranks_no_data_view);
        // The empty view and the left list start hidden until loaded data decides what to show.
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new RankingsEmptyListener(this));

        int screenWidth = ScreenUtils.getScreenSize().first;
        leftListView = (ListView) findViewById(R.id.tab_ranks_left_list_view);
        leftListView.setVisibility(View.GONE);
        leftAdapter = new BookStacksLeftAdapter(getActivity());
        leftListView.setAdapter(leftAdapter);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) leftListView.getLayoutParams();
        // For example, a 1080 px screen gives a 237 px list, since 1080 × 0.22 = 237.6 is
        // truncated.
        layoutParams.width = (int) (screenWidth * 0.22);
        leftWidth = layoutParams.width;
        leftListView.requestLayout();

        leftListView.setOnItemClickListener(new RankingsItemClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.tab_ranks_refresh_layout);
        refreshLayout.setOnRefreshListener(new RankingsRefreshListener(this));
        rankListView = (RecyclerView) findViewById(R.id.tab_ranks_list_view);
        // The grid's left padding grows by the list width, so the grid is laid out beside the left
        // list rather than under it.
        rankListView.setPadding(layoutParams.width + rankListView.getPaddingLeft(),
                rankListView.getPaddingTop(),
                rankListView.getPaddingRight(),
                rankListView.getPaddingBottom());
        // Two columns; the span lookup decides which items span both.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new RankingsSpanSizeLookup(this));
        rankListView.setLayoutManager(gridLayoutManager);
        rankListView.addItemDecoration(itemDecoration);
        rightAdapter = new BookStacksAdapter(getActivity());
        rankListView.setAdapter(rightAdapter);

        // Loading is shown first; the results come back through the refresher listener, not
        // through this call.
        getMainActivty().showLoading();
        BookStoreRefresher.getInstance().loadData(false);
    }

    /**
     * Lives as long as the fragment, not the view, so it stays registered across view recreation.
     */
    private BookStoreRefresher.RankingsLoadListener dataListener = new RankingsClassificationListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookStoreRefresher.getInstance().addListener(dataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookStoreRefresher.getInstance().removeListener(dataListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adapters are destroyed and nulled with the view. updateEmptyView checks for this, while
        // canScroll requires the view to exist.
        if (null != rightAdapter) {
            rightAdapter.destroy();
            rightAdapter = null;
        }
        if (null != leftAdapter) {
            leftAdapter.destroy();
            leftAdapter = null;
        }
        pageKey = null;
    }

    @Override
    public boolean canScroll() {
        // An empty grid cannot scroll.
        if (rightAdapter.getItemCount() == 0) {
            return false;
        }

        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        // A first position of 0 or less (-1 when nothing is laid out) together with a visible last
        // item means every item is at least partly on screen, so pixel positions decide.
        boolean canScroll = !(firstItem <= 0 && lastItem == rightAdapter.getItemCount() - 1);

        if (!canScroll) {
            // Content still overflows if the first item's top lies above the list's top on screen.
            View view = gridLayoutManager.findViewByPosition(firstItem);
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            int firstItemTop = position[1];
            rankListView.getLocationOnScreen(position);
            int listTop = position[1];
            canScroll = firstItemTop < listTop;
            if (!canScroll) {
                // Or if the last item's bottom lies below the list's bottom. For example, with
                // list top 300 and height 1000, a last item at y 1250 and height 100 ends at 1350,
                // which is past 1300, so scrolling is possible.
                view = gridLayoutManager.findViewByPosition(lastItem);
                view.getLocationOnScreen(position);
                canScroll = position[1] + view.getHeight() > listTop + rankListView.getHeight();
            }
        }
        return canScroll;
    }

    final void updateEmptyView() {
        // Does nothing after onDestroyView has nulled the adapters.
        if (leftAdapter == null || rightAdapter == null) {
            return;
        }

        // With no categories, the list is hidden and the empty view spans the full width below the
        // title bar. It shows no-data with retry text when online, or no-network otherwise.
        if (leftAdapter.getCount() == 0) {
            leftListView.setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) emptyView.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = mTitleView.getHeight();
            if (ScreenUtils.isNetworkAvailable()) {
                emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1,
                        getString(R.string.txt_board_no_data), "点击重试");
            } else {
                emptyView.show(EmptyView.EmptyViewType.NO_NET);
            }
        } else {
            leftListView.setVisibility(View.VISIBLE);
            // With categories but no books, the empty view starts at leftWidth, so it sits beside
            // the left list.
            if (rightAdapter.getItemCount() == 0) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) emptyView.getLayoutParams();
                params.leftMargin = leftWidth;
                params.topMargin = mTitleView.getHeight();
                if (ScreenUtils.isNetworkAvailable()) {
                    emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1,
                            getString(R.string.txt_board_no_data), "点击重试");
                } else {
                    emptyView.show(EmptyView.EmptyViewType.NO_NET);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden among tabs, so ads resume only when it
        // is visible.
        if (!isHidden()) {
            if (floatAdView != null) floatAdView.resumeAd();
            if (bannerAdView != null) bannerAdView.resumeAd();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses both ads and showing resumes them, mirroring onPause and onResume.
        if (hidden) {
            if (bannerAdView != null) bannerAdView.pauseAd();
            if (floatAdView != null) floatAdView.pauseAd();
        } else {
            if (bannerAdView != null) bannerAdView.resumeAd();
            if (floatAdView != null) floatAdView.resumeAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both ads are paused regardless of the hidden state.
        if (floatAdView != null) floatAdView.pauseAd();
        if (bannerAdView != null) bannerAdView.pauseAd();
    }
}
