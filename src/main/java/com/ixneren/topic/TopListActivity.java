/*
 * Shows one topic's detail page: a header with the topic text, images, recommended books and an
 * optional two-sided vote, then a sortable, paged list of comments. onCreate resolves the topic id
 * from the intent, builds a RecyclerDelegateAdapter from five row items, and asks the presenter
 * for topic details. When the details arrive, restulTopicDetails picks the cache key mTopicID and
 * then starts the comment count and comment list requests. The presenter's results come back
 * through the TopicView callbacks, which update the shared commentBeanList and save it to
 * CommentCacheManager. Bus events registered in onCreate patch the list when a comment is liked or
 * a new comment is posted.
 */
package com.ixneren.topic;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentBooksBean;
import com.ixneren.dbservice.entity.comment.CommentCacheBean;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.dbservice.entity.comment.CommentThumbupBean;
import com.ixneren.dbservice.entity.comment.RxObject;
import com.ixneren.mvp.presenter.TopicPresenter;
import com.ixneren.reader.index.entity.BookBasicInfo;
import com.ixneren.reader.index.entity.TopicControllerInfo;
import com.ixneren.reader.index.topic.TopicDetailsBean;
import com.ixneren.reader.ui.BookDetailActivity;
import com.ixneren.reader.ui.comment.delegate.RecyclerDelegateAdapter;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;
import com.ixneren.reader.ui.comment.delegate.items.CommonItem;
import com.ixneren.reader.ui.comment.delegate.items.FixItemT;
import com.ixneren.reader.ui.dialog.BindMobileNumber;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.BookCommentHotSwitch;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.EventBus.AppEventBus;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.entity.BookDetail;
import com.ixneren.readerapi.network.UrlManager.TopicUrls;
import com.ixneren.readerapi.utils.DensityUtil;
import com.ixneren.topic.event.TopicCommentEvent;
import com.ixneren.topic.view.topicText.BgColorTextView;
import com.ixneren.topic.view.votinglayout.VotingLayout;
import com.common.util.LogUtil;
import com.common.util.image.ImageLoader;
import com.ixneren.reader.util.CommentCacheManager;
import com.ixneren.reader.util.NumberFormatUtil;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.reader.ui.util.ToastUtil;
import app.mvp.view.contract.topic.detail.TopicView;
import app.net.http.client.HttpUtil;
import com.cysanor.base.okutil.request.PostRequest;
import com.cysanor.book.R;
import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@DeepLink("cread://com.mianfeia.book/topic")
public class TopListActivity extends BaseMVPActivity<TopicPresenter> implements TopicView {
    /**
     * Doubles as the page id and the log tag for every log call in this class, including those
     * from the header item.
     */
    private static final String TAG = "TopListActivity";
    TitleBarView titleView;
    private final static int resultCode = 1001;
    private ConstraintLayout constraintLayout;
    private EmptyView emptyView;
    private ImageView imgAdd;
    private RecyclerView recyclerView;
    private Context mContext;
    public RecyclerDelegateAdapter recyclerDelegateAdapter;
    List<CommentBean> commentBeanList;
    TopicListCommentAdapter bookCommentListItem;
    BookCommentNullItem bookCommentNullItem;
    BookDetailMoreItem bookDetailMoreItem;
    private BookCommentHeaderItem detailHeaderItem;
    private BookCommentTabItem bookCommentTabItem;
    /**
     * Total comment count shown in the tab row; it is replaced by resultCommentCount and increased
     * by one for each newly posted comment.
     */
    private int mCommentCount;
    /**
     * Cache and count key for this page, built as a prefix plus realTopicID; it starts with the
     * "topic_" prefix and may switch to "post_" once the details give the category.
     */
    private String mTopicID;
    private String mUserId = "";
    /**
     * Starts with the hot ordering; together with mTopicID it selects which cached comment list is
     * read and written.
     */
    int mSortType = CommentConstants.SORT_TYPE.HOT_TYPE.value;
    /**
     * A page with fewer than this many comments is taken as the last one, so paging stops.
     */
    int mPageSize = 10;
    /**
     * Page number sent to the presenter; it starts at 1 and loadMoreData increases it before each
     * request.
     */
    int indexCount = 1;
    boolean canLoadMore;
    String realTopicID;
    /**
     * Stays -1 until details load, so the post-success statistic in onEventMainThread is skipped
     * before then; 2 marks a PK (vote) topic in the statistics labels.
     */
    int topicType = -1;
    String topicName;
    /**
     * Defaults to 1, the category that gives the "topic_" key prefix; it is also passed to every
     * comment request and to the publish screen.
     */
    int topicCategory = 1;
    private ImageView topic_iv_fabulous;
    private TextView topic_tv_fabulous;
    /**
     * Whether the current user has liked the topic, and the like total; updateView draws both into
     * the bottom bar.
     */
    boolean thumbsUp;
    int thumbsUpCount;
    /**
     * Guard for the topic like button: while it is true further taps are ignored, so only one like
     * request is sent at a time.
     */
    boolean isUpdate;

    /**
     * Source-page label passed to the page-view statistic; on deep links it arrives URL-encoded
     * and is decoded in onCreate.
     */
    String lastPage;

    @Override
    public void init(Bundle bundle) {

    }


    @Override
    public String getPageId() {
        return TAG;
    }

    @Override
    public int getLayout() {
        // The content view is set directly in onCreate with setContentView rather than through
        // this value.
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mianfeia.book.R.layout.activity_topic_list);
        // Lets the header item bind its data on the first pass; the header's convert returns early
        // while this is true.
        isInit = false;

        Intent intent = getIntent();

        // A normal launch passes the id under "topicID"; the deep link path below reads the
        // lowercase "topicid" from the extras only when that is empty and the deep link flag is
        // set.
        realTopicID = intent.getStringExtra("topicID");
        lastPage = intent.getStringExtra("lastPage");

