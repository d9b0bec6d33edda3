/*
 * Shows one book comment as a header with its replies below it, in a RecyclerView built from four
 * delegate items: header, reply list, empty placeholder and load-more footer. onCreate reads the
 * comment from the intent and builds replyID from its id. replyID is both the presenter request id
 * and the CommentCacheManager key. getComments then either replays cached replies or asks the
 * presenter. The presenter callbacks fill commentBeanList, which the list item shares. They switch
 * the empty and footer items on or off by setting their counts, save the list to the cache, and
 * refresh the adapter.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentCacheBean;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.dbservice.entity.comment.CommentReferenceBean;
import com.ixneren.mvp.presenter.CommentDetailsPresenter;
import com.ixneren.reader.ui.comment.delegate.RecyclerDelegateAdapter;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;
import com.ixneren.reader.ui.comment.delegate.items.CommonItem;
import com.ixneren.reader.ui.comment.delegate.items.FixItemT;
import com.ixneren.reader.ui.comment.view.CommentReplyDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.widget.SuperTextView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.util.CommentCacheManager;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.common.CommentConstants;
import com.common.util.image.ImageLoader;
import com.cysanor.book.R;
import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;

import app.mvp.comment.detail.contract.CommentDetailsContract;

import java.util.ArrayList;
import java.util.List;

public class BookCommentDetailActivity extends BaseMVPActivity<CommentDetailsPresenter> implements CommentDetailsContract.CommentDetailsView {
    private TitleBarView titleView;
    private SuperTextView superTextView;

    public RecyclerDelegateAdapter recyclerDelegateAdapter;
    private RecyclerView recyclerView;

    /**
     * onCreate appends the comment id to this prefix: a comment id of 42 gives "reply_42".
     */
    String replyID = "reply_";
    String mUserId = "";

    /**
     * A page holding fewer than this many replies ends paging; a page of 7 sets canLoadMore to
     * false, and a page of 10 leaves it true.
     */
    int mPageSize = 10;
    private int mSortType = CommentConstants.SORT_TYPE.TIME_TYPE.value;
    private int funType = CommentConstants.FUN_TYPE.TIME_TYPE.value;
    /**
     * resultComments resets this to 1, and each non-empty load-more page adds 1.
     */
    int indexCount = 1;//第几页
    long lastCommentID = 0;
    String lastComment = "";
    CommentReplyDialog commentReplyDialog;
    boolean canLoadMore;
    List<CommentBean> commentBeanList;
    private Context mContext;
    int mLastVisibleItemPosition;
    String bookId, bookName;
    private TextView tv_reply_tips;
    private AccountData commentUser;

    /**
     * 获取评论数据
     *
     * @param indexC 第几页
     **/
    private void getComments(int indexC) {
        // A cache hit with at least one reply is shown without any request. A miss, or a cached
        // empty list, falls through to the presenter.
        if (!TextUtils.isEmpty(replyID)) {
            //获取缓存数据
            showLoading();
            CommentCacheBean commentCacheBean = CommentCacheManager.getInstance().getCache(replyID);
            if (commentCacheBean != null) {

                // The cached total replaces the reply count that came with the intent's comment,
                // so the header shows the cached figure.
                commentBean.setReplyCount(commentCacheBean.getTotalCount());

                List<CommentBean> commentBeen = commentCacheBean.getData();

                if (commentBeen != null && commentBeen.size() > 0) {
                    // The cached list reaches LoadCommentsRunnable after 200 ms. The loading
                    // indicator is dismissed at once, and the return skips the network request.
                    recyclerView.postDelayed(new LoadCommentsRunnable(this, commentBeen), 200);
                    dismissLoading();
                    return;
                }
            }
            // The user id is read again here because the account may have changed since onCreate.
            mUserId = String.valueOf(GlobalApp.getInstance().getAccountData().getId());

            mPresenter.
                    requestDetailsComment(funType, replyID, mUserId, indexC, mPageSize, mSortType);


        } else {
            ToastUtil.show(getString(R.string.comment_param_error));

        }
    }

    CommentBean commentBean;

    /**
     * Must run before getComments, which uses recyclerView and the items built here.
     */
    private void initViews() {

        titleView = (TitleBarView) findViewById(com.mianfeia.book.R.id.title_bar_view);
        titleView.setTitle(R.string.comment_detail_title);
        titleView.setLeftDrawable(R.drawable.icon_back);
        titleView.setOnTitleBarClickListener(new TitleBarClickListener(this));
        commentBeanList = new ArrayList<>();
        superTextView = (SuperTextView) findViewById(com.mianfeia.book.R.id.bg_stv);
        tv_reply_tips = (TextView) findViewById(com.mianfeia.book.R.id.tv_reply_tips);
        superTextView.setOnClickListener(new ReplyBarClickListener(this));
        if (commentUser != null) {
            tv_reply_tips.setText("回复  " + commentUser.getNickName());
        }
        recyclerDelegateAdapter = new RecyclerDelegateAdapter(this);
        recyclerView = (RecyclerView) findViewById(com.mianfeia.book.R.id.reply_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //头部布局
        detailHeaderItem = new BookCommentHeaderItem();
        detailHeaderItem.setBookId(bookId);
        detailHeaderItem.setBookName(bookName);
        // The header is a fixed single row whose data is the comment passed in the intent.
        detailHeaderItem.setCount(1);
        detailHeaderItem.setData(commentBean);
        //评论列表
        bookCommentListItem = new BookCommentDetailItem();
        // The item keeps the string held at this moment; later reassignments of the activity's
        // mUserId do not reach it.
        bookCommentListItem.setmUserId(mUserId);
        bookCommentListItem.setmBookName(bookName);
        bookCommentListItem.setCommentBack(new CommentItemCallback(this));
        bookCommentListItem.setThumbBack(new ThumbCallback(this));
        //没有评论数据
        bookCommentDetailEmptyItem = new BookCommentDetailEmptyItem();
        // The placeholder starts visible and stays so until a result with replies sets its count
        // to 0.
        bookCommentDetailEmptyItem.setCount(1);
        //脚部布局
        bookCommentFooterItem = new BookCommentLoadMoreItem();
        bookCommentFooterItem.setCount(1);

        recyclerDelegateAdapter.registerItem(detailHeaderItem).
                registerItem(bookCommentListItem).
                registerItem(bookCommentDetailEmptyItem).
                registerItem(bookCommentFooterItem);

        recyclerView.setAdapter(recyclerDelegateAdapter);
        recyclerView.addOnScrollListener(new CommentScrollListener(this));
        StatisticsManager.getInstance().onEvent("book_comment_detail_view", bookId, bookName, "");
    }

    /**
     * 加载更多
     **/
    final void loadMoreData(int index) {
        // Uses the mUserId already stored instead of reading the account again, unlike getComments
        // and writeComment.
        if (!TextUtils.isEmpty(replyID)) {
            mPresenter.
                    requestLoadMoreDetailsComment(funType, replyID, mUserId, index, mPageSize, mSortType);

        } else {
            ToastUtil.show(getString(R.string.comment_param_error));

        }
    }

    //发表评论
    final void writeComment(String message) {
        // The new reply is addressed to the shown comment's id in the book of that comment, with
        // "0" as the final argument.
        if (!TextUtils.isEmpty(replyID)) {
            mUserId = String.valueOf(GlobalApp.getInstance().getAccountData().getId());
            mPresenter.
                    writeComment(mUserId, commentBean.getBookId(), message, "" + commentBean.getCommentId(), "0");
        } else {
            ToastUtil.show(getString(R.string.comment_param_error));

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mianfeia.book.R.layout.activity_book_comment_detail);
        initSuspension();
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            // The "commentId" extra holds the whole parcelled CommentBean, not just an id.
            commentBean = intent.getParcelableExtra("commentId");

            commentUser = (AccountData) intent.getSerializableExtra("commentUser");
            bookId = intent.getStringExtra("bookID");
            bookName = intent.getStringExtra("bookName");
        }
        // Without a comment there is nothing to show or reply to, so the activity finishes before
        // any view setup or request.
        if (commentBean == null) {
            ToastUtil.show(R.string.comment_param_error);
            finish();
            return;
        } else {
            // A user passed separately in the intent overrides the user inside the parcelled
            // comment.
            if (commentUser != null) {
                commentBean.setUser(commentUser);
            }
        }
        // Built before initViews and getComments, since both the cache lookup and the requests
        // depend on it.
        replyID = replyID + commentBean.getCommentId();
        mUserId = String.valueOf(GlobalApp.getInstance().getAccountData().getId());
        initViews();
        getComments(0);
    }

    @Override
    public int getLayout() {
        // The layout is set directly with setContentView in onCreate, not through this value.
        return 0;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }


    /**
     * 评论头部布局
     **/
    private BookCommentHeaderItem detailHeaderItem;


    /**
     * 评论列表
     **/
    BookCommentDetailItem bookCommentListItem;
    /**
     * 空列表
     **/
    BookCommentDetailEmptyItem bookCommentDetailEmptyItem;
    /**
     * 加载更多
     **/
    BookCommentLoadMoreItem bookCommentFooterItem;

    /**
     * isnull true is the success path: the reply is built locally and added without fetching the
     * list again. The message is toasted in either case.
     */
    @Override
    public void replyComment(boolean isnull, long commentId, String message,
                             String userName, String createTime, String account,
                             String userId, String avatar) {
        if (isnull) {

            // A first reply turns the empty placeholder off.
            if (commentBeanList.size() == 0) {
                bookCommentDetailEmptyItem.setCount(0);

            }
            lastCommentID = 0;
            int replyCount = commentBean.getReplyCount();
            // The header total goes up by one; for example 5 becomes 6.
            commentBean.setReplyCount(++replyCount);
            //接口成功，并且评论成功，add到view中
            StatisticsManager.getInstance().onEvent("book_comment_reply", bookId, bookName, String.valueOf(commentId));
            CommentBean addCommentBean = new CommentBean();
            addCommentBean.setCreateTime(createTime);
            addCommentBean.setCommentId(commentId);
            // The reply text comes from the account parameter; message is only used for the toast.
            addCommentBean.setContent(account);
            // userId must be a decimal number; any other text makes Long.parseLong throw.
            addCommentBean.setUserId(Long.parseLong(userId));
            addCommentBean.setShowTime("刚刚");
            addCommentBean.setLikeCount(0);
            addCommentBean.setUser(GlobalApp.getInstance().getAccountData());
            boolean isCorwVip = GlobalApp.getInstance().getAccountData().isCowCardVip();
            boolean isVip = GlobalApp.getInstance().getAccountData().isValidityVip();
            // A crown-card member gets 100, which wins over a plain valid VIP (1); anyone else
            // gets 0. Values of 100 or 101 are what make convert show the crown tag.
            int userVipState = 0;
            if (isCorwVip) {
                userVipState = 100;
            } else if (isVip) {
                userVipState = 1;
            }
            addCommentBean.setVipState(userVipState);

            // The reply goes to the end of the loaded list, whatever the sort type.
            commentBeanList.add(addCommentBean);
            recyclerDelegateAdapter.notifyDataSetChanged();
            // The updated list and count are cached so reopening this comment shows the new reply.
            // This save passes true, while the page loads pass false.
            CommentCacheManager.getInstance().saveCache(
                    replyID, commentBeanList, commentBean.getReplyCount(), 1, true);
        }
        ToastUtil.show(message);
    }


    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void emptyData() {
    }

    /**
     * 加载错误
     **/
    @Override
    public void errorData(String errorMsg) {
        // With three or fewer replies loaded, or no list, an error looks like an empty thread: the
        // footer is hidden and the placeholder shown. With 4 or more loaded, the footer shows an
        // error instead.
        if (commentBeanList == null || commentBeanList.size() <= 3) {
            /**
             * 显示没有评论的时候隐藏footer
             * */
            bookCommentFooterItem.setCount(0);
            bookCommentDetailEmptyItem.setCount(1);
        } else {
            bookCommentFooterItem.setCount(1);
            bookCommentFooterItem.showError();
        }
        dismissLoading();
    }

    @Override
    public void NetWorkError() {
    }

    /**
     * 获取评论数据
     **/
    @Override
    public void resultComments(CommentItem commentList) {
        // A first page replaces everything loaded before. For example, 10 replies with a page size
        // of 10 allow more loading, while 4 do not.
        if (commentList != null && commentList.getData() != null && commentList.getData().size() > 0) {
            canLoadMore = !(commentList.getData().size() < mPageSize);
            indexCount = 1;
            // The same list object is cleared and refilled rather than replaced, so the reference
            // handed to bookCommentListItem stays current.
            commentBeanList.clear();
            commentBeanList.addAll(commentList.getData());
            bookCommentListItem.setEmptyData(false);
            bookCommentListItem.setData(commentBeanList);
            bookCommentDetailEmptyItem.setCount(0);
            bookCommentFooterItem.setCount(1);
            CommentCacheManager.getInstance().
                    saveCache(replyID, commentBeanList, commentBean.getReplyCount(), 1, false);
        } else {
            // An empty or null page hides the footer, shows the placeholder and stops further
            // loading.
            canLoadMore = false;
            bookCommentDetailEmptyItem.setCount(1);
            bookCommentListItem.setEmptyData(true);
            bookCommentListItem.setData(commentBeanList);
            bookCommentFooterItem.setCount(0);
            recyclerDelegateAdapter.setFooterStatusGone();
        }
        // Scrolls back to the top 200 ms later, after the adapter has been refreshed.
        recyclerView.postDelayed(new ScrollToTopRunnable(this), 200);
        recyclerDelegateAdapter.notifyDataSetChanged();
    }

    /**
     * 领取加载更多数据
     **/
    @Override
    public void resultLoadMoreComments(CommentItem commentList) {

        // Later pages are appended to the list and the whole list is cached again.
        if (commentList != null && commentList.getData() != null && commentList.getData().size() > 0) {
            canLoadMore = !(commentList.getData().size() < mPageSize);
            // Only a non-empty page moves the page counter forward.
            indexCount++;
            List<CommentBean> lastPageList = commentList.getData();

            commentBeanList.addAll(lastPageList);
            bookCommentListItem.setEmptyData(false);
            CommentCacheManager.getInstance().
                    saveCache(replyID, commentBeanList, commentBean.getReplyCount(), 1, false);
        } else {
            canLoadMore = false;
            recyclerDelegateAdapter.setFooterStatusLoadError();
        }
        if (!canLoadMore) {
            recyclerDelegateAdapter.setFooterStatusNoMore();
        }
        recyclerDelegateAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 没有评论
     */
    public static class BookCommentDetailEmptyItem extends FixItemT<String> {


        /**
         * A fixed row with no data binding; the activity shows or hides it by setting its count to
         * 0 or 1.
         */
        public BookCommentDetailEmptyItem() {
            super(com.mianfeia.book.R.layout.book_comment_detail_empty_item);

        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, String commentBean) {


        }

    }

    /**
     * 加载更多
     */
    public static class BookCommentLoadMoreItem extends BaseCommentItem {


        public BookCommentLoadMoreItem() {
            super(com.mianfeia.book.R.layout.book_comment_load_more_layout);
        }


        @Override
        protected void onBindViewHolder(CommentViewHolder holder) {

            // A click listener is attached each time the footer is bound, so it always holds the
            // current item.
            holder.itemView.setOnClickListener(new LoadMoreClickListener(this));
        }

        @Override
        public BaseCommentItem.ViewHolderFactory createViewHolder() {
            return new LoadMoreViewHolderFactory(this);
        }

    }

    /**
     * 评论列表
     */
    public static class BookCommentDetailItem extends CommonItem<CommentBean> {

        private boolean isEmpty;
        private String mUserId;
        String bookID;
        private String mBookAuthor;
        String mBookName;
        /**
         * Holds the nickname and content of every reply bound so far, keyed by comment id, for
         * building the quoted "@" line. A reply whose target has not been bound yet shows no
         * quote.
         */
        private LongSparseArray<CommentReferenceBean> longSparseArray;

        public BookCommentDetailItem() {
            super(com.mianfeia.book.R.layout.book_comment_detail_item);
            longSparseArray = new LongSparseArray<>();
        }

        public void setBookID(String bookID) {
            this.bookID = bookID;
        }

        public void setmUserId(String mUserId) {
            this.mUserId = mUserId;
        }


        public void setmBookAuthor(String mBookAuthor) {
            this.mBookAuthor = mBookAuthor;
        }


        public void setmBookName(String mBookName) {
            this.mBookName = mBookName;
        }


        public void setEmptyData(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, final CommentBean commentBean) {

            if (commentBean != null) {

                String nickName = commentBean.getUser() != null ? commentBean.getUser().getNickName() : "";
                String content = commentBean.getContent();
                CommentReferenceBean referenceBean = new CommentReferenceBean();
                referenceBean.setNickName(nickName);
                referenceBean.setContent(content);
                // The entry is written before the quote lookup below, so a comment that answers
                // itself finds its own entry.
                longSparseArray.put(commentBean.getCommentId(), referenceBean);


                holder.itemView.setVisibility(View.VISIBLE);
                holder.setText(com.mianfeia.book.R.id.comment, commentBean.getContent());

                boolean isSelfToComment = false;
                String nickNameStr = "";
                // The current user's own reply is labelled "我" instead of the nickname, and
                // isSelfToComment is passed to the icon click listener.
                if (commentBean.getUser() != null && !TextUtils.isEmpty(mUserId) && mUserId.equals(String.valueOf(commentBean.getUser().getId()))) {
                    nickNameStr = "我";
                    isSelfToComment = true;
                } else {
                    nickNameStr = nickName;
                }

                holder.setText(com.mianfeia.book.R.id.user_name, nickNameStr);

                TextView textView = (TextView) holder.getView(com.mianfeia.book.R.id.reference_reply);
                //在评论中增加@功能
                CommentReferenceBean commentReferenceBean = longSparseArray.get(commentBean.getReplyToId());
                if (commentReferenceBean != null) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("@");
                    String replyNick = commentReferenceBean.getNickName();
                    int start = 0;
                    int end;
                    // end covers the "@" and the nickname but not the two trailing spaces. "Tom"
                    // gives "@Tom  " with end 4, so the colour covers "@Tom". An empty nickname
                    // gives end 0 and no colour at all.
                    if (!TextUtils.isEmpty(replyNick)) {
                        String replyName = "" + replyNick + "  ";
                        spannableStringBuilder.append(replyName);
                        end = replyNick.length() + 1;
                    } else {
                        end = 0;
                    }
                    ForegroundColorSpan nickNameForegroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_1479DF));

                    String replyContent = commentReferenceBean.getContent();


                    spannableStringBuilder.append(replyContent);

                    spannableStringBuilder.setSpan(nickNameForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // A LinkMovementMethod is set on the quote view.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(ContextCompat.getColor(context, R.color.color_1479DF));

                    textView.setText(spannableStringBuilder);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                //回复次数
                holder.setText(com.mianfeia.book.R.id.tv_comment_reply_count, "回复");

                ImageView userIcon = (ImageView) holder.getView(com.mianfeia.book.R.id.user_icon);
                ImageLoader.with(userIcon).load(commentBean.getUser() != null ? commentBean.getUser().getLogo() : null, R.drawable.icon_dft_user_head);
                holder.setText(com.mianfeia.book.R.id.tv_comment_time, commentBean.getCreateTime());
                //喜欢数量
                TextView tv_comment_like = (TextView) holder.getView(com.mianfeia.book.R.id.tv_comment_like);
                tv_comment_like.setText(commentBean.getLikeCount() + "");
                //喜欢样式
                final ImageView image_comment_like = (ImageView) holder.getView(com.mianfeia.book.R.id.image_comment_like);
                // A like status of 1 draws the filled, tinted icon; any other value draws the
                // outline in grey.
                if (commentBean.getLikeStatus() == 1) {
                    image_comment_like.setImageResource(R.drawable.comment_icon_already_likes);
                    image_comment_like.setColorFilter(context.getResources().getColor(com.cysanor.mt.R.color.mfzs));
                } else {
                    image_comment_like.setColorFilter(context.getResources().getColor(R.color.gray_8e9));
                    image_comment_like.setImageResource(R.drawable.comment_icon_no_likes);
                }
                ImageView comment_top = (ImageView) holder.getView(com.mianfeia.book.R.id.comment_top);
                ImageView comment_jh = (ImageView) holder.getView(com.mianfeia.book.R.id.comment_jh);
                TextView tv_vip_tag = (TextView) holder.getView(com.mianfeia.book.R.id.tv_vip_tag);
                boolean isCorwVip = false;


                comment_top.setVisibility(commentBean.getTopFlag() == 1 ? View.VISIBLE : View.GONE);
                comment_jh.setVisibility(commentBean.getEssenceFlag() == 1 ? View.VISIBLE : View.GONE);

                // Both tags are hidden first because the holders are recycled and may still show a
                // previous row's tags.
                holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                tv_vip_tag.setVisibility(View.GONE);
                if (commentBean.getUser() != null && commentBean.getVipState() > 0) {
                    tv_vip_tag.setVisibility(View.VISIBLE);
                    // Any positive state shows the VIP tag; 100 or 101 also shows the crown tag
                    // and marks the row as crown VIP for the icon click.
                    if (commentBean.getVipState() == 100 || commentBean.getVipState() == 101) {
                        holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.VISIBLE);
                        isCorwVip = true;
                    }
                } else {
                    tv_vip_tag.setVisibility(View.GONE);
                    holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                }
                // Final copies are needed because the values are handed to listener objects
                // created just below.
                final boolean finalIsSelfToComment = isSelfToComment;
                final boolean finalIsCorwVip = isCorwVip;
                userIcon.setOnClickListener(new UserIconClickListener(this, commentBean, finalIsSelfToComment, finalIsCorwVip));
                holder.setOnClickListener(com.mianfeia.book.R.id.comment_like_layout, new LikeClickListener(this, commentBean, image_comment_like, tv_comment_like));
                // New listeners are built on every bind so each one holds the comment now shown in
                // this row.
                holder.itemView.setOnClickListener(new ItemClickListener(this, commentBean));
            }
        }

        CommentClickListener commentBack;

        public void setCommentBack(CommentClickListener commentBack) {
            this.commentBack = commentBack;
        }

        ThumbClickListener thumbBack;

        public void setThumbBack(ThumbClickListener thumbBack) {
            this.thumbBack = thumbBack;
        }

        //回复时的回调
        public interface CommentClickListener {
            void onCommentClick(CommentBean commentBean);
        }

        public interface ThumbClickListener {
            void onThumbClick(CommentBean commentBean, boolean liked);
        }

    }

    /**
     * 创建表头
     */
    public static class BookCommentHeaderItem extends FixItemT<CommentBean> {

        String bookID;


        private String mUserId;
        String bookName;

        public BookCommentHeaderItem() {
            super(com.mianfeia.book.R.layout.book_comment_detail_header);
            // The user id is read once, when the header item is constructed.
            mUserId = GlobalApp.getInstance().getUserId() + "";
        }

        public void setBookId(String bookID) {
            this.bookID = bookID;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        @Override
        protected void convert(CommentViewHolder holder, int position, int viewType, final CommentBean commentBean) {
            if (commentBean != null) {
                holder.setText(com.mianfeia.book.R.id.comment, commentBean.getContent());
                holder.setText(com.cysanor.oppo.R.id.date, commentBean.getCreateTime());

                TextView thumbNumsTextView = (TextView) holder.getView(com.mianfeia.book.R.id.like_number);
                thumbNumsTextView.setText(String.valueOf(commentBean.getLikeCount()));
                // The reply total is shown in brackets, e.g. 6 becomes "(6条)".
                holder.setText(com.mianfeia.book.R.id.total_reply, "(" + String.valueOf(commentBean.getReplyCount()) + "条)");

                ImageView thumbImageView = (ImageView) holder.getView(com.mianfeia.book.R.id.image_comment_like);
                // The liked state is compared with the THUMBUP constant here, while the reply rows
                // compare with the literal 1.
                if (commentBean.getLikeStatus() == CommentConstants.THUMBUP_STATUS.THUMBUP.value) {
                    thumbImageView.setImageResource(R.drawable.comment_icon_already_likes);
                    thumbImageView.setColorFilter(context.getResources().getColor(com.cysanor.mt.R.color.mfzs));

                } else {
                    thumbImageView.setColorFilter(context.getResources().getColor(R.color.gray_8e9));
                    thumbImageView.setImageResource(R.drawable.comment_icon_no_likes);

                }

                AccountData accountData = commentBean.getUser();

                // Name, avatar, VIP tags and the icon click are bound only when the comment has a
                // user; otherwise the header keeps whatever those views already show.
                if (accountData != null) {

                    boolean isSelfToComment = false;
                    String nickName = "";
                    if (!TextUtils.isEmpty(mUserId) && mUserId.equals(String.valueOf(commentBean.getUser().getId()))) {
                        nickName = "我";
                        isSelfToComment = true;
                    } else {
                        nickName = commentBean.getUser().getNickName();
                    }

                    holder.setText(com.mianfeia.book.R.id.user_name, nickName);


                    ImageView userIcon = (ImageView) holder.getView(com.mianfeia.book.R.id.user_icon);

                    ImageLoader.with(userIcon).load(commentBean.getUser().getLogo(), R.drawable.icon_dft_user_head);

                    TextView tv_vip_tag = (TextView) holder.getView(com.mianfeia.book.R.id.tv_vip_tag);

                    boolean isCorwVip = false;
                    if (commentBean.getUser() != null) {

                        if (commentBean.getVipState() > 0) {
                            tv_vip_tag.setVisibility(View.VISIBLE);
                            // 100 and 101 add the crown tag on top of the VIP tag, as in the reply
                            // rows.
                            if (commentBean.getVipState() == 100 || commentBean.getVipState() == 101) {
                                holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.VISIBLE);
                                isCorwVip = true;
                            }
                        } else {
                            tv_vip_tag.setVisibility(View.GONE);
                            holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                        }
                    } else {
                        tv_vip_tag.setVisibility(View.GONE);
                        holder.setVisibility(com.mianfeia.book.R.id.tv_crow_vip_tag, View.GONE);
                    }

                    final boolean finalIsSelfToComment = isSelfToComment;
                    final boolean finalIsCorwVip = isCorwVip;
                    userIcon.setOnClickListener(new HeaderUserIconClickListener(this, commentBean, finalIsSelfToComment, finalIsCorwVip));
                }
                ImageView nices = (ImageView) holder.getView(com.mianfeia.book.R.id.nice_comment);
                ImageView hotComment = (ImageView) holder.getView(com.mianfeia.book.R.id.hot_comment);
                // topFlag and essenceFlag of 1 show their badges; any other value hides them.
                nices.setVisibility(commentBean.getTopFlag() == 1 ? View.VISIBLE : View.GONE);
                hotComment.setVisibility(commentBean.getEssenceFlag() == 1 ? View.VISIBLE : View.GONE);
                // The like listener gets the icon and count views so a click can update them in
                // place.
                holder.setOnClickListener(com.mianfeia.book.R.id.comment_like_layout, new HeaderLikeClickListener(this, commentBean, thumbImageView, thumbNumsTextView));

            }

        }
    }


}
