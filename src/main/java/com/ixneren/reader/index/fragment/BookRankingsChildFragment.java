/*
 * Shows rankings in two panes: a left list of ranking classifications for the type in the
 * arguments, and a right list of the books in the selected ranking. Results come back through
 * dataListener, which is registered with the BookRankingsRepository singleton in onCreate and
 * removed in onDestroy. onLazyLoad fills the left pane, picks the classification to start with and
 * requests its first page. loadData reloads from page 1 over the network, and onLoadMore asks for
 * the next page. The host finds out about empty, ready and finished states through
 * OnStateChangeListener, and reads the list state through canScroll, isNeedPreload and the other
 * getters.
 */
package com.ixneren.reader.index.fragment;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.reader.index.adapter.BookRankingsAdapter;
import com.ixneren.reader.index.adapter.BookRankingsLeftAdapter;
import com.ixneren.reader.index.entity.BookRankingsClassificationBean;
import com.ixneren.reader.index.entity.BookRankingsListBean;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;
import book.core.data.rankings.BookRankingsRepository;

import java.util.List;

public class BookRankingsChildFragment extends BaseFragment {
    private RecyclerView leftRecyclerView;
    RecyclerView rightRecyclerView;
    private LinearLayoutManager layoutManager;
    BookRankingsLeftAdapter leftAdapter;
    BookRankingsAdapter adapter;

    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Read from the arguments and set to true by loadData; every loadRankings call here passes it
     * on, so after one refresh the later page loads also go to the network.
     */
    boolean fromNetwork;

    /**
     * The classification selected on the left; it stays null until onLazyLoad finds one, and
     * loadData and onLoadMore do nothing while it is null.
     */
    BookRankingsClassificationBean.DataBean.ListBean.ItemBean currentItem;
    /**
     * Reset to 1 whenever a ranking is loaded again from the start, and increased by one for each
     * load-more; for example, two successful load-more calls make it 3.
     */
    int pageNumber = 1;
    int page = 1;
    /**
     * Forms the second half of the exposure label in reportExposure; onLazyLoad replaces it with
     * the selected item's name.
     */
    String tabName = "追更榜";
    String type;
    private String classifyType;
    OnStateChangeListener stateListener;
    /**
     * Makes sure the initiative exposure event is logged only on the first onLazyLoad, not on
     * later ones.
     */
    boolean firstLoad = true;

    /**
     * Lets the host react to this page: onEmpty when a pane has nothing to show, onDataReady once
     * a classification is selected, and onLoadFinish when an offline refresh ends without loading.
     */
    public interface OnStateChangeListener {
        void onEmpty();

        void onDataReady();

        void onLoadFinish();
    }

    private BookRankingsRepository.BookRankingsLoadListener dataListener = new BookRankingsChildDataListener(this);

    /**
     * Always false; no refresh state is tracked here.
     */
    public boolean isRefreshing() {
        return false;
    }

    /**
     * Needs initView to have run first. It returns true when the right list has content outside
     * its visible area: either some rows are not visible at all, or every row is on screen but the
     * first or the last one is only partly shown.
     */
    public boolean canScroll() {
        if (adapter.getItemCount() == 0) return false;
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        // If the first visible position is above 0, or the last visible row is not the final
        // index, there are rows off screen and the list can scroll.
        boolean canScroll = (firstPos > 0 || lastPos != (adapter.getItemCount() - 1));
        if (!canScroll) {
            int[] firstPosition = new int[2];
            layoutManager.findViewByPosition(firstPos).getLocationOnScreen(firstPosition);
            int firstItemY = firstPosition[1];
            // The same array is reused, so from here firstPosition holds the list's own screen
            // position, not the first item's.
            rightRecyclerView.getLocationOnScreen(firstPosition);
            // 第一个Item顶部超出列表顶部，可以滑动
            canScroll = firstItemY < firstPosition[1];
            if (!canScroll) {
                int[] lastPosition = new int[2];
                View view = layoutManager.findViewByPosition(lastPos);
                view.getLocationOnScreen(lastPosition);
                int itemLocationY = lastPosition[1]/*Item实际位置*/ + view.getHeight()/*Item高度*/;
                // Example: the list top is at y=200 and its height is 1000, so its bottom is 1200;
                // a last item whose top is at 1150 with height 100 ends at 1250, which is past
                // 1200, so the list can scroll.
                if (itemLocationY > firstPosition[1] + rightRecyclerView.getHeight()) {
                    canScroll = true;
                }
            }
        }
        return canScroll;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_book_rankings_child;
    }