        if (TextUtils.isEmpty(realTopicID) && intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getString("topicid") != null) {
                realTopicID = bundle.getString("topicid");
            }
            if (bundle!=null&&bundle.getString("lastPage")!=null){
                lastPage = bundle.getString("lastPage");
                try{
                    // Decoding runs only on the deep link path; if it throws, lastPage keeps the
                    // raw, still-encoded value assigned just above.
                    lastPage = URLDecoder.decode(lastPage,"UTF-8");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        // Without an id nothing can be requested, so the page shows a toast and closes before any
        // views or bus registration are set up.
        if (TextUtils.isEmpty(realTopicID)) {
            ToastUtil.show("数据异常,请稍后重试");
            finish();
            return;
        }
        // Provisional key; restulTopicDetails recomputes it from the topic category before any
        // comment request is made.
        mTopicID = "topic_" + realTopicID;

        initSuspension();


        // Registration is needed for onEventMainThread to receive like and new-comment events;
        // onDestroy unregisters it.
        AppEventBus.getInstance().register(this);
        initViews();

    }


    boolean isInit = false;

    /**
     * Builds the title bar, the bottom bar and the list, then requests the topic details; the
     * network check at the end can override the visibility set during the request.
     */
    private void initViews() {
        titleView = findViewById(com.mianfeia.book.R.id.title_bar_view);
        titleView.setTitle("");
        titleView.setLeftDrawable(R.drawable.icon_back);
        titleView.getmTitleView().setTextColor(getResources().getColor(com.tb.mob.R.color.white));
        titleView.setOnTitleBarClickListener(new TitleBarClickListener(this));
        constraintLayout = findViewById(com.mianfeia.book.R.id.cl_bottom_write_comment);
        emptyView = findViewById(com.mianfeia.book.R.id.topic_no_data_view);
        topic_iv_fabulous = findViewById(com.mianfeia.book.R.id.topic_iv_fabulous);
        topic_tv_fabulous = findViewById(com.mianfeia.book.R.id.topic_tv_fabulous);
        // Draws the like button from the default field values (not liked, zero) until the details
        // arrive.
        updateView();
        commentBeanList = new ArrayList<>();
        recyclerDelegateAdapter = new RecyclerDelegateAdapter(this);
        recyclerView = findViewById(com.mianfeia.book.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(mOnScrollListener);

        detailHeaderItem = new BookCommentHeaderItem();
        // Item counts act as row counts: the header and tab rows show once, the empty placeholder
        // is hidden, and the footer row is visible.
        detailHeaderItem.setCount(1);
        detailHeaderItem.setIsInitHeader(new InitHeaderCallback(this));
        bookCommentTabItem = new BookCommentTabItem();// 顺序切换
        bookCommentTabItem.setmCommentCount(mCommentCount);
        bookCommentTabItem.setCount(1);
        bookCommentTabItem.setCommentHotSwitchLisener(new SortTypeSwitchListener(this));


        mUserId = GlobalApp.getInstance().getAccountData() == null ? "" : String.valueOf(GlobalApp.getInstance().getAccountData().getId());
        bookCommentListItem = new TopicListCommentAdapter();
        bookCommentListItem.setmUserId(mUserId);

        bookCommentNullItem = new BookCommentNullItem();
        bookCommentNullItem.setCount(0);

        bookDetailMoreItem = new BookDetailMoreItem();
        bookDetailMoreItem.setCount(1);

        // An empty BookDetail is enough because the tab row only reads mCommentCount and the
        // switch, never the detail fields.
        BookDetail detail = new BookDetail();


        //添加布局
        bookCommentTabItem.setData(detail);
        // Registration order fixes the row order on screen: header, sort tab, comments, empty
        // placeholder, then the footer.
        recyclerDelegateAdapter.registerItem(detailHeaderItem)
                .registerItem(bookCommentTabItem)
                .registerItem(bookCommentListItem)
                .registerItem(bookCommentNullItem)
                .registerItem(bookDetailMoreItem);

        recyclerView.setAdapter(recyclerDelegateAdapter);
        recyclerDelegateAdapter.notifyDataSetChanged();
        emptyView.setOnClickListener(new EmptyViewClickListener(this));

        // Only the details are requested here; comments are loaded later from restulTopicDetails,
        // once the cache key is known.
        getTopicDetailByID();
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        detailHeaderItem.setmClickVote(new HeaderVoteListener(this));

        // Publishing needs a logged-in account with a bound phone number; otherwise it shows a
        // login toast or the bind dialog and stops.
        findViewById(com.mianfeia.book.R.id.tv_publish).setOnClickListener(v -> {
            AccountData accountData = GlobalApp.getInstance().getAccountData();
            if (accountData == null) {
                ToastUtil.show("请先登录！");
                return;
            }
            if (accountData.isBind() == false) {
                BindMobileNumber.newInstance(mTopicID, "5001", "1-1", "话题")
                        .show(this);
                return;
            }
            if (!TextUtils.isEmpty(topicName)) {
                StatisticsManager.getInstance().trackPostClick("post_click", "topic_name", topicName);

            }
            Intent intent = new Intent(TopListActivity.this, TopPublishActivity.class);
            intent.putExtra("topicID", realTopicID);
            // Passes the category along with the id, so the new post is sent under the same kind
            // of topic.
            intent.putExtra("topicCategory", topicCategory);
            startActivity(intent);
        });

        topic_iv_fabulous.setOnClickListener(view -> {

            // Drops taps while a like request is still pending; subThumbsUp hands the request to
            // ThumbsUpCallback.
            if (isUpdate) {
                return;
            }

            isUpdate = true;
            subThumbsUp(realTopicID);
        });


        // Without a network the list and bottom bar are hidden and the retry view is shown in
        // their place; the details request sent above still goes out.
        if (!DensityUtil.isNetworkAvailable()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.GONE);
            emptyView.showState(EmptyView.EmptyViewType.NO_NET, -1, "网络异常", "点击重试");

        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.VISIBLE);

        }
    }


    private RecyclerView.OnScrollListener mOnScrollListener = new ListScrollListener(this);

    int mLastVisibleItemPosition;
    int tempY = 0;
    float duration = 280.0F;
    ArgbEvaluator evaluator = new ArgbEvaluator();


