/*
 * Drives one tab of the book store list: it requests pages of books through the shared
 * BookStoreRefresher, shows them in a RecyclerView through BookStoreAdapter, and manages filter
 * options, pull-to-refresh, paging and feed ads. The request parameters listId, thirdCateId,
 * sortType, mState and pageIndex live in fields that initView, reload and loadMore send to
 * BookStoreRefresher. Results come back through dataListener, which onCreate registers and
 * onDestroy removes. Ad data arrives as AdvertData events into adCache and reaches the adapter
 * only when BookStoreRefreshHandler runs a message queued by scheduleRefresh.
 */
package com.ixneren.reader.index.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.view.StoreAdView;
import com.ixneren.reader.index.adapter.BookStoreAdapter;
import com.ixneren.reader.index.entity.BookStoreListBean;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.BookStoreFilterView;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.EventBus.EventBusHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;
import store.board.core.data.BookStoreRefresher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 书城列表页
 */

public class BookStoreChildFragment extends BaseFragment {

   /**
    * Slot ids this list handles; loadAds and onEventMainThread ignore any other slot, and initView
    * seeds adCache in this order.
    */
   private static final List<String> AD_SLOT_IDS = new ArrayList<>(Arrays.asList(new String[]{
         "GG-74", "GG-75", "GG-76", "GG-77"}));
   /*
    * Views
    */
   SwipeRefreshLayout refreshLayout;
   RecyclerView listView;
   BookStoreAdapter adapter;
   private BookStoreFilterView filterView;
   private LinearLayoutManager layoutManager;
   /*
    * Data
    */
   int listId;
   /**
    * Together with listId, mState, sortType and pageIndex this forms the arguments of every
    * requestBookList call; 0 is the default that reload restores.
    */
   int thirdCateId;
   /**
    * 书籍状态
    */
   int mState;
   /**
    * Page numbers start at 1: initView and reload reset to 1, loadMore increments.
    */
   int pageIndex = 1;
   /**
    * Default sort 1, also restored by reload and passed to the adapter so its sort display matches
    * the request.
    */
   int sortType = 1;
   /*
    * Scroll
    */
   private BookStoreScrollListener scrollListener;

   /*
    * Handler
    */
   BookStoreRefreshHandler handler = new BookStoreRefreshHandler(this);
   /*
    * Callback
    */
   BookStoreCallback callback;
   /**
    * ADs
    */
   private LinkedHashMap<String, AdvertData> adCache = new LinkedHashMap<>(AD_SLOT_IDS.size());


   /*
    * Listeners
    */
   private BookStoreFilterView.OnBookStoreCheckedListener filterListener = new BookStoreFilterListener(this);
   /**
    * Built once per fragment instance so the same object can be passed to addListener in onCreate
    * and removeListener in onDestroy.
    */
   private BookStoreRefresher.OnDataLoadListener dataListener = new BookStoreDataListener(this);
   private StoreAdView.OnStoreAdClickListener adClickListener = new ChildAdListener(this);

   /**
    * Read by updateFilterView, showEmptyState and reload; null skips the filter setup and makes
    * showEmptyState take the branch without categories.
    */
   @Nullable
   BookStoreListBean.CateListTwoBean categoryBean;

   /**
    * Default channel, replaced by the "channelType" argument in initView and compared in
    * updateFilterView.
    */
   private String channelType = "\u7537\u751f";

   /**
    * Lets an empty list be pulled to refresh even when the scroll check has just disabled
    * refreshing.
    */
   private void enableRefreshIfEmpty() {
      if (adapter != null && adapter.isShowEmptyView()) {
         setRefreshLayoutEnabled(true);
      }
   }

   /**
    * Walks adCache in insertion order, which follows AD_SLOT_IDS, and hands every entry to the
    * adapter, including slots whose data is still null.
    */
   private void addCachedAds() {
      if (adapter == null) {
         return;
      }
      for (Map.Entry<String, AdvertData> entry : adCache.entrySet()) {
         String adSlotId = entry.getKey();
         AdvertData data = entry.getValue();
         adapter.addAd(adSlotId, data);
      }
   }

