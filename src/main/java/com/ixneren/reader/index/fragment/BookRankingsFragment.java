/*
 * Hosts the rankings tabs through TabPagerFragment.initTabs. initTabs is wired with helper
 * listener objects that each receive this fragment and fill childFragments and currentFragment.
 * Data comes from the BookRankingsRepository singleton: initView asks for a load, and results
 * return through dataListener, which stays registered from onCreate to onDestroy. The shared
 * scrollListener and onTitleBarOffsetChanged both switch pull-to-refresh on or off, depending on
 * whether the current child's list and the app bar are at their top. Arguments read in onCreate
 * pick the starting tab and ranking.
 */
package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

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
public class BookRankingsFragment extends TabPagerFragment {

    /**
     * Filled through initTabs and its listeners; the same list object is handed to the pager.
     */
    final List<BookRankingsChildFragment> childFragments = new ArrayList<>();
    /**
     * The child whose list is on screen. It is null until the listeners set it, and every use
     * checks for null.
     */
    BookRankingsChildFragment currentFragment;
    /**
     * From the "currentBookRankType" argument. onHiddenChanged reports an event only while this is
     * non-empty.
     */
    String selectedTab;
    /** The ranking to preselect in the selected tab (rankClassifyType). */
    String pendingTabName;
    /**
     * Set only at the end of initView's setup, before the first load starts.
     */
    boolean isInitialized;
    /**
     * Starts true. It follows both setUserVisibleHint and onHiddenChanged, because the page can be
     * shown as a pager page or as a hidden or shown fragment.
     */
    boolean isVisibleToUser = true;
    private String from;

    final BookRankingsChildFragment.OnStateChangeListener stateListener = new BookRankingsChildCallback(this);
    /**
     * Registered for the fragment's whole life rather than the view's, so it receives repository
     * results even while the view is gone.
     */
    private final BookRankingsRepository.BookRankingsLoadListener dataListener = new BookRankingsDataListener(this);

    /** Given to every child: refresh only at the top of the list, next page at its end. */
    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(-1) is false only at the very top of the list, so refresh is
            // possible only there.
            setRefreshLayoutEnabled(!recyclerView.canScrollVertically(-1));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Paging is checked only once scrolling stops, only when a child is current, and only
            // for linear layouts, because the last-visible position comes from
            // LinearLayoutManager.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || currentFragment == null
                    || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // For example, with 20 items the last index is 19, so loading starts once position 19
            // is visible. It also requires that the child wants more data and that no refresh is
            // already running, so two loads never overlap.
            if (manager.findLastVisibleItemPosition() >= currentFragment.getItemCount() - 1
                    && currentFragment.isNeedPreload() && !refreshLayout.isRefreshing()) {
                // The last item is what the next page is requested from; when it is null, neither
                // the footer nor the load starts.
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
            selectedTab = args.getString("currentBookRankType");
            pendingTabName = args.getString("rankClassifyType");
            from = args.getString("from");
        }
        // Must pair with the removal in onDestroy; otherwise the singleton would keep a reference
        // to this fragment.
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
    protected void initView() {
        initTabs(R.string.txt_rankings, new BookRankingsTitleBarListener(this), new BookRankingsAdListener(this), new BookRankingsAdDelegate(this),
                R.id.rankings_title_view, new BookRankingsTitleListener(this), R.id.rankings_empty_view, new BookRankingsEmptyListener(this),
                R.id.rankings_refresh_layout, new BookRankingsRefreshListener(this), R.id.rankings_view_pager, childFragments, new BookRankingsPageListener(this));
        isInitialized = true;
        showLoading();
        // The true argument is passed on as given. The loading view stays up until the data
        // listener replaces it.
        BookRankingsRepository.getInstance().loadData(true);
    }

    /** The pager shows the selected tab's page; the tab's exposure is reported once shown. */
    final void syncTabState() {
        // A child showing its empty view has no list to scroll, so refresh is enabled there no
        // matter where the app bar is.
        if (currentFragment != null && currentFragment.isEmptyViewShown()) {
            setRefreshLayoutEnabled(true);
        }
    }

    /** No tabs: the empty view instead of the pager (no data or no network). */
    final void updateEmptyView() {
        // Before initTabs has created the title adapter there is nothing to count, so the view is
        // left as is.
        if (titleAdapter == null) {
            return;
        }
        showEmpty(titleAdapter.getItemCount() == 0);
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Refresh is allowed only when the app bar is fully expanded (offset 0) and the current
        // child cannot scroll. For example, an offset of -40 disables it.
        setRefreshLayoutEnabled(verticalOffset >= 0 && (currentFragment == null || !currentFragment.canScroll()));
    }

    @Override
    public void reload() {
        // The refresh result arrives through dataListener like the first load.
        BookRankingsRepository.getInstance().refresh(true);
    }

    public boolean canScroll() {
        // False while no child is current.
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
        // Reports only when the page becomes shown, a child is current and a tab is selected;
        // hiding reports nothing.
        if (!hidden && currentFragment != null && !TextUtils.isEmpty(selectedTab)) {
            currentFragment.reportEvent(true);
        }
    }
}