    /**
     * Sends the details request with the current uid; a missing presenter or an empty id sends
     * nothing.
     */
    final void getTopicDetailByID() {

        if (!TextUtils.isEmpty(realTopicID)) {
            if (mPresenter != null) {
                mPresenter.getTopicDetails("aks", realTopicID, "" + GlobalApp.getInstance().getUid());
            }

        }

    }

    /**
     * Loads the first page for the current sort order, using the cached list for mTopicID and
     * mSortType when it is present and non-empty, and the network otherwise.
     */
    final void getComments() {
        String userId = GlobalApp.getInstance().getUid() + "";
        LogUtil.debug(TAG, "111<<-mSortType->>111" + mSortType);
        if (!TextUtils.isEmpty(realTopicID)) {
            showLoading();
            CommentCacheBean commentCacheBean = CommentCacheManager.getInstance().getCache(mTopicID, mSortType);
            if (commentCacheBean != null) {
                List<CommentBean> dataList = commentCacheBean.getData();
                if (dataList != null && dataList.size() > 0) {
                    // A cache hit is shown through LoadCachedCommentsTask after a 200 ms delay, so
                    // the loading indicator is dismissed here instead of by a presenter callback.
                    recyclerView.postDelayed(new LoadCachedCommentsTask(this, dataList), 200);
                    dismissLoading();
                } else {
                    // A cache entry with a null or empty list counts as a miss, so the same
                    // request as the no-cache case is sent.
                    mPresenter.requestComment(realTopicID, userId, indexCount, mSortType, topicCategory);
                }
            } else {
                mPresenter.requestComment(realTopicID, userId, indexCount, mSortType, topicCategory);
            }

        } else {
            ToastUtil.show(getString(R.string.comment_param_error));
        }

    }

    /**
     * Asks for the next page and puts the footer in its loading state; resultLoadMore appends the
     * answer to the existing list.
     */
    final void loadMoreData() {
        if (!TextUtils.isEmpty(realTopicID)) {
            indexCount++;
            // The user id is read again at this point, so an account change since initViews is
            // reflected in the request.
            mUserId = GlobalApp.getInstance().getAccountData() == null ? "" : String.valueOf(GlobalApp.getInstance().getAccountData().getId());
            mPresenter.requestLoadMoreComment(realTopicID, mUserId, indexCount, mSortType, topicCategory);
            recyclerDelegateAdapter.setFooterStatusLoading();
        } else {
            recyclerDelegateAdapter.setFooterStatusNoMore();
            ToastUtil.show(getString(R.string.comment_param_error));
        }

    }


    /**
     * Handles two kinds of bus event: a like change on one comment, and a newly posted comment. In
     * both cases the visible list is updated and then saved to the cache.
     */
    public void onEventMainThread(RxObject rxObj) {
        if (rxObj == null) {
            return;
        }
        if (rxObj.getBean() instanceof CommentThumbupBean) {
            CommentThumbupBean commentThumbup = (CommentThumbupBean) rxObj.getBean();
            if (commentThumbup == null || recyclerDelegateAdapter == null) {
                return;
            }
            boolean isSyncDB = false;
            for (int i = 0; i < commentBeanList.size(); i++) {
                // Comments are matched by numeric id; the event holds the id as a string, so it is
                // parsed before comparing it with each bean.
                if (commentBeanList.get(i).getCommentId() == Long.parseLong(commentThumbup.getCommentId())) {

                    int thumbCount = commentBeanList.get(i).getThumbUpCount();
                    if (commentThumbup.isThumb()) {
                        // The count moves by one in the direction of the new state; for example, 7
                        // likes and a like event give 8, and an unlike event gives 6.
                        thumbCount++;
                    } else {
                        thumbCount--;
                    }
                    commentBeanList.get(i).setThumbUpCount(thumbCount);
                    commentBeanList.get(i).setThumbUpStatus(commentThumbup.isThumb() ? CommentConstants.THUMBUP_STATUS.THUMBUP.value : CommentConstants.THUMBUP_STATUS.THUMBUP_NO.value);
                    bookCommentListItem.notifyDataSetChanged();
                    isSyncDB = true;
                    break;
                }
            }
            if (isSyncDB) {
                //同步更新到数据库
                CommentCacheManager.getInstance().saveCache(mTopicID, commentBeanList, mCommentCount, 1, mSortType, true);
            }
        } else if (rxObj.getBean() instanceof TopicCommentEvent) {
            TopicCommentEvent commentEvent = (TopicCommentEvent) rxObj.getBean();
            if (commentEvent != null) {
                CommentBean commentBean = commentEvent.getComment();
                // The post-success statistic needs loaded topic details; before they arrive
                // topicName is empty and topicType is -1, so nothing is tracked.
                if (!TextUtils.isEmpty(topicName) && topicType != -1) {
                    StatisticsManager.getInstance().trackPostSuccess("post_suc", topicName, topicType == 2 ? "pk" : "文本");
                }
                if (commentEvent == null || commentBean == null || recyclerDelegateAdapter == null) {
                    return;
                }

                // Keeps the empty placeholder hidden once the first comment is inserted into an
                // empty list.
                if (commentBeanList.size() == 0) {
                    bookCommentNullItem.setCount(0);
                }

                mCommentCount++;
                bookCommentTabItem.setmCommentCount(mCommentCount);
                // A new comment is placed at the top of the list, whatever the current sort order.
                commentBeanList.add(0, commentBean);
                recyclerDelegateAdapter.notifyDataSetChanged();
                //同步更新到数据库
                CommentCacheManager.getInstance().saveCache(mTopicID, commentBeanList, mCommentCount, 1, mSortType, true);
                // Broadcasts the new total so other screens can update their own comment count for
                // this topic.
                AppEventBus.getInstance().post(new TopicControllerInfo(3, mCommentCount));
                StatisticsManager.getInstance().trackTopicDetailClick("topic_detail_click", realTopicID, topicType == 2 ? "pk" : "文本", "评论");

            }
        }
    }

