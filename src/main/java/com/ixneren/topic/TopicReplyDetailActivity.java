/*
 * Shows one topic comment with its replies. onCreate reads the comment, its author, its books and
 * the topic name from the Intent, then builds a RecyclerView whose adapter stacks a header item, a
 * reply list item, an empty-state item and a load-more footer, and asks for the first page.
 * Replies come from CommentCacheManager when a non-empty cache exists under the "topic_" key,
 * otherwise from the presenter, whose callbacks fill the shared commentBeanList, switch the empty
 * and footer rows and write the list back to the cache. A static Handler registered with
 * MessageCenter redraws the header on messages 519 or 4097 until onDestroy unregisters it.
 */
package com.ixneren.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentBooksBean;
import com.ixneren.dbservice.entity.comment.CommentCacheBean;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.dbservice.entity.comment.CommentReferenceBean;
import com.ixneren.mvp.presenter.CommentDetailsPresenter;
import com.ixneren.reader.ui.comment.delegate.RecyclerDelegateAdapter;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.CommonItem;
import com.ixneren.reader.ui.comment.delegate.items.FixItemT;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;
import com.ixneren.reader.ui.comment.view.CommentReplyDialog;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.widget.SuperTextView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.util.CommentCacheManager;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.utils.DensityUtil;
import com.common.util.image.ImageLoader;
import com.cysanor.book.R;
import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;
import reader.mvp.contract.comment.detail.view.CommentDetailsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 书评回复详情
 */
public class TopicReplyDetailActivity extends BaseMVPActivity<CommentDetailsPresenter> implements CommentDetailsView {
    private RecyclerView recyclerView;
    private TitleBarView titleView;
    private Context mContext;

    CommentReplyDialog commentReplyDialog;
    BookCommentDetailItem bookCommentListItem;
    BookCommentDetailEmptyItem bookCommentDetailEmptyItem;
    BookCommentFooterItem bookCommentFooterItem;
    private SuperTextView superTextView;
    private TextView tv_reply_tips;//回复对象提示
    private BookCommentHeaderItem detailHeaderItem;   //头部的Header
    CommentBean commentBean;    //从Intent中获取的话题评论
    /**
     * Author of the header comment from the Intent; onCreate finishes the screen when it is
     * missing, and its nickname fills the reply prompt.
     */
    private AccountData commentUser;

    String topicName;
    /**
     * Cache key prefix; onCreate appends the comment id, so comment 42 gives "topic_42", the key
     * used for every CommentCacheManager read and write here.
     */
    String replyID = "topic_";
    /**
     * Request key prefix sent to the presenter; for comment 42 it becomes "reply_42".
     */
    private String requestReplyID = "reply_";
    /**
     * Current account id as a string, or empty when no account is signed in; read again before
     * each first-page request and before posting.
     */
    String mUserId = "";
    private List<CommentBooksBean> booksBeanList;
    /**
     * Page size for both the first page and load-more requests; a page returning at least this
     * many replies keeps paging on.
     */
    int mPageSize = 10;
    private int mSortType = CommentConstants.SORT_TYPE.TIME_TYPE.value;
    private int funType = CommentConstants.FUN_TYPE.TIME_TYPE.value;

    /**
     * Page counter for load-more: reset to 1 after a first page arrives and incremented after each
     * non-empty extra page.
     */
    int indexCount = 1;
    /**
     * Reset to zero whenever a reply is posted successfully.
     */
    long lastCommentID = 0L;
    String lastComment = "";
    /**
     * Single list instance shared with bookCommentListItem and saved to the cache; callbacks
     * change it in place rather than replacing it, so the list item keeps seeing the current
     * replies.
     */
    List<CommentBean> commentBeanList;

    /**
     * True only when the last page received filled mPageSize.
     */
    boolean canLoadMore;

    int mLastVisibleItemPosition;

    public RecyclerDelegateAdapter recyclerDelegateAdapter;

    /**
     * Created in onCreate and registered with MessageCenter; nulled in onDestroy after its queued
     * messages are removed.
     */
    private CommentHandler mHandler;

