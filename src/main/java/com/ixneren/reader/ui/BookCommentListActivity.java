/*
 * Shows the comment list for one book and keeps it in step with the server, a local cache and
 * app-wide events. onCreate reads the book fields from the Intent, finishes at once if there is no
 * book id, sizes the status-bar spacer and then calls initViews. initViews builds five delegate
 * items (header, hot/newest tab, comment list, empty row, retry row), registers them on one
 * RecyclerDelegateAdapter and requests the first page. Page results return through resultComments
 * and resultLoadMore, which rewrite the shared commentBeanList, the rows' counts, the footer state
 * and the cache. onEventMainThread applies like toggles and newly posted comments to that same
 * list, and the nested item classes bind each row and pass clicks to listener classes.
 */
package com.ixneren.reader.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentCacheBean;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.dbservice.entity.comment.CommentThumbupBean;
import com.ixneren.dbservice.entity.comment.RxObject;
import com.ixneren.mvp.contract.CommentContract;
import com.ixneren.mvp.presenter.CommentPresenter;
import com.ixneren.reader.ui.comment.delegate.RecyclerDelegateAdapter;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;
import com.ixneren.reader.ui.comment.delegate.items.CommonItem;
import com.ixneren.reader.ui.comment.delegate.items.FixItemT;
import com.ixneren.reader.ui.util.DarkModeUtils;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.TextStyleUtils;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.BookCommentHotSwitch;
import com.ixneren.reader.ui.view.widget.RatingBarView;
import com.ixneren.reader.ui.view.widget.SuperTextView;
import com.ixneren.reader.util.CommentCacheManager;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.EventBus.EventBusManager;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.entity.BookDetail;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.DensityUtil;
import com.common.util.LogUtil;
import com.common.util.image.ImageLoader;
import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.request.GetRequest;
import com.cysanor.book.R;
import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter reports back through the CommentContract.CommentView methods below, so the
 * activity itself holds all list state while the presenter only performs requests.
 */
public class BookCommentListActivity extends BaseMVPActivity<CommentPresenter> implements CommentContract.CommentView {
    private static final String TAG = "BookCommentListActivity";
    BookCommentHeaderItem detailHeaderItem;//头部、详情
    private BookCommentTabItem bookCommentTabItem;//热门、最新Tab切换
    BookCommentListItem bookCommentListItem;//评论列表item
    BookCommentNullItem bookCommentNullItem;//评论列表为空item
    BookDetailMoreItem bookDetailMoreItem;//重新加载
    /**
     * This is the single list behind bookCommentListItem: the first page replaces its contents,
     * load-more appends to it and a newly posted comment is inserted at index 0. After each of
     * these changes the whole list is written to CommentCacheManager.
     */
    List<CommentBean> commentBeanList;
    public RecyclerDelegateAdapter recyclerDelegateAdapter;
    TextView tvBookName, tvReadNow;
    private RecyclerView recyclerView;
    int mLastVisibleItemPosition;//列表最后展示的位置
    /**
     * This is true only when the last page came back full. With mPageSize 10, a page of 10 keeps
     * paging on and a page of 7 ends it.
     */
    boolean canLoadMore;
    private Context mContext;//用来存放上下文
    private static final int resultCode = 1001;//活动返回

    String mBookId = "";//书籍ID

    String booName = "";//书籍 name
    String bookCover;//书籍 图片
    String bookAuthor = "";//书籍作者
    private String bookGrade;//书籍评分
    /**
     * The prefix is completed with the book id before each request, so book id 123 gives
     * "book_123". The same key is used for the presenter call and for the cache.
     */
    private String mTopicId = "book_";
    private String mUserId = "";//用户ID
    int mSortType = CommentConstants.SORT_TYPE.HOT_TYPE.value;//排序方式：热门、最新
    int funType = CommentConstants.FUN_TYPE.HOT_TYPE.value;//请求类型
    int mPageSize = 10;//每页条数
    private int mCommentCount;
    /**
     * resultComments resets this to 1, and each non-empty load-more page adds 1.
     */
    int indexCount = 1;//加载更多页码

    boolean isFromReader;//标识是否来自阅读器
    private SuperTextView superTextView;

