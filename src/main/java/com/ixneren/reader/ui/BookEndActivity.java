/*
 * Shows the screen reached after finishing a book. The book id, name and author come from the
 * launching Intent, and a recommendation request then fills a status line and two rows of at most
 * three book covers. A horizontal rating list opens a comment dialog, which calls back
 * onSubmitComment or onSaveDraft; submitted scores are posted through CommentManager, and its
 * callbacks hide the loading indicator. The chosen rating position is restored from
 * ReadPositionStore in onCreate and saved back in onDestroy. The book info from the reply is kept
 * in thisBookInfo and reused to build the share payload.
 */
package com.ixneren.reader.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.net.http.client.RequestFactory;

import com.bumptech.glide.request.transition.Transition;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.index.entity.BookRecommendBean;
import com.ixneren.reader.ui.util.FontStyleUtil;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.util.BitmapCache;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.ReadPositionStore;
import com.ixneren.readerapi.comment.CommentDialogFragment;
import com.ixneren.readerapi.comment.CommentManager;
import com.ixneren.readerapi.comment.view.RatingAdapter;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.common.util.image.GlideSimpleTarget;
import com.common.util.image.ImageLoaderHelper;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.base.okutil.request.PostRequest;
import com.cysanor.freebook.common.JsonCallback;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

/**
 * @desc 书籍结束
 */
public class BookEndActivity extends AnalyticsSupportedActivity implements CommentDialogFragment.CommentDialogListener, CommentManager.CommentListener, View.OnClickListener {
    private static final String TAG = "BookEndActivity";
    /**
     * Intent extra keys read in onCreate; if a launcher leaves BOOK_ID_KEY empty, the screen shows
     * an error toast and closes at once.
     */
    public static final String BOOK_ID_KEY = "key_book_id";
    public static final String BOOK_NAME_KEY = "key_book_NAME";
    public static final String BOOK_AUTHOR_KEY = "key_book_author";


    private TitleBarView titleBar;
    private LinearLayout contentLayout;
    private TextView bookStateText;
    private TextView lookOtherButton; //推荐的图书文字
    private LinearLayout recommendLayout; //推荐的图书
    private TextView otherBookText; //作者其他图书文字
    private LinearLayout authorBooksLayout; //作者其它图书
    private EmptyView emptyView;
    private TextView shareButton;
    /**
     * Computed once in onCreate from the screen width and applied to every item built in
     * fillBookList, and also used in the item margin.
     */
    private int coverWidth; //封面图宽
    private int coverHeight; //封面图高
    String bookId;
    private String bookName;
    private String bookAuthor;
    private RecyclerView ratingRecyclerView;
    RatingAdapter ratingAdapter;
    /**
     * Draft text handed to the comment dialog as "EDIT"; set by onSaveDraft and cleared by
     * onSubmitComment.
     */
    private String commentContent;
    /**
     * -1 means no rating chosen yet, which onSubmitComment turns into a score of 0.
     */
    private int clickPosition = -1;
    /**
     * Becomes "book_" plus the book id in showCommentDialog; it is the post target, and it is also
     * the fallback text when a submitted comment is empty.
     */
    private String commentTarget = "book_";
    /**
     * Sort and function types are passed unchanged to every postComment call.
     */
    private int sortType = CommentConstants.SORT_TYPE.HOT_TYPE.value;
    private int funType = CommentConstants.FUN_TYPE.DETAIL_TYPE.value;
    /**
     * Stays null until a successful recommendation reply; the share tracking and cloneShareEntry
     * check it.
     */
    private BookRecommendBean.DataBean.ThisBookInfoBean thisBookInfo;
    /**
     * Builds the share payload from the loaded book info, with the title wrapped in 《》, so a book
     * named X gives 《X》; returns null before a reply arrives, and the share Intent then carries a
     * null "content_value" extra.
     */
    private ContentValues cloneShareEntry() {
        if (thisBookInfo != null) {
            ContentValues contentValues = new ContentValues();
            String shareTitle = "《" + thisBookInfo.getBookName() + "》";
            String bookDetailUrl = UrlManager.getShareLandingUrl(thisBookInfo.getBookId());
            contentValues.put("share_title", shareTitle);
            contentValues.put("share_desc", thisBookInfo.getIntroduction());
            contentValues.put("share_contenturl", thisBookInfo.getBookImg());
            contentValues.put("share_targeturl", bookDetailUrl);
            // Uses the Intent's book id, not the id from the reply.
            contentValues.put("share_bookId", bookId);
            contentValues.put("share_bookName", thisBookInfo.getBookName());
            contentValues.put("share_bookAuthor", thisBookInfo.getAuthorName());
            return contentValues;
        }
        return null;
    }