   /**
    * 更新筛选数据，排序和分类显示列表
    */
   final void updateFilterView() {
      // The filter setup runs only when the channel type differs from the escaped constant
      // compared here.
      if (!channelType.equals("\u51fa\u7248")) {
         // Without third-level categories there is nothing to filter by, so the filter views are
         // left as they are.
         if (categoryBean == null || categoryBean.getThirdCateList() == null || categoryBean.getThirdCateList().isEmpty()) {
            return;
         }
         adapter.updateFilterView(categoryBean);
         // The listener is cleared before the types and checked state are applied and restored
         // after them.
         filterView.setOnBookStoreCheckedListener(null);
         // Keys are category ids with 0 reserved for the "all" entry, hence the size plus one; a
         // category whose id is 0 would replace that entry.
         SparseArray<String> types = new SparseArray<>(categoryBean.getThirdCateList().size() + 1);
         types.put(0, GlobalApp.getInstance().getString(R.string.book_store_all));

         for (BookStoreListBean.CateListTwoBean.ThirdCateListBean bean : categoryBean.getThirdCateList()) {
            types.put(bean.getId(), bean.getName());
         }

         filterView.setTypeFilterButton(types);
         // Checked state comes from categoryBean, which reload resets to sort 1, category 0 and
         // status 0.
         filterView.setChecked(categoryBean.getSortType(), categoryBean.getThirdCateId(), categoryBean.getBookStatus());
         filterView.setOnBookStoreCheckedListener(filterListener);
      }
   }

   private void setRefreshLayoutEnabled(boolean isEnabled) {
      if (isEnabled) {
         refreshLayout.setEnabled(true);
      } else {
         refreshLayout.setEnabled(false);
      }
   }

   @Override
   protected int getLayoutID() {
      return R.layout.fragment_book_store_child;
   }

   @Override
   protected void initView() {
      /*
       * Views
       */
      refreshLayout = (SwipeRefreshLayout) findViewById(R.id.tab_ranks_refresh_layout);
      // Pulling down ends in RefreshListener, which works on this fragment.
      refreshLayout.setOnRefreshListener(new RefreshListener(this));
      filterView = (BookStoreFilterView) findViewById(R.id.book_store_filter);

      listView = (RecyclerView) findViewById(R.id.tab_ranks_list_view);
      layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      listView.setLayoutManager(layoutManager);
      // Adds spacing below type 3 items and a divider line below the others.
      listView.addItemDecoration(new BookStoreDividerDecoration(getActivity().getResources().getDrawable(R.drawable.divider_book_store)));
      /*
       * Adapter
       */
      adapter = new BookStoreAdapter(getActivity());
      // A tap on the empty view goes to EmptyRetryListener, and filter changes inside the list
      // reach the same filterListener as the filter view.
      adapter.setEmptyViewClickedListener(new EmptyRetryListener(this));
      adapter.setSort(sortType);
      adapter.setOnBookStoreCheckedListener(filterListener);
      listView.setAdapter(adapter);
      /*
       * Scroll
       */
      scrollListener = new BookStoreScrollListener();
      listView.addOnScrollListener(scrollListener);
      /*
       * Data
       */
      Bundle bundle = getArguments();
      if (bundle != null) {
         // A missing "flid" argument leaves listId at 0.
         listId = bundle.getInt("flid", 0);

         channelType = bundle.getString("channelType", channelType);

      }
      // The first page is requested right away; thirdCateId and mState still hold their default 0,
      // so the first load is unfiltered.
      showLoading();
      pageIndex = 1;
      BookStoreRefresher.getInstance().requestBookList(listId, thirdCateId, sortType, mState, pageIndex, true);
      /*
       * Filter View
       */
      filterView.setChannelType(channelType);
      /*
       * ADs
       */
      adapter.setStoreAdViewOnAdClickListener(adClickListener);
      // Seeding every slot with null fixes the LinkedHashMap order; later puts for the same key
      // replace the value but keep its position.
      for (String adSlotId : AD_SLOT_IDS) {
         adCache.put(adSlotId, null);
      }
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registration lets onEventMainThread receive AdvertData events until onDestroy unregisters.
      EventBusHelper.getDefault().register(this);
      BookStoreRefresher.getInstance().addListener(dataListener);
   }

