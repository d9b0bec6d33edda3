/*
 * Builds the store screen on TabPagerFragment's frame. initView wires the title row, the category
 * row and the pager, then asks the shared BookStoreRefresher for data; the answers come back
 * through the listener registered in onCreate. setClassificationData turns the categories of the
 * chosen channel into child pages. currentChildFragment tracks the shown page so that selection,
 * refresh and scroll calls go to it. canRefresh and refreshOnTop are combined so pull to refresh
 * works only when the title bar is fully out and the list is at its top.
 */
package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneren.reader.index.adapter.BookStoreSecondClassificationAdapter;
import com.ixneren.reader.index.entity.BookStoreListBean;
import com.ixneren.reader.ui.TitleBarClickListener;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import store.board.core.data.BookStoreRefresher;

/**
 * The book store (SecondContainerActivity flag 8; FrameActivity's tab through BookStoreFragment_):
 * channel titles (男生/女生), the selected channel's categories, and per category a
 * BookStoreChildFragment listing its books with the filter.
 */
public class BookStoreFragment extends TabPagerFragment {

    BookStoreSecondClassificationAdapter secondClassificationAdapter;
    final List<Fragment> childFragments = new ArrayList<>();
    /**
     * This is null when the channel has no categories, and every method that uses it checks for
     * that first.
     */
    BookStoreChildFragment currentChildFragment;
    String selectedTitle;
    /** The title bar is fully shown (pull to refresh may start). */
    boolean canRefresh = true;
    /** The shown list is at its top. */
    boolean refreshOnTop = true;
    private RecyclerView secondView;

    /**
     * It is held in a field so the same instance can be removed again in onDestroy.
     */
    private final BookStoreRefresher.RankingsLoadListener dataListener = new BookStoreDataCallback(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is registered here, before initView calls loadData, so the first answer is not
        // missed; the removal in onDestroy pairs with it.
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
    protected void initView() {
        initTabs(R.string.txt_book_store, new TitleBarClickListener(getActivity()), new BookStoreAdCallback(this), new BookStoreFloatAdCallback(this),
                R.id.store_title_view, new TitleSelectListener(this), R.id.store_empty_view, new EmptyViewClickListener(this),
                R.id.store_refresh_layout, new BookStoreRefreshListener(this), R.id.store_view_pager, childFragments, new BookStorePageChangeListener(this));
        secondView = (RecyclerView) findViewById(R.id.store_second_view);
        secondView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        secondClassificationAdapter = new BookStoreSecondClassificationAdapter(getActivity());
        secondClassificationAdapter.setOnSecondClassificationSelectListener(new SecondClassificationSelectListener(this));
        secondView.setAdapter(secondClassificationAdapter);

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
        // The old children are dropped before the new ones are built. pagerAdapter reads this same
        // list, so notifyDataSetChanged below shows the new set.
        childFragments.clear();
        if (list != null) {
            for (BookStoreListBean.CateListTwoBean category : list) {
                BookStoreChildFragment child = BookStoreChildFragment.newInstance(category.getId());
                // Each child carries the channel that was selected when it was built, so
                // selectedTitle must be set before this call.
                child.getArguments().putString("channelType", selectedTitle);
                child.categoryBean = category;
                child.setCallback(new ChildLoadingListener(this));
                childFragments.add(child);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        if (!childFragments.isEmpty()) {
            // The pager jumps to index 0 without animation, and currentChildFragment is pointed at
            // the same child, which keeps the two in step after a channel switch.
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
        // Either row being empty counts as empty. With titles but no categories, for example, the
        // category row is hidden and the empty view is shown.
        boolean empty = titleAdapter.getItemCount() == 0 || secondClassificationAdapter.getItemCount() == 0;
        secondView.setVisibility(empty ? View.GONE : View.VISIBLE);
        showEmpty(empty);
    }

    /** A new category is shown: its ads are loaded and the switch is counted. */
    final void onSelectionChanged() {
        if (currentChildFragment != null) {
            // The category is read from the adapter's selected index, not from
            // currentChildFragment, and a null item only skips the count.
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

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The app bar's offset is 0 when it is fully expanded and negative as it collapses. For
        // example, -40 turns refresh off until the offset is back at 0.
        canRefresh = verticalOffset >= 0;
        // Both flags must hold, so a list at its top behind a half-collapsed bar still cannot
        // refresh.
        setRefreshLayoutEnabled(canRefresh && refreshOnTop);
    }

    @Override
    public void reload() {
        BookStoreRefresher.getInstance().refresh(true);
    }

    public boolean canScroll() {
        // This returns false when there is no child page, so an empty store never reports
        // scrollable content.
        return currentChildFragment != null && currentChildFragment.canScroll();
    }
}