    @Override
    public void doGotComments(boolean success, int requestSource, List<CommentBean> list) {
        // Only hides the loading indicator; the comment list is not used on this screen.
        dismissLoading();
    }

    @Override
    public void doThumbupOrNoComment(boolean success, int commentId, String type) {
    }

    @Override
    public void doPosted(boolean success, String targetId, String getCommentContent, String fromUser, String toUser) {
        // Hides the loading indicator started in onSubmitComment, whether the post succeeded or
        // not.
        dismissLoading();
    }

    @Override
    public void doWriteComment(boolean success, int position, String msg) {
        // Shows the message returned with the write result, then hides the loading indicator.
        ToastUtil.showShortToast(msg);
        dismissLoading();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the share button is handled. The share event is logged only once book info has
        // loaded, but the share screen opens either way.
        switch (v.getId()) {
            case R.id.tv_book_end_share:
                if (thisBookInfo != null){
                    EventLogger.getInstance().trackBookEvent("shareBook", thisBookInfo.getBookId(), thisBookInfo.getBookName(),
                            thisBookInfo.getAuthorName(), "完结页");
                }
                Intent intentSocialActivity = new Intent(BookEndActivity.this, SocialShareActivity.class);
                intentSocialActivity.putExtra("share", "bookEnd");
                intentSocialActivity.putExtra("content_value",cloneShareEntry());
                startActivity(intentSocialActivity);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            default:
        }
        // Click tracking runs for every click, after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra(BOOK_ID_KEY);
        bookName = getIntent().getStringExtra(BOOK_NAME_KEY);
        bookAuthor = getIntent().getStringExtra(BOOK_AUTHOR_KEY);
        // Leaves before setContentView, so no views or adapter exist; the null check in onDestroy
        // covers this path.
        if (TextUtils.isEmpty(bookId)) {
            ToastUtil.showShortToast(R.string.txt_server_data_error);
            finish();
            return;
        }
        // Cover width is 26.1% of the screen width, and the height is 1.446 times that; for
        // example, 1080 px gives 281 px wide and 406 px tall.
        coverWidth = (int) ((int) ScreenUtils.getScreenSize().first * 0.261f); //根据屏幕宽度计算封面图宽度
        coverHeight = (int) (coverWidth * 1.446f);
        setContentView(R.layout.activity_book_end);
        initSuspension();
        // Registers for comment callbacks so the loading indicator can be hidden after a post;
        // onDestroy removes the listener.
        CommentManager.getInstance().addListener(this);
        titleBar = findViewById(R.id.title_bar_view);
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setTitle("图书推荐");
        ratingRecyclerView = (RecyclerView) findViewById(R.id.rating_recycleview);
        contentLayout = findViewById(R.id.layout_content);
        bookStateText = findViewById(R.id.tv_book_state);
        lookOtherButton = findViewById(R.id.tv_book_end_look_other);
        FontStyleUtil.applyFontStyle(lookOtherButton);
        recommendLayout = findViewById(R.id.layout_recommend);
        otherBookText = findViewById(R.id.tv_book_end_other_book);
        FontStyleUtil.applyFontStyle(otherBookText);
        authorBooksLayout = findViewById(R.id.ll_book_end_other_book);
        shareButton = findViewById(R.id.tv_book_end_share);
        shareButton.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        // Tapping the empty view retries the recommendation load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecommendations(bookId);
            }
        });
        // One rating item is shown for each label in the string array.
        String[] siteLabels = getResources().getStringArray(R.array.rating_text_array);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ratingRecyclerView.setLayoutManager(manager);
        ratingAdapter = new RatingAdapter(BookEndActivity.this);
        ratingAdapter.setData(Arrays.asList(siteLabels));
        ratingRecyclerView.setAdapter(ratingAdapter);

        // Null when no position has been stored for this book, and then no rating is preselected.
        Integer lastPosition = ReadPositionStore.getPosition(bookId);
        AppLogger.debug(TAG, lastPosition + "");
        ratingAdapter.setItemListener(new RatingAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                showCommentDialog(position);
            }
        });
        if (lastPosition != null) {
            ratingAdapter.setClickPosition(lastPosition,false);
        }
        // First load; the same method is used for retries from the empty view.
        loadRecommendations(bookId);
    }

    @Override
    protected void onDestroy() {
        // Saves the adapter's last rating position under the book id, and onCreate restores it
        // next time this book's end screen opens.
        super.onDestroy();
        if (ratingAdapter != null) {
            ReadPositionStore.savePosition(bookId, ratingAdapter.getLastPosition());
        }
        CommentManager.getInstance().removeListener(this);
    }

    private void showCommentDialog(int position) {
        // Reports the statistic and fixes the comment target before opening the dialog with the
        // current draft and the tapped rating position.
        StatisticsManager.getInstance().report(bookId, "5044", "1-1");
        commentTarget = "book_" + bookId;
        if (!TextUtils.isEmpty(bookId)) {
            CommentDialogFragment dialogFragment = new CommentDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("EDIT", commentContent);
            bundle.putInt("POSITION", position);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
        }
    }


    /**
     * Posts the book id field and the app's cnid to the book-end recommendation URL and updates
     * the views from the reply.
     */
    private void requestRecommendations(String bookId) {
        PostRequest postRequest = RequestFactory.post(
                UrlManager.UrlType.bookEndRecommend().toString());
        // Sends the field this.bookId; callers pass that same field as the parameter.
        postRequest.params("bookId", this.bookId, new boolean[0]);
        postRequest.params("cnid", GlobalApp.getInstance().getCnid(), new boolean[0]);
        postRequest.execute(new JsonCallback<BookRecommendBean>() {
            @Override
            public void onError(Response<BookRecommendBean> response) {
                // On failure the content is hidden and the no-data empty view is shown.
                super.onError(response);
                emptyView.show(EmptyView.EmptyViewType.NO_DATA);
                contentLayout.setVisibility(View.GONE);
                dismissLoading();
            }

            @Override
            public void onFinish() {
                // Runs after every outcome, so the loading indicator is hidden whatever the reply.
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(Response<BookRecommendBean> response) {
                // Drops the reply if the activity is already closing, so no views are touched.
                if (isFinishing()) {
                    return;
                }
                BookRecommendBean bookRecommendBean = response.body();
                // A reply is used only when its code is 0 and its data is not null; any other
                // reply shows the no-data view.
                if (bookRecommendBean != null && bookRecommendBean.getCode() == 0 && bookRecommendBean.getData() != null) {
                    // The "everyone is reading" row is shown only with at least three books. With
                    // two it is hidden, although fillBookList still fills the hidden layout.
                    if (bookRecommendBean.getData().getOtherBookInfo() == null || bookRecommendBean.getData().getOtherBookInfo().size() < 3) {
                        lookOtherButton.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.GONE);
                    } else {
                        lookOtherButton.setVisibility(View.VISIBLE);
                        recommendLayout.setVisibility(View.VISIBLE);
                    }
                    // The same-author row needs at least one book.
                    if (bookRecommendBean.getData().getAuthorOtherBooks() == null || bookRecommendBean.getData().getAuthorOtherBooks().size() < 1) {
                        otherBookText.setVisibility(View.GONE);
                        authorBooksLayout.setVisibility(View.GONE);
                    } else {
                        otherBookText.setVisibility(View.VISIBLE);
                        authorBooksLayout.setVisibility(View.VISIBLE);
                    }
                    // Kept for the share button and cloneShareEntry.
                    thisBookInfo = bookRecommendBean.getData().getThisBookInfo();
                    updateBookState(bookRecommendBean.getData().getThisBookInfo());
                    fillBookList(bookRecommendBean.getData().getOtherBookInfo(), recommendLayout, "大家都在看");
                    fillBookList(bookRecommendBean.getData().getAuthorOtherBooks(), authorBooksLayout, "同作者推荐");
                    emptyView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // Reports the page statistic once the content is visible, using the same code
                    // that getPtf returns.
                    StatisticsManager.getInstance().report(bookId, "5001", "2-3");
                } else {
                    emptyView.show(EmptyView.EmptyViewType.NO_DATA);
                    contentLayout.setVisibility(View.GONE);
                    dismissLoading();
                }
            }
        });
    }

    /***
     *  Description 提交评分评论
     *  @param content
     */
    @Override
    public void onSubmitComment(String content, int position) {
        // Clears the draft so the next dialog opens empty, and marks the chosen rating in the list
        // before posting.
        AppLogger.debug(TAG, content);
        commentContent = "";
        if (ratingAdapter != null){
            ratingAdapter.setClickPosition(position, false);
        }

        clickPosition = position;
        if (ScreenUtils.isNetworkAvailable()) {
            AppLogger.info(TAG, clickPosition + "before");
            // Position -1 (none chosen) gives score 0, and any other position adds 1; for example,
            // position 3 gives score 4.
            int score = clickPosition < 0 ? 0 : clickPosition + 1;
            AppLogger.info(TAG, score + "after");
            showLoading(getString(R.string.comment_posting));
            String userId = String.valueOf(GlobalApp.getInstance().getAccountData().getId());
            // An empty comment is replaced by the target, so book id 42 posts "book_42" as its
            // text.
            if (TextUtils.isEmpty(content)) {
                content = commentTarget;
            }
            EventLogger
                    .getInstance()
                    .trackCommentEvent("contentComment", bookId, bookName, bookAuthor, "end_recommend", commentTarget, "");
            // The loading indicator shown above is hidden later by doPosted or doWriteComment.
            CommentManager.getInstance().postComment(funType, sortType, commentTarget, userId, "0", content, String.valueOf(score));
        } else {
            // Without a network nothing is posted, but the draft has already been cleared.
            ToastUtil.showShortToast(R.string.live_no_net);
        }
    }

    @Override
    public void onSaveDraft(String content, int clickPosition) {
        // Keeps the unsent text and rating so the next dialog opens with them, and reflects the
        // rating in the list.
        commentContent = content;
        this.clickPosition = clickPosition;
        if (ratingAdapter != null) {
            ratingAdapter.setClickPosition(clickPosition,false);
        }
    }

    private void updateBookState(BookRecommendBean.DataBean.ThisBookInfoBean bookInfoBean) {
        if (bookInfoBean == null) {
            return;
        }
        // Status "03" selects the first end-state string and any other value selects the second; a
        // null book info leaves the text unchanged.
        if (TextUtils.equals("03", bookInfoBean.getBookStatue())) {
            bookStateText.setText(getResources().getString(R.string.book_end_state_1));
        } else {
            bookStateText.setText(getResources().getString(R.string.book_end_state_2));
        }
    }

    private void loadRecommendations(String bookId) {
        // Without a network only the no-network empty view is shown, and the content layout's
        // visibility is left as it was.
        if (ScreenUtils.isNetworkAvailable()) {
            showLoading();
            requestRecommendations(bookId);
        } else {
            emptyView.show(EmptyView.EmptyViewType.NO_NET);
        }
    }

    private void fillBookList(List<BookRecommendBean.DataBean.OtherBookInfoBean> bookList,
                              LinearLayout container, String recommendPosition) {
        // The container is cleared first so a reload does not add duplicates; an empty or null
        // list leaves it empty and logs no view event.
        container.removeAllViews();
        if (bookList == null || bookList.isEmpty()) {
            return;
        }
        EventLogger.getInstance().trackPositionView("RecommendedPositonView", "", recommendPosition, new String[]{"", "bookend"});
        // At most three books are shown, so a list of five shows the first three.
        for (int i = 0; i < (bookList.size() > 3 ? 3 : bookList.size()); i++) {
            final BookRecommendBean.DataBean.OtherBookInfoBean bookBean = bookList.get(i);
            // Inflated without a parent; the layout params are supplied when the item is added to
            // the container.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_book_end_books, null);
            ImageView coverView = itemView.findViewById(R.id.iv_book_cover);
            TextView bookName = itemView.findViewById(R.id.tv_book_name);
            TextView extraInfo = itemView.findViewById(R.id.tv_book_author);
            // The cover, title and extra-info views all get the cover width so the text lines up
            // under each cover.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
            layoutParams.width = coverWidth;
            layoutParams.height = coverHeight;
            coverView.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams nParams = (LinearLayout.LayoutParams) bookName.getLayoutParams();
            nParams.width = coverWidth;
            bookName.setLayoutParams(nParams);
            LinearLayout.LayoutParams aParams = (LinearLayout.LayoutParams) extraInfo.getLayoutParams();
            aParams.width = coverWidth;
            extraInfo.setLayoutParams(aParams);
            // A cached bitmap is reused unless it is missing or recycled.
            Bitmap bookCoverBitmap = BitmapCache.getBitmap(bookBean.getBookImg());
            if (bookCoverBitmap == null || bookCoverBitmap.isRecycled()) {
                // Shows the default bitmap at once; a network load starts only when the image URL
                // is non-empty.
                coverView.setTag(bookBean.getBookImg());
                coverView.setImageBitmap(BitmapCache.getDefaultBitmap());
                if (!TextUtils.isEmpty(bookBean.getBookImg())) {
                    ImageLoaderHelper
                            .with(coverView)
                            .load(bookBean.getBookImg(), new GlideSimpleTarget<Bitmap>(coverView, bookBean.getBookImg()) {

                                @Override
                                public void onGlideResourceReady(ImageView imageViewTag, String url, Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (!TextUtils.isEmpty(url) && resource != null && !resource.isRecycled()) {
                                        // The loaded bitmap goes into the cache, and the bitmap
                                        // the cache returns is the one displayed.
                                        resource = BitmapCache.cacheBitmap(url, resource);
                                        if (imageViewTag != null) {
                                            imageViewTag.setImageBitmap(resource);
                                        }
                                    }
                                }
                            });
                }
            } else {
                coverView.setImageBitmap(bookCoverBitmap);
            }
            bookName.setText(bookBean.getBookName());
            // Without a read percentage the popularity is shown. A value containing a dot gets the
            // 万 unit, so "1.5" shows "1.5万人气值" and "800" shows "800人气值".
            if (TextUtils.isEmpty(bookBean.getReadPercent())){
                extraInfo.setText(bookBean.getPopularity().contains(".") ? bookBean.getPopularity() + "万人气值" : bookBean.getPopularity() + "人气值");
            }else{
                extraInfo.setText(bookBean.getReadPercent()+"读过");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query string carries the fixed position "bookend", the row label as the
                    // recommend type, ptf "bookend" and an empty ptf type; opening the detail
                    // screen then finishes this one.
                    String params = BookManager.PARAM_FROM_POSITION_TAG + "=bookend"
                            + "&" + BookManager.PARAM_RECOMMEND_TYPE + "=" + recommendPosition
                            + "&" + BookManager.PARAM_PTF + "=" + "bookend"
                            + "&" + BookManager.PARAM_PTF_TYPE + "=" + "";
                    GlobalApp.getInstance().openBookDetail(BookEndActivity.this, bookBean.getBookId(), params);
                    BookEndActivity.this.finish();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Every shown item except the last shown one gets a right margin. The margin is the screen
            // width minus three covers and 32dp, split over two gaps. For example, 1080 − 843 − 96
            // (32dp at density 3) = 141, so the margin is 70.
            if (i != Math.min(bookList.size(), 3) - 1) {
                int margin = ((int)ScreenUtils.getScreenSize().first - (coverWidth * 3) - ScreenUtils.dip2px(32)) / 2 ;
                params.setMargins(0, 0, margin, 0);
            }
            container.addView(itemView, params);
        }
    }

    @Override
    protected String getPtf() {
        // The same code is reported by the statistics call after a successful load.
        return "5001";
    }

    @Override
    public String getPageId() {
        return "BookEndActivity";
    }
}