   @Override
   public void onDestroy() {
      // Adapter feed ads are cleared while the adapter is still held, before the base class
      // teardown.
      clearAdCache();
      super.onDestroy();
      EventBusHelper.getDefault().unregister(this);
      BookStoreRefresher.getInstance().removeListener(dataListener);
   }

   @Override
   public void onDestroyView() {
      if (scrollListener != null) {
         // Removed here because onDestroyView runs each time the view is torn down, while initView
         // adds a new listener on each creation.
         listView.removeOnScrollListener(scrollListener);
      }
      super.onDestroyView();
   }

   public boolean canLoadMore() {
      return adapter.canPullLoadMore();
   }

   public boolean canScrollUp() {
      // 列表是否还能向上滚动
      return listView.canScrollVertically(-1);
   }

   public void clearAdCache() {
      if (adapter != null) {
         adapter.clearAllFeedAdsCache();
      }
   }

   public int getListItemCount() {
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
    * Only non-empty slot ids from AD_SLOT_IDS are stored; the data is not shown until addCachedAds
    * runs through the handler.
    */
   public void onEventMainThread(AdvertData data) {
      if (data != null && !TextUtils.isEmpty(data.getAdvId()) && AD_SLOT_IDS.contains(data.getAdvId())) {
         adCache.put(data.getAdvId(), data);
      }
   }

   /**
    * Resets sort, category and status to their defaults, copies them into categoryBean so the
    * filter view shows the same state, scrolls to the top and requests page 1 again.
    */
   public void reload() {
      if (ScreenUtils.isNetworkAvailable()) {
         sortType = 1;
         thirdCateId = 0;
         mState = 0;
         if (categoryBean != null) {
            categoryBean.setSortType(sortType);
            categoryBean.setThirdCateId(thirdCateId);
            categoryBean.setBookStatus(mState);
         }
         adapter.setSort(sortType);
         adapter.notifyDataSetChanged();
         listView.scrollToPosition(0);
         pageIndex = 1;
         BookStoreRefresher.getInstance().requestBookList(listId, thirdCateId, sortType, mState, pageIndex, true);
      } else {
         // Without network no request is made, so a running refresh spinner is stopped here.
         if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
         }
         ToastUtil.showToast(R.string.txt_network_exception);
      }
   }

   public void showLoadingMore() {
      adapter.showPullLoadingMore();
   }

   /**
    * clearAds is passed on only in the branch with categories; the branch without categories uses
    * the adapter overload without it.
    */
   final void showEmptyState(boolean clearAds) {
      if (categoryBean != null && categoryBean.getThirdCateList() != null && !categoryBean.getThirdCateList().isEmpty()) {
         filterView.setState(2);
         // A count of 0 or 1 counts as empty here, so the empty view shows even when a single
         // item, such as the filter row, remains.
         if (adapter.getItemCount() == 1 || adapter.getItemCount() == 0) {// 初始显示筛选菜单后，列表为空时显示空视图
            if (ScreenUtils.isNetworkAvailable()) {
               adapter.showEmptyView(EmptyView.EmptyViewType.NO_DATA, clearAds);
            } else
               adapter.showEmptyView(EmptyView.EmptyViewType.NO_NET, clearAds);
            setRefreshLayoutEnabled(true);
         }
      } else {
         // With no categories the filter view gets state 1 instead of 2 and the empty view is
         // shown whatever the item count.
         filterView.setState(1);
         if (ScreenUtils.isNetworkAvailable()) {
            adapter.showEmptyView(EmptyView.EmptyViewType.NO_DATA);
         } else
            adapter.showEmptyView(EmptyView.EmptyViewType.NO_NET);
         setRefreshLayoutEnabled(true);
      }
   }