    /**
     * 获取话题的详情
     *
     * @param topicDetailsBean
     */
    @Override
    public void restulTopicDetails(TopicDetailsBean topicDetailsBean) {
        // Stores the topic's name, type, like state and category, shows the content views, and
        // then starts the comment requests.
        if (topicDetailsBean == null || topicDetailsBean.getData() == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        constraintLayout.setVisibility(View.VISIBLE);
        topicName = topicDetailsBean.getData().getTopicName();
        topicType = topicDetailsBean.getData().getTopicType();
        thumbsUp = topicDetailsBean.getData().getThumbsUp();
        thumbsUpCount = topicDetailsBean.getData().getThumbsUpCount();
        topicCategory = topicDetailsBean.getData().getTopicCategory();
        // The category must be known before the key is built, and the key before the count and
        // comment requests below, since both use it; for example, id "42" with category 2 gives
        // "post_42".
        mTopicID = topicCategory == 1 ? "topic_" + realTopicID : "post_" + realTopicID;

        updateView();


        StatisticsManager.getInstance().trackTopicPageView("topicdetail_pageview", topicDetailsBean.getData().getTopicName(),
                lastPage,
                topicDetailsBean.getData().getTopicType() == 1 ? "文本" : "PK");

        titleView.setTitle(topicDetailsBean.getData().getTopicName());
        // The header only redraws if isInit still lets its convert run.
        detailHeaderItem.setData(topicDetailsBean.getData());
        detailHeaderItem.notifyDataSetChanged();
        // The count is fetched on its own; the tab row updates when resultCommentCount arrives,
        // which may be before or after the comments.
        mPresenter.getCommentCount(mTopicID);
        getComments();
    }

    @Override
    public void resultCommentCount(int topicCount) {
        mCommentCount = topicCount;
        bookCommentTabItem.setmCommentCount(mCommentCount);
        bookCommentTabItem.notifyDataSetChanged();
    }

    @Override
    public void resultComments(CommentItem entity) {
        // A first page replaces the list; for example, 10 comments with a page size of 10 keeps
        // paging on, while 7 comments turns it off.
        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
            if (entity.getData().size() < mPageSize) {
                canLoadMore = false;
            } else {
                canLoadMore = true;
            }
            commentBeanList.clear();
            commentBeanList.addAll(entity.getData());
            bookCommentListItem.setEmptyData(false);
            bookCommentListItem.setData(commentBeanList);
            bookCommentNullItem.setCount(0);
            //同步更新到数据库
            CommentCacheManager.getInstance().saveCache(mTopicID, commentBeanList, mCommentCount, 1, mSortType, false);
        } else {
            // An empty or missing page shows the placeholder with the "nodata" text, hides the
            // footer row and clears paging.
            canLoadMore = false;
            bookCommentNullItem.setCount(1);
            bookCommentNullItem.setStr("nodata");
            bookCommentListItem.setEmptyData(true);
            bookCommentListItem.setData(commentBeanList);
            bookDetailMoreItem.setCount(0);
            recyclerDelegateAdapter.setFooterStatusGone();
        }
        // Runs for both branches, so a short page and an empty page both leave the footer in its
        // no-more state.
        if (!canLoadMore) {
            recyclerDelegateAdapter.setFooterStatusNoMore();
        }
        recyclerDelegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void resultLoadMore(CommentItem entity) {
        // Appends a page; unlike resultComments it does not clear the list or call setData,
        // because the list item already holds commentBeanList.
        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
            if (entity.getData().size() < mPageSize) {
                canLoadMore = false;
            } else {
                canLoadMore = true;
            }
            commentBeanList.addAll(entity.getData());
            bookCommentListItem.setEmptyData(false);
            //同步更新到数据库
            CommentCacheManager.getInstance().saveCache(mTopicID, commentBeanList, mCommentCount, 1, mSortType, false);
        } else {
            canLoadMore = false;
            // Because canLoadMore is false on this path, the no-more call below runs right after
            // this and sets the final footer status.
            recyclerDelegateAdapter.setFooterStatusLoadError();
        }
        if (!canLoadMore) {
            recyclerDelegateAdapter.setFooterStatusNoMore();
        }
        recyclerDelegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void emptyData() {

    }

    @Override
    public void errorData(String message) {
        // With more than three comments already on screen, the error is shown in the footer row;
        // otherwise the footer row is hidden and the empty placeholder is shown.
        if (commentBeanList != null && commentBeanList.size() > 3) {
            bookDetailMoreItem.setCount(1);
            bookDetailMoreItem.showErrorState();
        } else {
            bookDetailMoreItem.setCount(0);
            bookCommentNullItem.setCount(1);
        }
        recyclerDelegateAdapter.notifyDataSetChanged();
        dismissLoading();
    }

    @Override
    public void errorTopic(String message) {
        // A failed details request replaces the whole page with the no-data view and hides the
        // list and bottom bar.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        constraintLayout.setVisibility(View.GONE);
        emptyView.showState(EmptyView.EmptyViewType.NO_DATA, -1, "暂无数据~", "");
    }

    @Override
    public void NetWorkError() {

    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void noNetBack() {
        // Same layout as the offline check in initViews: the retry view is shown and the list and
        // bottom bar are hidden.
        dismissLoading();
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        constraintLayout.setVisibility(View.GONE);
        emptyView.showState(EmptyView.EmptyViewType.NO_NET, -1, "网络异常", "点击重试");
    }

    /**
     * Footer row of the list; the whole row is clickable and its clicks go to
     * MoreItemClickListener.
     */
    public static class BookDetailMoreItem extends BaseCommentItem {

        public BookDetailMoreItem() {
            super(com.mianfeia.book.R.layout.book_detail_more_layout);
        }

        @Override
        protected void onBindHolder(CommentViewHolder holder) {
            holder.itemView.setOnClickListener(new MoreItemClickListener(this));
        }

        @Override
        public BaseCommentItem.ItemViewHolder createItemViewHolder() {
            return new MoreItemViewHolder(this);
        }
    }


    /**
     * Placeholder row shown when there are no comments; only its item count is changed to show or
     * hide it.
     */
    public static class BookCommentNullItem extends FixItemT<String> {
        private String str = "null";

        public BookCommentNullItem() {
            super(com.mianfeia.book.R.layout.topic_comment_detail_null_layout);
        }

        public void setStr(String str) {
            this.str = str;
        }

        @Override
        protected void convert(CommentViewHolder holder, int p, int t, String bookDetail) {
        }
    }


    /**
     * Sort tab row that shows the comment total and holds the hot/new switch; the host sets the
     * switch listener before binding.
     */
    public static class BookCommentTabItem extends FixItemT<BookDetail> {


        private int mCommentCount;
        CommentHotSwitchListener commentHotSwitchLisener;

        public BookCommentTabItem() {
            super(com.mianfeia.book.R.layout.book_comment_filter_item_layout);
        }

        public void setCommentHotSwitchLisener(CommentHotSwitchListener commentHotSwitchLisener) {
            this.commentHotSwitchLisener = commentHotSwitchLisener;
        }

        public void setmCommentCount(int mCommentCount) {
            this.mCommentCount = mCommentCount;
        }

        @Override
        protected void convert(CommentViewHolder holder, int p, int t, BookDetail bookDetail) {

            // The total comes from the mCommentCount field, so the host must call setmCommentCount
            // and then refresh the adapter for a new number to appear.
            holder.setText(com.mianfeia.book.R.id.tv_book_comment_count, context.getString(R.string.txt_topic_comment_count, mCommentCount));
            BookCommentHotSwitch commentHotSwitch = holder.getView(com.mianfeia.book.R.id.switch_book_comment_hot);
            // The listener is attached on every bind; HotSwitchListener gets this item so it can
            // reach the listener that was set on it.
            commentHotSwitch.setChangGenderOnListener(new HotSwitchListener(this));
        }

        public interface CommentHotSwitchListener extends BookCommentHotSwitch.OnSwitchChangeListener {
        }
    }

    /**
     * Callback for a vote in the header, given the topic type, the total vote count as text and
     * the chosen item's name.
     */
    public interface VoteClickListener {
        public void onVote(int topicType, String totalNum, String itemName);
    }

    /**
     * Header row of the list. It is an inner class so that it can read the activity's isInit flag
     * and call startActivity. It lays out topic images and books at sizes derived from the screen
     * width.
     */
    public class BookCommentHeaderItem extends FixItemT<TopicDetailsBean.DataBean> {

        private InitHeaderListener isInitHeader;

        public InitHeaderListener getIsInitHeader() {
            return isInitHeader;
        }

        public void setIsInitHeader(InitHeaderListener isInitHeader) {
            this.isInitHeader = isInitHeader;
        }

        public BookCommentHeaderItem() {
            super(com.mianfeia.book.R.layout.activity_topic_header_item_layout);
            // Sizes are computed when the item is built and checked again on each bind, in case
            // the screen width has changed.
            resetUi();
        }

        private int width;
        private int smallImgWidth, smallImgHeight;
        private int bigImgWidth, bigImgHeight;

        /**
         * Recomputes sizes only when the screen width differs from the stored one. For example, at
         * 1080 px wide and a density of 3: small = (1080 − 96 − 36) / 3 = 316 px square, big = 984
         * × (int)(984 × 0.457) = 984 × 449 px.
         */
        private void resetUi() {
            if (width != DensityUtil.getScreenSize().first) {
                width = DensityUtil.getScreenSize().first;
                // Takes 32 dp of side padding plus 12 dp for the two 6 dp gaps between three small
                // images, then splits what is left into three.
                smallImgWidth = (width - DensityUtil.dp2px(32) - DensityUtil.dp2px(12)) / 3;
                smallImgHeight = smallImgWidth;
                bigImgWidth = width - DensityUtil.dp2px(32);
                bigImgHeight = (int) (bigImgWidth * 0.457);
            }
        }


        private ImageView createBigImg(String imageUrl) {
            ImageView imgView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.width = bigImgWidth;
            lp.height = bigImgHeight;
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(lp);
            // The placeholder image is shown until the image loads; corners are rounded by 8 dp.
            ImageLoader.with(imgView).loadRounded(imageUrl, R.mipmap.ic_default_topic_big_img, DensityUtil.dp2px(8));
            return imgView;
        }

        private ImageView createSmallImg(String imageUrl, int index) {
            ImageView imgView = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.width = smallImgWidth;
            lp.height = smallImgHeight;
            if (index != 0) {
                // Only images after the first get a left gap, so three images use exactly the 12
                // dp reserved in resetUi.
                lp.leftMargin = DensityUtil.dp2px(6);
            }
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(lp);
            ImageLoader.with(imgView).loadRounded(imageUrl, R.mipmap.ic_default_topic_small_img, DensityUtil.dp2px(8));
            return imgView;
        }

        /**
         * One image is shown large; two or three are shown small in a row. Null or empty lists
         * hide the container, and lists longer than three add no image views.
         */
        private void setTopicImg(LinearLayout mView, List<String> imagesList) {
            if (imagesList == null) {
                mView.setVisibility(View.GONE);
                return;
            }
            int size = imagesList.size();
            if (size == 0) {
                mView.setVisibility(View.GONE);
                return;
            }
            mView.setVisibility(View.VISIBLE);
            // Clears views from an earlier bind so images are not added twice when the header is
            // bound again.
            mView.removeAllViews();

            for (int i = 0; i < size; i++) {
                if (size == 1) {
                    mView.addView(createBigImg(imagesList.get(i)));
                } else if (size <= 3) {
                    mView.addView(createSmallImg(imagesList.get(i), i));
                }
            }

        }

        /**
         * Builds a line such as category·status·popularity followed by the "万人气" suffix, with the
         * popularity figure passed through NumberFormatUtil.formatPopularity.
         */
        private String createBookAttr(BookBasicInfo info) {
            return new StringBuffer()
                    .append(info.getCategoryName()).append("·")
                    .append(info.getBookStatus()).append("·")
                    .append(NumberFormatUtil.formatPopularity(info.getPopularity())).append("万人气")
                    .toString();
        }

        /**
         * Inflates one recommended-book row. Its shelf button adds the book to the shelf, and
         * tapping the row opens the book's detail page; both actions send statistics tagged with
         * listType.
         */
        private View createTopicBookView(LinearLayout mBooksView, BookBasicInfo bookInfo, int index, String listType) {
            View view = LayoutInflater.from(getContext()).inflate(com.mianfeia.book.R.layout.detail_item_simple_book_info_layout, mBooksView, false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (index != 0) {
                // Rows after the first get a 6 dp top gap.
                lp.topMargin = DensityUtil.dp2px(6);
            }

            ImageView mCover = view.findViewById(com.mianfeia.book.R.id.iv_simple_book_cover);
            TextView mName = view.findViewById(com.mianfeia.book.R.id.tv_simple_book_name);
            TextView mAttr = view.findViewById(com.mianfeia.book.R.id.tv_simple_book_attr);
            TextView mGrade = view.findViewById(com.mianfeia.book.R.id.tv_simple_book_grade);
            ImageLoader.with(mCover).loadRounded(bookInfo.getBookImg(), R.drawable.default_book_bg_small, 10);
            mName.setText(bookInfo.getBookName());
            mAttr.setText(createBookAttr(bookInfo));
            if (bookInfo.isAddShelf()) {
                mGrade.setText("已加入");
                mGrade.setBackgroundResource(R.drawable.bg_topic_addshelf_1);
                mGrade.setTextColor(context.getResources().getColor(com.tb.mob.R.color.white));
            } else {
                mGrade.setText("加书架");
                mGrade.setBackgroundResource(R.drawable.bg_topic_addshelf_0);
                mGrade.setTextColor(context.getResources().getColor(R.color.color_shelfbook_indicator_true));
            }

            mGrade.setOnClickListener(view1 -> {
                if (bookInfo.isAddShelf()) {
                    // A book that is already on the shelf ignores the button, so it is not added
                    // twice.
                    return;
                }

                ShelfBook shelfBook = new ShelfBook();

                shelfBook.setBookId(bookInfo.getBookId());
                shelfBook.setBookName(bookInfo.getBookName());
                shelfBook.setBookImgUrl(bookInfo.getBookImg());
                shelfBook.setAuthorName(bookInfo.getAuthorName());
                ShelfManager.getInstance().addBook(shelfBook);
                bookInfo.setAddShelf(true);
                // Clearing isInit before refreshing row 0 lets convert run again, which redraws
                // the button as "已加入".
                isInit = false;
                getAdapter().notifyItemChanged(0);

                StatisticsManager.getInstance().trackRecommendedBook(shelfBook,"","",listType,"话题详情页","toDetails");
                StatisticsManager.getInstance().trackShelfAction(shelfBook, "addBookshelf", "话题详情页");
                StatisticsManager.getInstance().trackAddToShelf(shelfBook.getBookId(), "toDetails");

            });

            view.setOnClickListener(view12 -> {
                ShelfBook shelfBook = new ShelfBook();
                shelfBook.setBookId(bookInfo.getBookId());
                shelfBook.setBookName(bookInfo.getBookName());
                shelfBook.setBookImgUrl(bookInfo.getBookImg());
                shelfBook.setAuthorName(bookInfo.getAuthorName());
                StatisticsManager.getInstance().trackRecommendedBook(shelfBook,"","",listType,"话题详情页","toDetails");
                startActivity(BookDetailActivity.instance(context, bookInfo.getBookId(), "话题详情-官方配置"));
                StatisticsManager.getInstance().trackRecommendedClick(shelfBook, "RecommendedPositonClick","","",listType,"话题详情","toDetails");
            });
            return view;
        }

        /**
         * Rebuilds the book list. The list type label includes the count, so two books give
         * "LIST_BOOK_2".
         */
        private void setTopicBook(LinearLayout mBooksView, List<BookBasicInfo> bookList) {
            if (bookList == null) {
                mBooksView.setVisibility(View.GONE);
                return;
            }
            int size = bookList.size();
            if (size == 0) {
                mBooksView.setVisibility(View.GONE);
                return;
            }
            String listType = "LIST_BOOK_"+ size;
            // The view statistic is sent only while the container is still empty, meaning on the
            // first fill and not on later rebinds, which find the old rows before removeAllViews.
            if (mBooksView.getChildCount()==0){
                StatisticsManager.getInstance().trackRecommendedView("RecommendedPositonView","","",listType,"话题详情");
            }

            mBooksView.setVisibility(View.VISIBLE);
            mBooksView.removeAllViews();
            for (int i = 0; i < size; i++) {
                mBooksView.addView(createTopicBookView(mBooksView, bookList.get(i), i,listType));
            }
        }

        VoteClickListener mClickVote;

        public void setmClickVote(VoteClickListener mClickVote) {
            this.mClickVote = mClickVote;
        }

        @Override
        protected void convert(CommentViewHolder holder, int p, int t, TopicDetailsBean.DataBean data) {
            // Further binds are skipped while the activity's isInit flag is true; that flag is set
            // false in onCreate, onDestroy and when a book is added to the shelf.
            if (isInit) {
                // the header is bound only once until it is reset
                return;
            }
            if (data == null) {
                return;
            }
            resetUi();
            LogUtil.info(TAG, "BookCommentHeaderItem convert");
            String topicName = data.getTopicName();
            BgColorTextView tv_topic_name = holder.getView(com.mianfeia.book.R.id.tv_topic_name);
            ((TextView) tv_topic_name).setText(topicName);
            holder.setText(com.mianfeia.book.R.id.tv_desc, data.getTopicContent());
            ImageView imgLogo = holder.getView(com.mianfeia.book.R.id.imgLogo);
            ImageLoader.with(imgLogo).loadCircle(data.getAvatar(), R.drawable.icon_dft_user_head);
            holder.setText(com.mianfeia.book.R.id.tv_topic_author, data.getUserName() + " · 发起话题");
            holder.setVisibility(com.mianfeia.book.R.id.img_expired, data.getExpired() ? View.VISIBLE : View.GONE);
            LinearLayout mImgsView = holder.getView(com.mianfeia.book.R.id.cl_topic_imgs);
            setTopicImg(mImgsView, data.getImagesList());
            LinearLayout mBooksView = holder.getView(com.mianfeia.book.R.id.cl_topic_books);
            setTopicBook(mBooksView, data.getBookList());
            // Type 2 is the vote (PK) topic. Any other type hides the participant count and the
            // vote bar.
            if (data.getTopicType() == 2) {
                holder.setVisibility(com.mianfeia.book.R.id.tv_takpart_in, View.VISIBLE);
                holder.setText(com.mianfeia.book.R.id.tv_takpart_in, data.totalVoteNum + "人已参与");
                VotingLayout votingLayout = holder.getView(com.mianfeia.book.R.id.voting_1);
                List<TopicDetailsBean.DataBean.ItemsBean> itemsBeans = data.getItems();
                // The vote bar needs at least two items; only the first two are shown, as the left
                // and right sides.
                boolean filterSuc = itemsBeans != null && itemsBeans.size() >= 2;
                if (!filterSuc) {
                    votingLayout.setVisibility(View.GONE);
                    return;
                }
                votingLayout.setVisibility(View.VISIBLE);
                int giveVoteItemId = data.getGiveVoteItemId();
                int leftCount = itemsBeans.get(0).getVoteNum();
                int rightCount = itemsBeans.get(1).getVoteNum();
                votingLayout.setLeftSelectStr(itemsBeans.get(0).getName());
                votingLayout.setRightSelectStr(itemsBeans.get(1).getName());
                boolean initSelect = false;
                // A non-zero giveVoteItemId means the user has voted. The matching item is marked
                // by name and index, and results are shown even if no item matches.
                if (giveVoteItemId != 0) {
                    int index = -1;

                    TopicDetailsBean.DataBean.ItemsBean value = null;
                    for (int i = 0; i < itemsBeans.size(); i++) {
                        if (itemsBeans.get(i).getId() == giveVoteItemId) {
                            index = i;
                            value = itemsBeans.get(i);
                            break;
                        }
                    }
                    if (value != null) {
                        votingLayout.setVotedItem(value.getName(), index);
                    }
                    initSelect = true;
                }
                // For expired topics, whether results show depends only on whether anyone voted:
                // for example, a total of 5 shows results and a total of 0 does not, whatever the
                // user's own vote.
                if (data.getExpired()) {
                    if (data.totalVoteNum != 0) {
                        initSelect = true;
                    } else {
                        initSelect = false;
                    }
                }

                votingLayout.setExpired(data.getExpired()).setLeftCount(leftCount).setRightCount(rightCount).setSelect(initSelect);

                // The vote listener gets the holder, data and items so a vote can update this
                // header in place.
                votingLayout.setClickVote(new VotingClickListener(this, holder, data, itemsBeans, topicName));


                // Runs only on the vote path and only when there are two or more items, after the
                // vote bar has been set up.
                if (isInitHeader != null) {
                    isInitHeader.init(true);
                }
            } else {
                holder.setVisibility(com.mianfeia.book.R.id.tv_takpart_in, View.GONE);
                holder.setVisibility(com.mianfeia.book.R.id.voting_1, View.GONE);
            }
        }
    }

    public interface InitHeaderListener {
        void init(boolean init);
    }


    /**
     * Binds one comment row: the text with a detail link, the author, at most one attached book,
     * the top/essence/VIP tags and the like button. Each tap target gets its own listener object.
     */
    public class TopicListCommentAdapter extends CommonItem<CommentBean> {

        private static final String TAG = "UserCenterCommentAdapte";
        private String mUserId;
        private boolean isEmpty;

        /**
         * Computed once per adapter and reused for the book card padding.
         */
        private final int dp_10 = DensityUtil.dp2px(10);

        public TopicListCommentAdapter() {
            super(com.mianfeia.book.R.layout.topic_list_comment_item_layout);
        }

        public void setEmptyData(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public void setmUserId(String mUserId) {
            this.mUserId = mUserId;
        }

        /**
         * 展开最大的行数
         */
        int mMaxCollapsedLines = 5;


        @Override
        protected void convert(CommentViewHolder holder, int p, int t, CommentBean o) {
            CommentBean c = o;
            if (c != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                final TextView commentContent = holder.getView(com.mianfeia.book.R.id.ttv_comment_content);
                final TextView tvGo = holder.getView(com.mianfeia.book.R.id.tv_go_comment_dateail);
                // The detail link starts hidden; CommentLayoutListener gets both views so it can
                // change that once the text has been laid out.
                tvGo.setVisibility(View.GONE);
                commentContent.setText(c.getContent());
                commentContent.getViewTreeObserver().addOnGlobalLayoutListener(new CommentLayoutListener(this, commentContent, tvGo));


                String userName;
                boolean anonymous = false;
                boolean crownVip = false;
                // When the comment author is the current user, the row shows "我" and passes
                // anonymous as true to the avatar listener.
                if (c.getUser() != null && !TextUtils.isEmpty(mUserId) && mUserId.equals(String.valueOf(c.getUser().getId()))) {
                    userName = "我";
                    anonymous = true;
                } else {
                    userName = c.getUser() != null ? c.getUser().getNickName() : "";
                }

                ConstraintLayout relativeLayout = holder.getView(com.mianfeia.book.R.id.relative_books);
                List<CommentBooksBean> booksBeans = c.getBooks();
                if (booksBeans != null && booksBeans.size() > 0) {
                    // With more than one book the card leaves room at the bottom for the "look
                    // more" group; with exactly one book that group is hidden and the padding is
                    // even on all sides.
                    if (booksBeans.size() > 1) {
                        relativeLayout.setPadding(dp_10, dp_10, dp_10, 0);
                        holder.getView(com.mianfeia.book.R.id.tv_look_more).setPadding(0, dp_10, 0, dp_10);
                        holder.setVisibility(com.mianfeia.book.R.id.bottom_groups, View.VISIBLE);
                    } else {
                        relativeLayout.setPadding(dp_10, dp_10, dp_10, dp_10);
                        holder.getView(com.mianfeia.book.R.id.tv_look_more).setPadding(0, dp_10, 0, 0);
                        holder.setVisibility(com.mianfeia.book.R.id.bottom_groups, View.GONE);
                    }
                    // Only the first attached book is drawn in the card.
                    CommentBooksBean booksBean = booksBeans.get(0);
                    relativeLayout.setVisibility(View.VISIBLE);
                    ImageView imgBook = holder.getView(com.mianfeia.book.R.id.img_book);
                    ImageLoader.with(imgBook).loadBook(booksBean.getCover(), R.drawable.default_book_bg_small);
                    holder.setText(com.mianfeia.book.R.id.tv_book_names, booksBean.getBookName());
                    // Leaves out the separator when there is no status, so the line shows just the
                    // category.
                    if (TextUtils.isEmpty(booksBean.getStatus())) {
                        holder.setText(com.mianfeia.book.R.id.tv_bookcategory, booksBean.getCategoryName());
                    } else {
                        holder.setText(com.mianfeia.book.R.id.tv_bookcategory, booksBean.getCategoryName() + " · " + booksBean.getStatus());
                    }

                    relativeLayout.setOnClickListener(new BookClickListener(this, booksBean));
                    holder.setOnClickListener(com.mianfeia.book.R.id.tv_look_more, new LookMoreClickListener(this, c));
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }


                //评论详情跳转
                tvGo.setOnClickListener(new CommentDetailClickListener(this, c));
                //点评详情
                holder.itemView.setOnClickListener(new CommentItemClickListener(this, c));


                holder.setText(com.mianfeia.book.R.id.tv_user_name, userName);
                ImageView ivHead = holder.getView(com.mianfeia.book.R.id.image_user_avatar);
                //设置头像
                ImageLoader.with(ivHead).loadAvatar(c.getUser() != null ? c.getUser().getLogo() : null, R.drawable.icon_dft_user_head);
                holder.setText(com.mianfeia.book.R.id.tv_comment_time, c.getCreateTime());
                /**
                 * 点赞相关处理
                 */
                TextView tvFabulous = holder.getView(com.mianfeia.book.R.id.tv_comment_like);
                tvFabulous.setText(c.getThumbUpCount() + "");
                ImageView ivFabulous = holder.getView(com.mianfeia.book.R.id.image_comment_like);
                // Status 1 is drawn as liked in orange; any other value is drawn as not liked in
                // gray.
                if (c.getThumbUpStatus() == 1) {
                    ivFabulous.setImageResource(R.drawable.comment_icon_already_likes);
                    ivFabulous.setColorFilter(context.getResources().getColor(R.color.icon_thumbup_FF9B00));
                } else {
                    ivFabulous.setColorFilter(context.getResources().getColor(R.color.gray_8e9));
                    ivFabulous.setImageResource(R.drawable.comment_icon_no_likes);
                }

                ImageView ivTop = holder.getView(com.mianfeia.book.R.id.comment_top);
                ImageView comment_jh = holder.getView(com.mianfeia.book.R.id.comment_jh);
                TextView vip_tag = holder.getView(com.mianfeia.book.R.id.tv_vip_tag);
                ivTop.setVisibility(c.getTop() == 1 ? View.VISIBLE : View.GONE);

                comment_jh.setVisibility(c.getEssence() == 1 ? View.VISIBLE : View.GONE);

                // VIP types 100 and 101 also show the crown tag. Other positive types show only
                // the VIP tag.
                if (c.getUser() != null && c.getVipType() > 0) {
                    vip_tag.setVisibility(View.VISIBLE);
                    if (c.getVipType() == 100 || c.getVipType() == 101) {
                        holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.VISIBLE);
                    }
                } else {
                    vip_tag.setVisibility(View.GONE);
                    holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                }


                // Runs the same checks again, and this pass is where crownVip is set for the
                // avatar listener below.
                if (c.getUser() != null && c.getVipType() > 0) {
                    vip_tag.setVisibility(View.VISIBLE);
                    if (c.getVipType() == 100 || c.getVipType() == 101) {
                        holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.VISIBLE);
                        crownVip = true;
                    }
                } else {
                    vip_tag.setVisibility(View.GONE);
                    holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                }
                ivHead.setOnClickListener(new AvatarClickListener(this, c, anonymous, crownVip));
                holder.setText(com.mianfeia.book.R.id.tv_comment_reply_count, String.valueOf(c.getReplyCount()));

                // The like listener gets the icon and count views so it can update them directly
                // when tapped.
                holder.setOnClickListener(com.mianfeia.book.R.id.comment_like_layout, new LikeClickListener(this, c, ivFabulous, tvFabulous));
            }
        }


    }

    /**
     * Draws the topic like state and count into the bottom bar; counts are formatted by
     * NumberFormatUtil.formatCount with the "万" unit.
     */
    final void updateView() {
        topic_iv_fabulous.setBackgroundResource(thumbsUp ? R.drawable.yes_publish : R.drawable.no_publish);
        topic_tv_fabulous.setText(NumberFormatUtil.formatCount(thumbsUpCount, "万"));
        topic_tv_fabulous.setTextColor(getResources().getColor(thumbsUp ? R.color.orange_9c : R.color.black_333333));
    }


    /**
     * 点赞
     *
     * @param id
     */

    public void subThumbsUp(String id) {

        PostRequest thumbsUpRequest = HttpUtil.post(TopicUrls.topicThumbsUp().toString())
                .params("topicId", id, new boolean[0])
                .params("uid", GlobalApp.getInstance().getUid(), new boolean[0]);
        thumbsUpRequest.execute(new ThumbsUpCallback(this, id));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the header flag and unregisters from the bus, which was registered in onCreate.
        isInit = false;
        AppEventBus.getInstance().unregister(this);
    }




}