    /**
     * 获取评论数据
     *
     * @param page
     */
    private void getComments(int page) {

        // The loading indicator is shown first; the cache path dismisses it right away, while the
        // request path leaves it to presenter callbacks such as hideLoading or errorData.
        if (!TextUtils.isEmpty(replyID)) {
            showLoading();
            CommentCacheBean commentCacheBean = CommentCacheManager.getInstance().getCache(replyID);
            if (commentCacheBean != null) {
                // The cached total replaces the header's reply count even when the cached list is
                // empty and a request follows.
                commentBean.setReplyCount(commentCacheBean.getTotalCount());
                List<CommentBean> commentBeanList = commentCacheBean.getData();
                if (commentBeanList != null && commentBeanList.size() > 0) {
                    // Cached replies go to CommentsLoadTask after 200 ms on the RecyclerView's
                    // queue; this local list shadows the field, so commentBeanList itself is not
                    // changed here.
                    recyclerView.postDelayed(new CommentsLoadTask(TopicReplyDetailActivity.this, commentBeanList), 200);
                    dismissLoading();
                } else {
                    // An empty cached list falls back to a presenter request for the given page
                    // with the current user id, page size and sort type.
                    mUserId = GlobalApp.getInstance().getAccountData() == null ? "" : String.valueOf(GlobalApp.getInstance().getAccountData().getId());
                    mPresenter.requestDetailsComment(funType, requestReplyID, mUserId, page, mPageSize, mSortType);
                }
            } else {
                // No cache entry for this key, so the page is requested from the presenter.
                mUserId = GlobalApp.getInstance().getAccountData() == null ? "" : String.valueOf(GlobalApp.getInstance().getAccountData().getId());
                mPresenter.requestDetailsComment(funType, requestReplyID, mUserId, page, mPageSize, mSortType);
            }

        } else {
            ToastUtil.showToast(getString(R.string.comment_param_error));
        }

    }