    @Override
    protected void initView() {
        leftRecyclerView = (RecyclerView) findViewById(R.id.tab_ranks_left_recycler_view);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        leftAdapter = new BookRankingsLeftAdapter(getActivity());
        leftRecyclerView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new BookRankingsLeftItemListener(this));

        rightRecyclerView = (RecyclerView) findViewById(R.id.tab_ranks_recycler_view);
        // canScroll() measures the right (book) list, so it owns layoutManager
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rightRecyclerView.setLayoutManager(layoutManager);
        rightRecyclerView.addItemDecoration(new DividerDecoration(getActivity().getResources().getDrawable(R.drawable.divider_book_store)));
        adapter = new BookRankingsAdapter(getActivity());
        adapter.setEmptyViewClickedListener(new BookRankingsChildEmptyListener(this));
        rightRecyclerView.setAdapter(adapter);
        // The scroll listener is attached only if setScrollListener was called before initView;
        // one set later is never added here.
        if (scrollListener != null) rightRecyclerView.addOnScrollListener(scrollListener);

        // The arguments are read here, after the adapters are built; onLazyLoad later depends on
        // type and classifyType.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            fromNetwork = bundle.getBoolean("createFromNetwork");
            classifyType = bundle.getString("classifyType");
        }
    }

    /**
     * When the left pane is empty it is hidden and the right adapter shows an empty state. When
     * the left pane has items but the right adapter has none, only the empty state is shown. In
     * both cases the choice is NO_DATA with network and NO_NET without it, and the host gets
     * onEmpty.
     */
    final void updateEmptyView() {
        if (leftAdapter.getItemCount() == 0) {
            leftRecyclerView.setVisibility(View.GONE);
            if (ScreenUtils.isNetworkAvailable()) {
                adapter.showEmptyView(EmptyView.EmptyViewType.NO_DATA);
            } else {
                adapter.showEmptyView(EmptyView.EmptyViewType.NO_NET);
            }
            if (this.stateListener != null) {
                this.stateListener.onEmpty();
            }
        } else {
            leftRecyclerView.setVisibility(View.VISIBLE);
            if (adapter.getItemCount() == 0) {
                if (ScreenUtils.isNetworkAvailable()) {
                    adapter.showEmptyView(EmptyView.EmptyViewType.NO_DATA);
                } else {
                    adapter.showEmptyView(EmptyView.EmptyViewType.NO_NET);
                }
                if (this.stateListener != null) {
                    this.stateListener.onEmpty();
                }
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Loads the classifications for this type from the repository and replaces everything in
        // the left pane; if there are none, nothing else happens.
        List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> beans = BookRankingsRepository.getInstance().getClassifications(type);
        leftAdapter.replaceAll(beans);

        if (leftAdapter.getItemCount() <= 0) {
            return;
        }

        int position = 0;
        // Without a classifyType argument the first classification is selected; with one, its
        // index comes from getItemIndex.
        if (!TextUtils.isEmpty(classifyType)) {
            position = leftAdapter.getItemIndex(classifyType);
        }

        // If no item is found at that index, the method stops before selecting anything or
        // starting a load.
        currentItem = leftAdapter.getItem(position);
        if (currentItem == null) return;
        // the preselected ranking is the one highlighted on the left
        leftAdapter.selectIndex(position);
        if (this.stateListener != null) {
            this.stateListener.onDataReady();
        }

        pageNumber = 1;
        page = 1;
        tabName = currentItem.getName();

        if (firstLoad) {
            reportExposure(true);
            firstLoad = false;
        }

        // The first argument is false here, while loadData and onLoadMore pass true; the remaining
        // values are the selected item's bdid, this type, the reset page counters and fromNetwork.
        BookRankingsRepository.getInstance().loadRankings(false, currentItem.getBdid(), type, page, pageNumber, fromNetwork);
    }

    /**
     * Reloads the current ranking from page 1 over the network. Without network it does not load;
     * it only sends onLoadFinish to the host and shows a toast.
     */
    public void loadData() {
        if (currentItem == null) return;

        if (ScreenUtils.isNetworkAvailable()) {
            // 从网络获取
            fromNetwork = true;
            pageNumber = 1;
            page = 1;
            BookRankingsRepository.getInstance().loadRankings(true, currentItem.getBdid(), type, page, pageNumber, fromNetwork);
        } else {
            if (this.stateListener != null) {
                this.stateListener.onLoadFinish();
            }
            ToastUtil.showShortToast(R.string.txt_network_exception);
        }
    }

    public boolean isNeedPreload() {
        return adapter != null && adapter.canPullLoadMore(); // a page not yet created has no list
    }

    /**
     * These getters use adapter without a null check, so they need initView to have run.
     */
    public int getItemCount() {
        return adapter.getItemCount();
    }

    public Object getLastItem() {
        return adapter.getLastObject();
    }

    public boolean isEmptyViewShown() {
        return adapter != null && adapter.isShowEmptyView();
    }

    public boolean isLoadingMore() {
        return adapter.isShowLoadingMore();
    }

    /**
     * Passes the flag straight to reportExposure.
     */
    public void reportEvent(boolean in) {
        reportExposure(in);
    }

    public void showLoadingMore() {
        adapter.showPullLoadingMore();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository listener lives for the fragment's whole lifetime, not just its view's; it
        // is paired with removeListener in onDestroy.
        BookRankingsRepository.getInstance().addListener(dataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookRankingsRepository.getInstance().removeListener(dataListener);
    }

    @Override
    public void onDestroyView() {
        // Detaches the scroll listener before the view hierarchy is torn down; it is the same one
        // initView attached.
        if (scrollListener != null) {
            rightRecyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }

    /**
     * Logs event "2402" for an initiative exposure and "2403" otherwise, with a label of type and
     * tabName joined by "-"; for example, type "x" with the default tab name gives "x-追更榜".
     */
    public void reportExposure(boolean initiative) {
        if(initiative)
            StatisticsManager.getInstance().logEvent("", "2402", "", type + "-" + tabName);
        else
            StatisticsManager.getInstance().logEvent("", "2403", "", type + "-" + tabName);
    }

    /**
     * The argument keys written here are the same ones initView reads back.
     */
    public static BookRankingsChildFragment newInstance(String type, boolean createFromNetwork) {
        BookRankingsChildFragment childFragment = new BookRankingsChildFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("createFromNetwork", createFromNetwork);
        childFragment.setArguments(args);
        return childFragment;
    }

    /**
     * Also stores classifyType, which decides which classification onLazyLoad selects first.
     */
    public static BookRankingsChildFragment newInstance(String type, boolean createFromNetwork, String classifyType) {
        BookRankingsChildFragment childFragment = new BookRankingsChildFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("createFromNetwork", createFromNetwork);
        args.putString("classifyType", classifyType);
        childFragment.setArguments(args);
        return childFragment;
    }

    /**
     * Has an effect only when called before initView, which is where the listener is attached;
     * onDestroyView removes it again.
     */
    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Ignores any item that is not a DataListBean. Without network the adapter is marked as failed
     * and pageNumber stays the same, so the same page is requested on the next try.
     */
    public void onLoadMore(Object item) {
        if (item instanceof BookRankingsListBean.DataBean.DataListBean == false) return;
        if (this.currentItem == null) return;
        if (ScreenUtils.isNetworkAvailable()) {
            pageNumber++;
            BookRankingsRepository.getInstance().loadRankings(true, currentItem.getBdid(), type, page, pageNumber, fromNetwork);
        } else {
            adapter.setPullLoadingFail();
            ToastUtil.showShortToast(R.string.txt_network_exception);
        }
    }

    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 列表分割线，左侧留出边距，最后两项不绘制
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        /**
         * Left inset of 15 dp, added to the parent's left padding.
         */
        private int margin = ScreenUtils.dpToPx(15);

        DividerDecoration(Drawable divider) {
            this.divider = divider;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                // With 10 items, positions 0 to 7 get a line and positions 8 and 9 do not.
                if (childPosition < adapter.getItemCount() - 2) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left + margin, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