   public static BookStoreChildFragment newInstance(int flid) {
      BookStoreChildFragment f = new BookStoreChildFragment();
      Bundle b = new Bundle();
      b.putInt("flid", flid);
      f.setArguments(b);
      return f;
   }

   /**
    * A null, empty or unknown slot id processes all four slots; each slot with cached data calls
    * showCachedAd with its id, and each without data calls requestAd.
    */
   public void loadAds(@Nullable String slotId) {
      if (TextUtils.isEmpty(slotId) || !AD_SLOT_IDS.contains(slotId)) {
         for (String sId : AD_SLOT_IDS) {
            AdvertData data = adCache.get(sId);
            if (data != null) {
               AdConfig.showCachedAd(sId, data.getId());
            } else {
               AdConfig.requestAd(sId);
            }
         }
         return;
      }
      AdvertData data = adCache.get(slotId);
      if (data != null) {
         AdConfig.showCachedAd(slotId, data.getId());
      } else {
         AdConfig.requestAd(slotId);
      }
   }

   public void loadMore(Object obj) {
      // Paging only goes on when the last list item is a book entry, the type checked here.
      if (!(obj instanceof BookStoreListBean.DataListBean)) {
         return;
      }
      if (ScreenUtils.isNetworkAvailable()) {
         // pageIndex is raised only when a request is sent; e.g. after page 1, page 2 is
         // requested, and without network the index stays at 1 and the adapter shows a failed
         // load.
         pageIndex++;
         BookStoreRefresher.getInstance().requestBookList(listId, thirdCateId, sortType, mState, pageIndex, true);
      } else {
         adapter.setPullLoadingFail();
         ToastUtil.showToast(R.string.txt_network_exception);
      }
   }

   /**
    * Does nothing while the adapter is missing or the empty view is shown.
    */
   public void scheduleRefresh(boolean clear, long delay) {
      if (adapter == null || adapter.isShowEmptyView()) {
         return;
      }
      loadAds(null);
      // Drops any pending refresh so only the newest delay and clear flag take effect; e.g. clear
      // true with delay 500 makes the handler clear feed ads and add cached ads 500 ms later.
      while (handler.hasMessages(BookStoreRefreshHandler.MSG_REFRESH_ADS)) {
         handler.removeMessages(BookStoreRefreshHandler.MSG_REFRESH_ADS);
      }
      Message msg = Message.obtain();
      msg.obj = clear;
      msg.what = BookStoreRefreshHandler.MSG_REFRESH_ADS;
      handler.sendMessageDelayed(msg, delay);
   }

   public void setCallback(BookStoreCallback callback) {
      this.callback = callback;
   }

   public void onVisibleChanged(boolean isVisible) {

   }

   public boolean canScroll() {
      return true;
   }

   public interface BookStoreCallback {
      void onRefreshStart();

      void onRefreshFailed();

      void onLoadFinish();
   }

   /**
    * Pull-to-refresh is enabled only at the top of the list, and reaching the last item when
    * scrolling stops starts the next page.
    */
   private final class BookStoreScrollListener extends RecyclerView.OnScrollListener {
      private int lastVisibleItem;
      private int firstVisibleItem;

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
         }
         LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
         // Stored for onScrollStateChanged, which compares it against the last adapter position.
         lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
         firstVisibleItem = manager.findFirstVisibleItemPosition();
         // 检查滚动条是否达顶部
         boolean topRowVerticalPositionZero = (recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop()) >= 0;
         // 顶部第一项为0
         boolean firstItemVisible = firstVisibleItem == 0;
         // 到顶时才允许下拉刷新
         boolean enable = topRowVerticalPositionZero && firstItemVisible;
         if (enable) {
            setRefreshLayoutEnabled(true);
         } else {
            setRefreshLayoutEnabled(false);
         }
         // Runs after the scroll check so an empty list keeps refresh enabled.
         enableRefreshIfEmpty();