    private void initViews() {
        // The left title icon closes the screen; the right icon has no action.
        titleView = findViewById(com.mianfeia.book.R.id.title_bar_view);
        titleView.setTitle(R.string.comment_detail_title);
        titleView.setLeftDrawable(R.drawable.icon_back);
        titleView.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onItemClick(TitleBarView.Item item) {
                switch (item) {
                    case DRAWABLE_LEFT:
                        finish();
                        break;
                    case DRAWABLE_RIGHT:
                        break;
                }
            }
        });
        // The shared reply list is created here, so initViews must run before any presenter
        // callback touches commentBeanList.
        commentBeanList = new ArrayList<>();
        superTextView = findViewById(com.mianfeia.book.R.id.bg_stv);
        tv_reply_tips = findViewById(com.mianfeia.book.R.id.tv_reply_tips);
        // Taps on the input bar go to TopicTextView, which is given this activity.
        superTextView.setOnClickListener(new TopicTextView(this));

        if (commentUser != null) {
            // The prompt names the header comment's author as the reply target, e.g. "回复  Tom".
            tv_reply_tips.setText("回复  " + commentUser.getNickName());
        }

        recyclerDelegateAdapter = new RecyclerDelegateAdapter(this);

        recyclerView = findViewById(com.mianfeia.book.R.id.reply_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header always has one row and shows the Intent's comment with its topic name.
        detailHeaderItem = new BookCommentHeaderItem();
        detailHeaderItem.setTopicName(topicName);
        detailHeaderItem.setCount(1);
        detailHeaderItem.setData(commentBean);

        bookCommentListItem = new BookCommentDetailItem();
        // The item keeps the user id string as it is now; later changes to the activity's mUserId
        // do not reach it.
        bookCommentListItem.setmUserId(mUserId);
        bookCommentListItem.setTopicName(topicName);
        // Reply taps and thumb-up taps on list rows reach this activity through these listener
        // objects.
        bookCommentListItem.setCommentBack(new CommentReplyCallback(this));
        bookCommentListItem.setThumbBack(new ThumbClickHandler(this));

        //数据内容为空
        bookCommentDetailEmptyItem = new BookCommentDetailEmptyItem();
        // The empty row and the footer both start with a count of 1 until a result or error
        // callback sets them.
        bookCommentDetailEmptyItem.setCount(1);


        //尾部的加载更多
        bookCommentFooterItem = new BookCommentFooterItem();
        bookCommentFooterItem.setCount(1);
        // Items are registered as header, reply list, empty state, footer; the callbacks later
        // toggle the empty and footer items through setCount.
        recyclerDelegateAdapter.registerItem(detailHeaderItem)                 //头部
                .registerItem(bookCommentListItem)                                      //普通评论
                .registerItem(bookCommentDetailEmptyItem)                             //空数据
                .registerItem(bookCommentFooterItem);                                   //尾部加载更多

        recyclerView.setAdapter(recyclerDelegateAdapter);
        // Scroll events go to CommentScrollListener, which is given this activity.
        recyclerView.addOnScrollListener(new CommentScrollListener(this));//滑动状态的监听
    }

    /**
     * 加载更多数据
     *
     * @param indexCount
     */
    final void loadMoreData(int indexCount) {
        if (!TextUtils.isEmpty(replyID)) {
            // Requests the page numbered by the parameter, which shadows the field, using the same
            // key, user id, page size and sort as the first page; results return through
            // resultLoadMoreComments.
            mPresenter.requestLoadMoreDetailsComment(funType, requestReplyID, mUserId, indexCount, mPageSize, mSortType);
        } else {
            ToastUtil.showToast(getString(R.string.comment_param_error));
        }
    }

    /**
     * 写评论
     *
     * @param message
     */
    final void writeComment(String message) {

        if (!TextUtils.isEmpty(replyID)) {
            // The account id is read fresh rather than taken from mUserId; the reply targets the
            // header comment's target id and comment id, and the result comes back through
            // replyComment.
            mUserId = String.valueOf(GlobalApp.getInstance().getAccountData().getId());
            mPresenter.writeComment(mUserId, commentBean.getTargetId(), message, "" + commentBean.getCommentId(), "0");
        } else {
            ToastUtil.showToast(getString(R.string.comment_param_error));
        }
    }

    @Override
    public void errorData(String message) {
        // With more than three replies already listed the footer stays and shows a load error;
        // with three or fewer, e.g. an empty first page, the footer is hidden and the empty-state
        // row is shown.
        if (commentBeanList != null && commentBeanList.size() > 3) {
            bookCommentFooterItem.setCount(1);
            bookCommentFooterItem.showLoadError();
        } else {
            bookCommentFooterItem.setCount(0);
            bookCommentDetailEmptyItem.setCount(1);
        }
        dismissLoading();
    }

    @Override
    public void NetWorkError() {
    }

    @Override
    public void emptyData() {
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public int getLayout() {
        // Returns 0; onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mianfeia.book.R.layout.activity_topic_details);
        // The handler is registered before the Intent is checked, so onDestroy can unregister it
        // even when the screen finishes at once.
        mHandler = new CommentHandler(this);
        MessageCenter.registerHandler(mHandler);
        initSuspension();
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            // The comment arrives as a Parcelable under the "commentId" key, while its author and
            // book list arrive as Serializable extras.
            commentBean = intent.getParcelableExtra("commentId");
            commentUser = (AccountData) intent.getSerializableExtra("commentUser");
            booksBeanList = (List<CommentBooksBean>) intent.getSerializableExtra("books");
            topicName = intent.getStringExtra("topicName");
        }
        // Without the comment or its author the screen shows a parameter error and finishes;
        // initViews and getComments are skipped.
        if (commentBean == null || commentUser == null) {
            ToastUtil.showToast(R.string.comment_param_error);
            finish();
        } else {
            // The book list and author from separate extras are attached to the comment so the
            // header item can render them.
            commentBean.setBooks(booksBeanList);
            commentBean.setUser(commentUser);
            // Both keys get the comment id appended exactly once here; replyID names the cache
            // entry and requestReplyID the server request.
            replyID += commentBean.getCommentId();
            requestReplyID += commentBean.getCommentId();
            mUserId = GlobalApp.getInstance().getAccountData() == null ? "" : String.valueOf(GlobalApp.getInstance().getAccountData().getId());
            // Views must exist before getComments, which posts to recyclerView and updates
            // commentBean; page 0 is asked for first.
            initViews();
            getComments(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing queued messages keeps handleMessage from running after the
        // activity is gone; the field is nulled last.
        MessageCenter.unregisterHandler(mHandler);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Holds the activity only through a WeakReference so queued messages do not keep a destroyed
     * activity alive; handleMessage returns quietly once the reference is cleared.
     */
    private static class CommentHandler extends Handler {
        WeakReference<TopicReplyDetailActivity> activityRef;

        public CommentHandler(TopicReplyDetailActivity activity) {
            activityRef = new WeakReference<TopicReplyDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                // Messages 519 and 4097 both just redraw the header item; all other codes are
                // ignored.
                case 519:
                case 4097:
                    if (activityRef.get().detailHeaderItem != null) {
                        activityRef.get().detailHeaderItem.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 尾部加载更多
     */
    public static class BookCommentFooterItem extends BaseCommentItem {

        public BookCommentFooterItem() {
            super(com.mianfeia.book.R.layout.book_comment_load_more_layout);
        }

        @Override
        protected void onBindView(CommentViewHolder holder) {
            // Each bind attaches a new LoadMoreClickListener built around this item.
            holder.itemView.setOnClickListener(new LoadMoreClickListener(this));
        }

        @Override
        public BaseCommentItem.FooterStatus createFooterStatus() {
            // Footer states come from a LoadMoreFooterStatus tied to this item.
            return new LoadMoreFooterStatus(this);
        }
    }

    /**
     * 空数据
     */
    public static class BookCommentDetailEmptyItem extends FixItemT<String> {

        public BookCommentDetailEmptyItem() {
            super(com.mianfeia.book.R.layout.book_comment_detail_empty_item);
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, String data) {
        }
    }

    /**
     * 书评回复列表项
     */
    public static class BookCommentDetailItem extends CommonItem<CommentBean> {
        /**
         * User id used to mark the signed-in user's own replies as "我".
         */
        private String mUserId;
        private String bookID;
        String topicName;
        CommentClickListener commentBack;
        ThumbClickListener thumbBack;
        private boolean isEmpty;

        /**
         * Nickname and content of every reply bound so far, keyed by comment id; a reply can quote
         * its referenced comment only when that comment was bound earlier by this item.
         */
        private LongSparseArray<CommentReferenceBean> longSparseArray = new LongSparseArray<>();

        public void setBookID(String bookID) {
            this.bookID = bookID;
        }

        public BookCommentDetailItem() {
            super(com.mianfeia.book.R.layout.book_comment_detail_item);

        }

        public void setCommentBack(CommentClickListener commentBack) {
            this.commentBack = commentBack;
        }

        public void setEmptyData(boolean empty) {
            isEmpty = empty;
        }

        public void setThumbBack(ThumbClickListener thumbBack) {
            this.thumbBack = thumbBack;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setmUserId(String mUserId) {
            this.mUserId = mUserId;
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, CommentBean data) {

            if (data != null) {
                String nickName = data.getUser() != null ? data.getUser().getNickName() : "";
                String comment = data.getContent();
                // Every bound reply is recorded before the lookup below, so later replies that
                // reference it can quote it.
                CommentReferenceBean commentReferenceBean = new CommentReferenceBean();
                commentReferenceBean.setNickName(nickName);
                commentReferenceBean.setContent(comment);
                longSparseArray.put(data.getCommentId(), commentReferenceBean);

                holder.itemView.setVisibility(View.VISIBLE);
                holder.setText(com.mianfeia.book.R.id.comment, data.getContent());
                String userName;
                boolean selfVip = false;
                boolean vip = false;
                // Own reply check compares strings, e.g. mUserId "123" matches user id 123; an
                // empty mUserId never matches.
                if (data.getUser() != null && !TextUtils.isEmpty(mUserId) && mUserId.equals(String.valueOf(data.getUser().getId()))) {
                    userName = "我";
                    selfVip = true;
                } else {
                    userName = nickName;
                }

                holder.setText(com.mianfeia.book.R.id.user_name, userName);

                ImageView userIcon = (ImageView) holder.getView(com.mianfeia.book.R.id.user_icon);

                TextView commentAsk = (TextView) holder.getView(com.mianfeia.book.R.id.reference_reply);
                // A referenceId with no stored entry hides the quote line.
                final CommentReferenceBean referenceBean = longSparseArray.get(data.getReferenceId());

                if (referenceBean != null) {
                    SpannableStringBuilder replySp = new SpannableStringBuilder();
                    replySp.append("@");

                    int highlightStart = 0;
                    int highlightEnd = 0;
                    String highlightContent = referenceBean.getNickName();

                    // Worked example: nickname "Tom" and content "hi" give "@Tom  hi";
                    // highlightStart becomes 3+1=4, so the blue span covers "@Tom". An empty
                    // nickname leaves the span as 0 to 0, highlighting nothing.
                    if (!TextUtils.isEmpty(highlightContent)) {
                        replySp.append(highlightContent + "  ");
                        highlightStart = highlightContent.length() + 1;
                    }
                    highlightEnd = highlightStart;
                    ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1479DF));

                    String referenceContent = referenceBean.getContent();
                    replySp.append(referenceContent);

                    replySp.setSpan(fcs, 0, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // LinkMovementMethod and a highlight color are set on the quote view along
                    // with the spanned text.
                    commentAsk.setMovementMethod(LinkMovementMethod.getInstance());
                    commentAsk.setHighlightColor(ContextCompat.getColor(context, R.color.color_1479DF));
                    commentAsk.setText(replySp);
                    commentAsk.setVisibility(View.VISIBLE);
                } else {
                    commentAsk.setVisibility(View.GONE);
                }
                holder.setText(com.mianfeia.book.R.id.tv_comment_reply_count, "回复");

                ImageLoader.with(userIcon).loadAvatar(data.getUser() != null ? data.getUser().getLogo() : null, R.drawable.icon_dft_user_head);
                holder.setText(com.mianfeia.book.R.id.tv_comment_time, data.getTime());

                TextView comment_like = (TextView) holder.getView(com.mianfeia.book.R.id.tv_comment_like);

                comment_like.setText("" + data.getLikeCount());


                ImageView image_comment_like = (ImageView) holder.getView(com.mianfeia.book.R.id.image_comment_like);
                // Status 1 means liked: filled icon tinted with mfzs; any other value shows the
                // outline icon in grey.
                int mThumbUp = data.getThumbUpStatus();
                if (mThumbUp == 1) {
                    image_comment_like.setImageResource(R.drawable.comment_icon_already_likes);
                    image_comment_like.setColorFilter(context.getResources().getColor(com.cysanor.mt.R.color.mfzs));
                } else {
                    image_comment_like.setColorFilter(context.getResources().getColor(R.color.gray_8e9));
                    image_comment_like.setImageResource(R.drawable.comment_icon_no_likes);
                }

                ImageView commentTop = (ImageView) holder.getView(com.mianfeia.book.R.id.comment_top);
                ImageView commentJH = (ImageView) holder.getView(com.mianfeia.book.R.id.comment_jh);
                TextView vipTag = (TextView) holder.getView(com.mianfeia.book.R.id.tv_vip_tag);

                // Top and essence badges show only when the matching status equals 1.
                commentTop.setVisibility(data.getTopStatus() == 1 ? View.VISIBLE : View.GONE);
                commentJH.setVisibility(data.getEssenceStatus() == 1 ? View.VISIBLE : View.GONE);

                // Crown and VIP tags are reset to hidden first because RecyclerView reuses
                // holders, which would otherwise keep another row's visibility.
                holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);

                vipTag.setVisibility(View.GONE);

                if (data.getUser() != null && data.getVipType() > 0) {
                    vipTag.setVisibility(View.VISIBLE);
                    // Any positive vip type shows the VIP tag; types 100 and 101 also show the
                    // crown tag and set vip.
                    if (data.getVipType() == 100 || data.getVipType() == 101) {
                        holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.VISIBLE);
                        vip = true;
                    }
                } else {
                    vipTag.setVisibility(View.GONE);
                    holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                }

                // The avatar handler receives the reply, selfVip, which is true only for the
                // signed-in user's own reply, and vip.
                userIcon.setOnClickListener(new AvatarClickHandler(this, data, selfVip, vip));

                // The like area handler is given this row's like icon and count views.
                holder.setOnClickListener(com.mianfeia.book.R.id.comment_like_layout, new ThumbUpClickHandler(this, data, image_comment_like, comment_like));

                //item的点击事件
                holder.itemView.setOnClickListener(new ItemClickHandler(this, data));
            }

        }

        public interface CommentClickListener {

            /**
             * Implemented by CommentReplyCallback, which the activity sets on this item.
             */
            void onCommentClick(CommentBean dataBean);
        }

        public interface ThumbClickListener {

            /**
             * Receives the reply and a thumb-up flag; the activity sets a ThumbClickHandler here.
             */
            void onThumbClick(CommentBean dataBean, boolean isThumbUp);
        }

    }

    /**
     * 头部的话题评论
     */
    public static class BookCommentHeaderItem extends FixItemT<CommentBean> {
        private View booksView;
        private LayoutInflater layoutInflater;
        String topicName;
        /**
         * Signed-in user id captured once as a string when the item is constructed;
         * GlobalApp.getUserId is not read again on later binds.
         */
        private String mUserId = "" + GlobalApp.getInstance().getUserId();
        /**
         * 10 dp converted to pixels, used as the top margin above each book card.
         */
        private int padding = DensityUtil.dp2px(10);

        public BookCommentHeaderItem() {
            super(com.mianfeia.book.R.layout.book_comment_detail_header);
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, CommentBean data) {
            if (data != null) {
                // The inflater is taken from the item context at bind time, before any book view
                // is inflated.
                layoutInflater = LayoutInflater.from(getContext());
                holder.setText(com.mianfeia.book.R.id.comment, data.getContent());
                holder.setText(com.cysanor.oppo.R.id.date, data.getTime());
                TextView likeNumber = (TextView) holder.getView(com.mianfeia.book.R.id.like_number);
                likeNumber.setText(String.valueOf(data.getLikeCount()));
                // Reply count shown as "(N条)", e.g. 5 gives "(5条)"; replyComment raises it locally
                // after a post.
                holder.setText(com.mianfeia.book.R.id.total_reply, "(" + String.valueOf(data.getReplyCount()) + "条)");

                ImageView imageCommentLike = (ImageView) holder.getView(com.mianfeia.book.R.id.image_comment_like);
                // Liked state is compared with the THUMBUP constant rather than a literal 1.
                if (data.getThumbUpStatus() == CommentConstants.THUMBUP_STATUS.THUMBUP.value) {
                    imageCommentLike.setImageResource(R.drawable.comment_icon_already_likes);
                    imageCommentLike.setColorFilter(context.getResources().getColor(com.cysanor.mt.R.color.mfzs));
                } else {
                    imageCommentLike.setColorFilter(context.getResources().getColor(R.color.gray_8e9));
                    imageCommentLike.setImageResource(R.drawable.comment_icon_no_likes);
                }

                //评论中的书籍
                LinearLayout booksLayout = (LinearLayout) holder.getView(com.mianfeia.book.R.id.linear_books_layout);
                List<CommentBooksBean> books = data.getBooks();
                if (books != null && books.size() > 0) {
                    // Old book views are removed first because this bind can repeat, e.g. after a
                    // handler refresh; without it the books would be added again.
                    booksLayout.removeAllViews();
                    booksLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < books.size(); i++) {
                        booksView = layoutInflater.inflate(com.mianfeia.book.R.layout.topic_comment_books_item, null);
                        CommentBooksBean book = books.get(i);
                        ImageView bookCover = (ImageView) booksView.findViewById(com.mianfeia.book.R.id.img_book);
                        TextView bookName = (TextView) booksView.findViewById(com.mianfeia.book.R.id.tv_book_names);
                        TextView bookCategory = (TextView) booksView.findViewById(com.mianfeia.book.R.id.tv_bookcategory);
                        TextView addBook = (TextView) booksView.findViewById(com.mianfeia.book.R.id.tv_addBook);
                        addBook.setVisibility(View.VISIBLE);
                        String addText = "加书架";
                        addBook.setText("加书架");
                        try {
                            // Bookshelf membership comes from a remote book service; on
                            // RemoteException the trace is printed and the button keeps its "加书架"
                            // text with its enabled state untouched.
                            boolean inShelf = GlobalApp.getBookService().isInBookshelf(book.getBookId());
                            addBook.setEnabled(!inShelf);
                            if (inShelf) {
                                addText = "已加入";
                            }
                            addBook.setText(addText);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        addBook.setOnClickListener(new AddBookshelfClickHandler(this, book, addBook));
                        booksView.setOnClickListener(new BookClickHandler(this, book));
                        ImageLoader.with(bookCover).loadImage(book.getCover(), R.drawable.default_book_bg_small);
                        bookName.setText(book.getBookName());
                        // Shows the category alone, or "category · extra" when extra info is
                        // present.
                        if (TextUtils.isEmpty(book.getExtraInfo())) {
                            bookCategory.setText(book.getCategory());
                        } else {
                            bookCategory.setText(book.getCategory() + " · " + book.getExtraInfo());
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, padding, 0, 0);
                        booksLayout.addView(booksView, params);
                    }
                } else {
                    booksLayout.setVisibility(View.GONE);
                }

                if (data.getUser() != null) {
                    String userName;
                    boolean isSelf;
                    // Own comment shows "我"; otherwise the author's nickname is used.
                    if (!TextUtils.isEmpty(mUserId) && mUserId.equals(String.valueOf(data.getUser().getId()))) {
                        userName = "我";
                        isSelf = true;
                    } else {
                        userName = data.getUser().getNickName();
                        isSelf = false;
                    }
                    holder.setText(com.mianfeia.book.R.id.user_name, userName);
                    ImageView userIcon = (ImageView) holder.getView(com.mianfeia.book.R.id.user_icon);
                    ImageLoader.with(userIcon).loadAvatar(data.getUser().getLogo(), R.drawable.icon_dft_user_head);
                    TextView vipTag = (TextView) holder.getView(com.mianfeia.book.R.id.tv_vip_tag);
                    boolean crowVip;
                    // Same VIP rule as the reply rows: a positive type shows the tag, and 100 or
                    // 101 also shows the crown tag and sets crowVip.
                    if (data.getUser() != null && data.getVipType() > 0) {
                        vipTag.setVisibility(View.VISIBLE);
                        if (data.getVipType() != 100 && data.getVipType() != 101) {
                            crowVip = false;
                        } else {
                            holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.VISIBLE);
                            crowVip = true;
                        }
                    } else {
                        vipTag.setVisibility(View.GONE);
                        holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                        crowVip = false;
                    }
                    userIcon.setOnClickListener(new HeaderAvatarClickHandler(this, data, isSelf, crowVip));
                }

                ImageView niceComment = (ImageView) holder.getView(com.mianfeia.book.R.id.nice_comment);
                ImageView hotComment = (ImageView) holder.getView(com.mianfeia.book.R.id.hot_comment);
                // Top status shows nice_comment and essence status shows hot_comment.
                niceComment.setVisibility(data.getTopStatus() == 1 ? View.VISIBLE : View.GONE);
                hotComment.setVisibility(data.getEssenceStatus() == 1 ? View.VISIBLE : View.GONE);
                holder.setOnClickListener(com.mianfeia.book.R.id.comment_like_layout, new HeaderThumbUpClickHandler(this, data, imageCommentLike, likeNumber));
            }
        }
    }

    @Override
    public void replyComment(boolean isSuc, long id, String message, String commentID, String replyUserName, String commentContent, String commentUserName, String commentUserID) {
        // Only a successful post changes state; the message toast is shown either way.
        if (isSuc) {
            //有被回复的评论时按回复统计
            if (!TextUtils.isEmpty(commentUserName)) {
                StatisticsManager.getInstance().logEvent("book_comment_reply", "", topicName, "");
            } else {
                StatisticsManager.getInstance().logEvent("contentComment", "", topicName, "");
            }
            // First reply on an empty list: the empty-state row is hidden before the new reply
            // appears.
            if (commentBeanList.size() == 0) {
                bookCommentDetailEmptyItem.setCount(0);
            }
            lastCommentID = 0L;
            // Reply count goes up by one locally, e.g. 5 becomes 6, and the header shows it on the
            // next refresh.
            int mCount = commentBean.getReplyCount();
            commentBean.setReplyCount(mCount + 1);
            // Fields are filled by parameter position: commentContent is the posted content and
            // also becomes the target id, and commentUserName is parsed as the referenced id.
            CommentBean dataBean = new CommentBean();
            dataBean.setContent(commentContent);
            dataBean.setCommentId(id);
            dataBean.setTargetId(commentContent);
            dataBean.setReferenceId(Long.parseLong(commentUserName));
            // The new reply is built locally with time "刚刚" and zero likes, so it appears without
            // fetching again.
            dataBean.setTime("刚刚");
            dataBean.setLikeCount(0);

            AccountData mUserSelf = GlobalApp.getInstance().getAccountData();
            dataBean.setUser(mUserSelf);
            boolean isCowCard = GlobalApp.getInstance().getAccountData().isCowCardVip();
            boolean isVip = GlobalApp.getInstance().getAccountData().isValidityVip();
            // Cow card takes priority: vipType 100, else 1 for a valid VIP, else 0; 100 makes the
            // row show the crown tag.
            int vipType = 0;
            if (isCowCard)
                vipType = 100;
            else if (isVip)
                vipType = 1;
            dataBean.setVipType(vipType);

            // Appended to the end of the shared list, then the whole adapter is refreshed.
            commentBeanList.add(dataBean);
            recyclerDelegateAdapter.notifyDataSetChanged();

            // Cache written with the new total and a true flag, while the page callbacks pass
            // false.
            CommentCacheManager.getInstance().saveCache(replyID, commentBeanList, commentBean.getReplyCount(), 1, true);
        }
        ToastUtil.showToast(message);
    }


    /**
     * 获取评论数据的回调
     *
     * @param data 回调结果
     */
    @Override
    public void resultComments(CommentItem data) {
        // Non-empty first page: with mPageSize 10, a page of 10 sets canLoadMore and shows the
        // footer, a page of 7 hides it.
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            canLoadMore = data.getData().size() >= mPageSize;
            indexCount = 1;

            // Contents are replaced in place so the list item, which holds this same list, sees
            // the new page.
            commentBeanList.clear();
            commentBeanList.addAll(data.getData());
            //评论不为空
            bookCommentListItem.setEmptyData(false);
            bookCommentListItem.setData(commentBeanList);
            bookCommentDetailEmptyItem.setCount(0);
            bookCommentFooterItem.setCount(canLoadMore ? 1 : 0);

            // The page is cached under replyID so a later getComments for this comment can show it
            // without a request.
            CommentCacheManager.getInstance().saveCache(replyID, commentBeanList, commentBean.getReplyCount(), 1, false);
        } else {
            // Empty result: show the empty row, and hide both the footer row and its status.
            canLoadMore = false;
            //评论为空，展示空数据的item
            bookCommentDetailEmptyItem.setCount(1);
            bookCommentListItem.setEmptyData(true);
            bookCommentListItem.setData(commentBeanList);
            bookCommentFooterItem.setCount(0);
            recyclerDelegateAdapter.setFooterStatusGone();
        }
        recyclerDelegateAdapter.notifyDataSetChanged();

    }

    /**
     * 加载更多
     *
     * @param data 回调结果
     */
    @Override
    public void resultLoadMoreComments(CommentItem data) {
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            // A short page ends paging; indexCount advances only when rows arrived.
            canLoadMore = data.getData().size() >= mPageSize;
            indexCount += 1;
            List<CommentBean> dataBeans = data.getData();
            // New replies go after the existing ones; the list item shares this list, so no
            // setData call is needed.
            commentBeanList.addAll(dataBeans);
            bookCommentListItem.setEmptyData(false);
            CommentCacheManager.getInstance().saveCache(replyID, commentBeanList, commentBean.getReplyCount(), 1, false);


        } else {
            canLoadMore = false;
            // An empty page sets the load-error status and then, since canLoadMore is false, the
            // no-more status as well, in that order.
            recyclerDelegateAdapter.setFooterStatusLoadError();
        }
        if (!canLoadMore) {
            recyclerDelegateAdapter.setFooterStatusNoMore();
        }
        recyclerDelegateAdapter.notifyDataSetChanged();
    }
}