    int tempY = 0;//滑动的高度
    float duration = 280;//持续距离
    ArgbEvaluator evaluator = new ArgbEvaluator();

    //获取评论
    final void getComments(final int page) {
        if (!TextUtils.isEmpty(mBookId)) {
            showLoading();
            // The topic is rebuilt on every call so that the cache key and the request always
            // match the current mBookId.
            this.mTopicId = "book_" + mBookId;
            CommentCacheBean commentCacheBean = CommentCacheManager.getInstance().getCache(this.mTopicId, mSortType);
            if (commentCacheBean != null) {
                List beans = commentCacheBean.getData();
                if (beans != null && beans.size() > 0) {
                    // A cache hit skips the network. The cached list is handed to
                    // CommentPostRunnable 200 ms later through the RecyclerView's queue, and the
                    // loading indicator is dismissed straight away.
                    recyclerView.postDelayed(new CommentPostRunnable(this, beans), 200L);
                    dismissLoading();
                } else {
                    // A cached entry with an empty or null list is treated the same as no entry
                    // and falls through to a server request.
                    mPresenter.requestComment(funType, mTopicId, mUserId, page, mPageSize, mSortType);
                }
            } else {
                mPresenter.requestComment(funType, mTopicId, mUserId, page, mPageSize, mSortType);
            }
        } else {
            // Without a book id, nothing is requested and only a toast is shown.
            ToastUtil.showToast(getString(R.string.comment_param_error));
        }
    }