         // Filter view state follows whether the first visible item is of type 3: state 4 if it
         // is, 5 otherwise.
         if (adapter.getItemViewType(firstVisibleItem) == 3)
            filterView.setState(4);
         else
            filterView.setState(5);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);

         if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Loads more only when scrolling stops, no refresh is running, the last completely
            // visible item is the last adapter item, e.g. index 19 of 20, and the adapter still
            // allows loading more.
            if (!refreshLayout.isRefreshing() && adapter != null &&
                  lastVisibleItem == adapter.getItemCount() - 1 && adapter.canPullLoadMore()) {
               // 检测是否滚动是否达底部
               Object lastItem = adapter.getLastObject();
               if (lastItem != null) {
                  // Refresh is switched off while the next page loads so a pull cannot start a
                  // second request.
                  setRefreshLayoutEnabled(false);
                  adapter.showPullLoadingMore();
                  loadMore(lastItem);
               }
            }
         }
      }
   }

   private class BookStoreDividerDecoration extends RecyclerView.ItemDecoration {

      /**
       * Ten dp converted to pixels, used as the gap below type 3 items.
       */
      private int edgePadding = ScreenUtils.dip2px(10);
      private Drawable divider;

      BookStoreDividerDecoration(Drawable divider) {
         this.divider = divider;
      }

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         super.getItemOffsets(outRect, view, parent, state);
         int pos = parent.getChildAdapterPosition(view);
         int type = adapter.getItemViewType(pos);
         if (type == 3) {
            outRect.bottom = edgePadding;
         } else {
            outRect.bottom = 0;
         }
      }

      @Override
      public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
         super.onDrawOver(c, parent, state);
         int left = parent.getPaddingLeft();
         int right = parent.getWidth() - parent.getPaddingRight();

         int childCount = parent.getChildCount();
         for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);

            // No divider below the last two adapter positions, e.g. 20 and 21 of 22 items, nor
            // below type 3 items, which get padding from getItemOffsets.
            if (pos >= adapter.getItemCount() - 2 || adapter.getItemViewType(pos) == 3) {
               continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
         }
      }
   }

   /**
    * Runs on the main looper and holds the fragment through a WeakReference, so a queued message
    * does not keep it reachable; if the fragment is gone, the message is dropped.
    */
   static final class BookStoreRefreshHandler extends Handler {
      static final int MSG_CLEAR_FEED_ADS = 4096;
      static final int MSG_REFRESH_ADS = 4097;
      private final WeakReference<BookStoreChildFragment> fragmentRef;

      BookStoreRefreshHandler(BookStoreChildFragment fragment) {
         super(Looper.getMainLooper());
         fragmentRef = new WeakReference<>(fragment);
      }

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (fragmentRef == null || fragmentRef.get() == null) {
            return;
         }
         switch (msg.what) {
            case MSG_REFRESH_ADS:
               // msg.obj carries the Boolean clear flag set by scheduleRefresh; true clears the
               // adapter's feed ads before the cached ads are added again.
               if ((Boolean) msg.obj) {
                  fragmentRef.get().clearAdCache();
               }
               fragmentRef.get().addCachedAds();
               break;
            case MSG_CLEAR_FEED_ADS:
               if (fragmentRef.get().adapter != null) {
                  // Here msg.obj holds a slot id string, and only that slot's feed ads are cleared
                  // before all cached ads are re-added.
                  fragmentRef.get().adapter.clearFeedAdsCache((String) msg.obj);
                  fragmentRef.get().addCachedAds();
               }
               break;
         }
      }
   }
}