    /**
     * The content view is set directly in onCreate with setContentView, not through this value.
     */
    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Must run after onCreate has read the Intent extras, because the items copy the book id,
     * name, author, grade and comment count when they are built here. The adapter is attached
     * before getComments(0), so cached or server results always find it.
     */
    private void initViews() {
        this.superTextView = (SuperTextView) findViewById(com.mianfeia.book.R.id.bg_stv);
        ((ImageView) findViewById(com.mianfeia.book.R.id.imgBack)).setOnClickListener(new BackClickListener(this));
        this.tvBookName = (TextView) findViewById(com.mianfeia.book.R.id.tvTitle);
        this.tvReadNow = (TextView) findViewById(com.mianfeia.book.R.id.book_detail_to_read_view);
        this.tvBookName.setText(booName);
        this.commentBeanList = new ArrayList<>();
        this.recyclerDelegateAdapter = new RecyclerDelegateAdapter(this);
        this.recyclerView = (RecyclerView) findViewById(com.mianfeia.book.R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same label rule is used in the header item, so the button text and the header text
        // agree.
        this.tvReadNow.setText(isFromReader ? "继续阅读" : "立即阅读");
        tvReadNow.setOnClickListener(new ReadNowClickListener(this));
        //图书详情
        detailHeaderItem = new BookCommentHeaderItem();
        this.detailHeaderItem.setHeaderCallBack(new HeaderCallBackImpl(this));
        this.detailHeaderItem.setFromReader(this.isFromReader);
        //图书详情
        detailHeaderItem.setCount(1);
        //热门最新
        bookCommentTabItem = new BookCommentTabItem();
        // The comment count is copied once here. Later changes reach the tab only through
        // onEventMainThread, which updates both counts.
        bookCommentTabItem.setmCommentCount(this.mCommentCount);
        // For these fixed items a count of 1 shows the row and a count of 0 hides it. The empty
        // and retry rows below start at 0.
        bookCommentTabItem.setCount(1);
        bookCommentTabItem.setCommentHotSwitchLisener(new HotSwitchListener(this));
        //评论列表
        mUserId = String.valueOf(GlobalApp.getInstance().getAccountData().getId());
        bookCommentListItem = new BookCommentListItem();
        bookCommentListItem.setmUserId(mUserId);
        this.bookCommentListItem.setBookID(this.mBookId);
        this.bookCommentListItem.setBookAuthro(this.bookAuthor);
        this.bookCommentListItem.setBookName(this.booName);
        //评论器为空
        bookCommentNullItem = new BookCommentNullItem();
        bookCommentNullItem.setCount(0);
        //重新加载
        this.bookDetailMoreItem = new BookDetailMoreItem();
        // The retry row starts hidden; errorData shows it when a page fails to load.
        this.bookDetailMoreItem.setCount(0);
        //设置图书详情属性
        BookDetail bookDetail = new BookDetail();
        bookDetail.setBookId(mBookId);
        bookDetail.setAuthor(bookAuthor);
        bookDetail.setName(booName);
        bookDetail.setCover(bookCover);
        bookDetail.setGrade(bookGrade);
        detailHeaderItem.setData(bookDetail);
        bookCommentTabItem.setData(bookDetail);
        //注册
        recyclerDelegateAdapter.registerItem(detailHeaderItem)
                .registerItem(bookCommentTabItem)
                .registerItem(bookCommentListItem)
                .registerItem(bookCommentNullItem)
                .registerItem(bookDetailMoreItem);

        recyclerView.setAdapter(recyclerDelegateAdapter);
        recyclerDelegateAdapter.notifyDataSetChanged();
        //获取评论
        getComments(0);

        this.recyclerView.addOnScrollListener(new CommentScrollListener(this));
        this.superTextView.setOnClickListener(new SuperTextClickListener(this));
        StatisticsManager.getInstance().sendEvent("book_comment_list_view", this.mBookId, this.booName, "");
        if (isFromReader) {
            // Only when the screen was opened from the reader is the book detail fetched again
            // from the server.
            loadDetail(this.mBookId);
        }
    }

    /**
     * Nothing is sent when the network is down or the id is empty. The URL is domain plus request
     * address with a bookid query, and the request is tagged with this activity so that
     * onDestroy's cancelTag stops it.
     */
    private void loadDetail(String bookId) {
        if (DensityUtil.isNetworkAvailable() && !TextUtils.isEmpty(bookId)) {
            String url = UrlManager.TopicUrls.getBookDetailUrl().getDomainName() + UrlManager.TopicUrls.getBookDetailUrl().getRequestAddress();
            url += "?bookid=" + bookId;
            ((GetRequest) HttpUtil.get(url).tag(this))
                    .execute(new LoadDetailCallback(this));
        }
    }

    /**
     * Unlike getComments, this always goes to the presenter, and it re-reads the account id in
     * case the user changed while the screen was open. The footer switches to its loading state
     * after the request is made.
     */
    final void loadMoreData(int page) {
        LogUtil.d(TAG, "loadMoreData" + page);
        if (!TextUtils.isEmpty(this.mBookId)) {
            this.mTopicId = "book_" + mBookId;
            this.mUserId = String.valueOf(GlobalApp.getInstance().getAccountData().getId());
            this.mPresenter.requestLoadMoreComment(this.funType, this.mTopicId, this.mUserId,
                    page, this.mPageSize, this.mSortType);
        } else {
            ToastUtil.showToast(getString(R.string.comment_param_error));
        }
        this.recyclerDelegateAdapter.setFooterStatusLoading();
    }

    /**
     * A non-empty result replaces the list, resets indexCount to 1, hides the empty row and caches
     * the page. A null or empty result shows the empty row, hides the retry row and sets the
     * footer gone. Because canLoadMore is then false, the footer ends in the no-more state.
     */
    @Override
    public void resultComments(CommentItem commentItem) {
        if (commentItem != null && commentItem.getData() != null && commentItem.getData().size() > 0) {
            // With mPageSize 10, a first page of 10 items allows load-more, while a page of 3 sets
            // the footer to no-more below.
            canLoadMore = (commentItem.getData().size() >= this.mPageSize);
            this.indexCount = 1;
            this.commentBeanList.clear();
            this.commentBeanList.addAll(commentItem.getData());
            this.bookCommentListItem.setEmptyData(false);
            this.bookCommentListItem.setData(this.commentBeanList);
            bookCommentNullItem.setCount(0);
            // The cache stores the whole list along with the current comment count. The final flag
            // is false here, while the event handler passes true.
            CommentCacheManager.getInstance().saveCache(mTopicId, commentBeanList, this.mCommentCount, 1, mSortType, false);
        } else {
            canLoadMore = false;
            bookCommentNullItem.setCount(1);
            bookCommentNullItem.setStr("nodata");
            this.bookCommentListItem.setEmptyData(true);
            this.bookCommentListItem.setData(this.commentBeanList);
            this.bookDetailMoreItem.setCount(0);
            //上拉转圈取消
            recyclerDelegateAdapter.setFooterStatusGone();
        }
        if (!canLoadMore) {
            this.recyclerDelegateAdapter.setFooterStatusNoMore();
        }
        this.recyclerDelegateAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the existing list rather than replacing it, so the cache saved below holds every
     * page loaded so far. A null or empty page stops further paging.
     */
    @Override
    public void resultLoadMore(CommentItem commentItem) {
        if (commentItem != null && commentItem.getData() != null && commentItem.getData().size() > 0) {
            // If pages 1 and 2 each return 10 and page 3 returns 4, canLoadMore is true after
            // pages 1 and 2 and false after page 3, which leaves the footer at no-more.
            canLoadMore = (commentItem.getData().size() >= this.mPageSize);
            this.indexCount++;
            this.commentBeanList.addAll(commentItem.getData());
            this.bookCommentListItem.setEmptyData(false);
            CommentCacheManager.getInstance().saveCache(mTopicId, commentBeanList, this.mCommentCount, 1, mSortType, false);
        } else {
            canLoadMore = false;
            this.recyclerDelegateAdapter.setFooterStatusLoadError();
        }
        if (!canLoadMore) {
            this.recyclerDelegateAdapter.setFooterStatusNoMore();
        }
        this.recyclerDelegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void emptyData() {

    }

    /**
     * Which row appears depends on how much is already shown. With more than 3 comments the retry
     * row is shown and refreshed, so 4 loaded comments give the retry row and 3 give the empty
     * row.
     */
    @Override
    public void errorData(String errorMsg) {
        if (commentBeanList != null && commentBeanList.size() > 3) {
            this.bookDetailMoreItem.setCount(1);
            this.bookDetailMoreItem.refresh();
        } else {
            this.bookDetailMoreItem.setCount(0);
            bookCommentNullItem.setCount(1);
        }
        dismissLoading();
    }

    @Override
    public void NetWorkError() {

    }

    /**
     * The presenter's hide request maps straight onto the base activity's dismissLoading.
     */
    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * setContentView must come first because every findViewById below relies on it. EventBus
     * registration happens before the book-id check and is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mianfeia.book.R.layout.activity_book_comment_list);
        initSuspension();
        EventBusManager.getDefault().register(this);
        this.mContext = this;
        // The extras are optional. Strings default to null, the count to 0 and isFromReader to
        // false, and only a missing or empty book id stops the screen.
        this.mBookId = getIntent().getStringExtra("bookId");
        this.booName = getIntent().getStringExtra("bookName");
        this.bookAuthor = getIntent().getStringExtra("author");
        this.bookGrade = getIntent().getStringExtra("grade");
        this.bookCover = getIntent().getStringExtra("bookCover");
        this.mCommentCount = getIntent().getIntExtra("commentCount", 0);
        this.isFromReader = getIntent().getBooleanExtra("isFromReader", false);
        if (TextUtils.isEmpty(this.mBookId)) {
            ToastUtil.showToastRes(R.string.comment_param_error);
            finish();
            return;
        }
        View statusView = findViewById(com.mianfeia.book.R.id.status_view);
        //适配状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The spacer gets full width (-1 is MATCH_PARENT) and a height equal to the status bar
            // height. In night mode it also gets a translucent black background with alpha 30.
            int statusheight = DensityUtil.getStatusBarHeight();
            ConstraintLayout.LayoutParams sl = new ConstraintLayout.LayoutParams(-1, statusheight);
            statusView.setLayoutParams(sl);
            if (DarkModeUtils.isNightMode()) {
                statusView.setBackgroundColor(Color.argb(30, 0x00, 0x00, 0x00));
            }
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
        HttpUtil.getInstance().cancelTag(this);
    }

    private long lastTime;

    @Override
    public String getPageId() {
        return TAG;
    }

    /**
     * Handles two event payloads. A CommentThumbupBean updates one matching comment, and a
     * CommentBean adds a new comment at the top. Either change re-saves the cache with the final
     * flag set to true.
     */
    public void onEventMainThread(RxObject rxObject) {
        if (rxObject == null) {
            return;
        }
        Object object = rxObject.getBean();
        if (object instanceof CommentThumbupBean) {
            CommentThumbupBean commentThumbupBean = (CommentThumbupBean) object;
            if (commentThumbupBean != null && this.recyclerDelegateAdapter != null) {
                boolean needNotify = false;
                for (int i = 0; i < this.commentBeanList.size(); i++) {
                    // The event carries the comment id as a string, which Long.parseLong turns
                    // into a number for the comparison. A non-numeric id makes it throw
                    // NumberFormatException.
                    if (this.commentBeanList.get(i).getCommentId() == Long.parseLong(commentThumbupBean.getCommentId())) {
                        int likeCount = commentBeanList.get(i).getThumbUpCount();
                        if (commentThumbupBean.isThumb()) {
                            // A comment with 5 likes shows 6 after a like event and 4 after an
                            // unlike event. The status is set from the same isThumb flag.
                            likeCount++;
                        } else {
                            likeCount--;
                        }
                        commentBeanList.get(i).setThumbUpCount(likeCount);
                        commentBeanList.get(i).setThumbUpStatus(commentThumbupBean.isThumb() ?
                                CommentConstants.THUMBUP_STATUS.THUMBUP.value : CommentConstants.THUMBUP_STATUS.THUMBUP_NO.value);
                        this.bookCommentListItem.notifyDataSetChanged();
                        needNotify = true;
                        // Only the first comment with a matching id is updated, and the cache is
                        // saved only when a match was found.
                        break;
                    }
                }
                if (needNotify) {
                    //更新缓存
                    CommentCacheManager.getInstance().saveCache(this.mTopicId, commentBeanList, this.mCommentCount, 1, mSortType, true);
                }
            }
        } else if (object instanceof CommentBean) {
            CommentBean commentBean = (CommentBean) object;
            if (commentBean != null && this.recyclerDelegateAdapter != null) {
                // When the list was empty, the empty row is hidden before the first comment is
                // inserted.
                if (this.commentBeanList.size() == 0) {
                    this.bookCommentNullItem.setCount(0);
                }
                // The activity's count and the tab's count are raised together, so the header text
                // matches the new list size.
                this.mCommentCount++;
                this.bookCommentTabItem.setmCommentCount(mCommentCount);
                this.commentBeanList.add(0, commentBean);
                this.recyclerDelegateAdapter.notifyDataSetChanged();

                CommentCacheManager.getInstance().saveCache(mTopicId, commentBeanList, mCommentCount, 1, mSortType, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载更多View
     */
    public static class BookDetailMoreItem extends BaseCommentItem {

        public BookDetailMoreItem() {
            super(com.mianfeia.book.R.layout.book_detail_more_layout);
        }


        @Override
        protected void onBindView(CommentViewHolder holder) {
            holder.itemView.setOnClickListener(new MoreClickListener(this));
        }

        @Override
        public BaseCommentItem.ItemViewHolder createHolder() {
            MoreViewHolder moreViewHolder = new MoreViewHolder(this);
            return moreViewHolder;
        }
    }

    /**
     * 评论为空view
     */
    public static class BookCommentNullItem extends FixItemT<String> {

        private String str = "null";

        public BookCommentNullItem() {
            super(com.mianfeia.book.R.layout.book_comment_detail_null_layout);
        }

        public void setStr(String str) {
            this.str = str;
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, String data) {
            EmptyView emptyView = (EmptyView) holder.getView(com.cysanor.mt.R.id.empty_view);
            emptyView.setEmptyInfo(EmptyView.EmptyViewType.NO_DATA, -1, context.getString(R.string.comment_no), "");
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new EmptyClickListener(this));
        }
    }

    /**
     * 评论列表item
     */
    public static class BookCommentListItem extends CommonItem<CommentBean> {

        String bookName;//图书 name
        String bookAuthro;//图书作者
        String bookID;//图书ID
        private boolean isEmpty;
        private String mUserId;//用户ID

        public void setBookAuthro(String bookAuthro) {
            this.bookAuthro = bookAuthro;
        }

        public void setBookID(String bookID) {
            this.bookID = bookID;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setmUserId(String mUserId) {
            this.mUserId = mUserId;
        }

        public void setEmptyData(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public BookCommentListItem() {
            super(com.mianfeia.book.R.layout.book_comment_item_layout);
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, CommentBean data) {
            if (data != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setText(com.mianfeia.book.R.id.ttv_comment_content, data.getContent());//评论内容
                boolean isMyComment = false;
                boolean isCrowToVip = false;
                String showName;
                // The author is shown as "我" only when the account id is non-empty and equals the
                // author's id as a string. A null user falls back to an empty name.
                if (!TextUtils.isEmpty(mUserId) && data.getUser() != null && mUserId.equals(String.valueOf(data.getUser().getId()))) {
                    showName = "我";
                    isMyComment = true;
                } else {
                    showName = data.getUser() != null ? data.getUser().getNickName() : "";
                }
                holder.setText(com.mianfeia.book.R.id.tv_user_name, showName);
                ImageView ivUserAvatar = (ImageView) holder.getView(com.mianfeia.book.R.id.image_user_avatar);
                ImageLoader.with(ivUserAvatar)
                        .loadAvatar(data.getUser() != null ? data.getUser().getLogo() : null, R.drawable.icon_dft_user_head);
                holder.setText(com.mianfeia.book.R.id.tv_comment_time, data.getCommentTime());
                TextView commentLike = (TextView) holder.getView(com.mianfeia.book.R.id.tv_comment_like);
                commentLike.setText("" + data.getThumbUpCount());
                ImageView commentLikeIcon = (ImageView) holder.getView(com.mianfeia.book.R.id.image_comment_like);
                // A status of 1 shows the liked icon with the accent tint. Any other value shows
                // the not-liked icon in gray.
                if (data.getThumbUpStatus() == 1) {
                    commentLikeIcon.setImageResource(R.drawable.comment_icon_already_likes);
                    commentLikeIcon.setColorFilter(context.getResources().getColor(com.cysanor.mt.R.color.mfzs));
                } else {
                    commentLikeIcon.setColorFilter(context.getResources().getColor(R.color.gray_8e9));
                    commentLikeIcon.setImageResource(R.drawable.comment_icon_no_likes);
                }
                ImageView ivTop = (ImageView) holder.getView(com.mianfeia.book.R.id.comment_top);//置顶
                ImageView ivJh = (ImageView) holder.getView(com.mianfeia.book.R.id.comment_jh);//精华
                TextView tvVipTag = (TextView) holder.getView(com.mianfeia.book.R.id.tv_vip_tag);
                // Every tag is reset to hidden before its condition is applied, because a reused
                // holder may still show the previous row's tags.
                tvVipTag.setVisibility(View.GONE);
                ivTop.setVisibility(data.getIsTop() == 1 ? View.VISIBLE : View.GONE);
                ivJh.setVisibility(data.getIsSelected() == 1 ? View.VISIBLE : View.GONE);
                holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                // The VIP tag needs both a user and a VIP type above 0. Types 100 and 101 also
                // show the second tag and set isCrowToVip, which the avatar listener receives.
                if (data.getUser() != null && data.getVipType() > 0) {
                    tvVipTag.setVisibility(View.VISIBLE);
                    if (data.getVipType() == 100 || data.getVipType() == 101) {
                        holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.VISIBLE);
                        isCrowToVip = true;
                    }
                } else {
                    tvVipTag.setVisibility(View.GONE);
                    holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                }
                ivUserAvatar.setOnClickListener(new AvatarClickListener(this, data, isMyComment, isCrowToVip));
                holder.setText(com.mianfeia.book.R.id.tv_comment_reply_count, String.valueOf(data.getReplyCount()));//回复数

                // The like listener gets the icon and count views so it can update them directly.
                // The list-wide update arrives later through onEventMainThread.
                holder.setOnClickListener(com.mianfeia.book.R.id.comment_like_layout, new LikeClickListener2(this, data, commentLikeIcon, commentLike));
                holder.itemView.setOnClickListener(new CommentItemClickListener(this, data));
            }
        }
    }

    /**
     * 评论列表切换热门最新
     */
    public static class BookCommentTabItem extends FixItemT<BookDetail> {

        CommentHotSwitchListener commentHotSwitchLisener;

        private int mCommentCount;//评论数量

        public void setCommentHotSwitchLisener(CommentHotSwitchListener commentHotSwitchLisener) {
            this.commentHotSwitchLisener = commentHotSwitchLisener;
        }

        public void setmCommentCount(int mCommentCount) {
            this.mCommentCount = mCommentCount;
        }

        public BookCommentTabItem() {
            super(com.mianfeia.book.R.layout.book_comment_filter_item_layout);
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, BookDetail data) {
            holder.setText(com.mianfeia.book.R.id.tv_book_comment_count, context.getString(R.string.txt_book_comment_count, this.mCommentCount));
            if (data != null) {
                ((BookCommentHotSwitch) holder.getView(com.mianfeia.book.R.id.switch_book_comment_hot))
                        .setChangGenderOnListener(new GenderChangeListener(this));
            }
        }

        /**
         * Extends the switch widget's listener type so that the activity can supply a single
         * object for the tab item.
         */
        public interface CommentHotSwitchListener extends BookCommentHotSwitch.OnHotSwitchListener {
        }
    }

    /**
     * 顶部数据
     */
    public static class BookCommentHeaderItem extends FixItemT<BookDetail> {
        private String status;
        private String graede;
        HeaderCallBack headerCallBack;
        boolean isFromReader;

        public BookCommentHeaderItem() {
            super(com.mianfeia.book.R.layout.book_comment_header_item_layout);
        }

        public void setFromReader(boolean fromReader) {
            isFromReader = fromReader;
        }

        public void setHeaderCallBack(HeaderCallBack headerCallBack) {
            this.headerCallBack = headerCallBack;
        }

        public void setGrade(String graede) {
            this.graede = graede;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, BookDetail data) {
            if (data != null) {
                holder.setText(com.mianfeia.book.R.id.book_title_tv, data.getName());
                ImageView ivBookCover = (ImageView) holder.getView(com.mianfeia.book.R.id.book_image);
                ImageLoader.with(ivBookCover)
                        .loadImage(data.getCover(), R.drawable.default_book_bg_small);
                TextView tvScore = (TextView) holder.getView(com.mianfeia.book.R.id.tv_score);
                // A grade set through setGrade takes priority, and the BookDetail grade is used
                // only when that is empty.
                if (TextUtils.isEmpty(graede)) {
                    tvScore.setText(data.getGrade());
                } else {
                    tvScore.setText(graede);
                }
                TextStyleUtils.applyTextStyle(tvScore);
                holder.setText(com.mianfeia.book.R.id.book_author_tv, (data.getAuthor()));
                //评分
                RatingBarView mStarView = (RatingBarView) holder.getView(com.mianfeia.book.R.id.starView);
                // The stars are clickable, and a rating is passed to RatingListener together with
                // the bound BookDetail.
                mStarView.setmClickable(true);//可点击
                mStarView.setBindObject(1);
                mStarView.setOnRatingListener(new RatingListener(this, data));
                TextView tvReadNow = holder.getTextView(com.mianfeia.book.R.id.book_detail_to_read_view);
                tvReadNow.setVisibility(View.VISIBLE);
                tvReadNow.setText(isFromReader ? "继续阅读" : "立即阅读");
                tvReadNow.setOnClickListener(new ReadClickListener(this, tvReadNow));
                // An empty status shows nothing. Status "03" shows " · 完结" and any other value
                // shows " · 连载中".
                holder.setText(com.mianfeia.book.R.id.tv_book_status, TextUtils.isEmpty(status) ? "" : " · " + ("03".equals(status) ? "完结" : "连载中"));
            }
        }

        /**
         * The activity supplies HeaderCallBackImpl as this callback in initViews.
         */
        public interface HeaderCallBack {
            void onHeaderAction(boolean isFollow, String msg);
        }
    }
}
