/*
 * Screen where the user writes and posts a comment. Once the window gains focus, a bottom edit
 * panel slides in over a fading background; its height is set from the screen height and shrinks
 * while the soft keyboard covers it. Submitting checks the text and network, shows loading and
 * sends through CommentManager, as a book comment when topicId starts with "book_" and otherwise
 * as a chapter comment. The activity listens to CommentManager and closes on a matching success,
 * first reporting any pending reward task. finish is overridden to play the hide animation before
 * the activity really closes.
 */
package com.ixneren.readerapi.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneren.dbservice.aidl.EarnIntegralItem;
import com.ixneren.reader.ui.AnalyticsSupportedActivity;
import com.ixneren.reader.ui.dialog.SampleConfirmDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.TaskRewardHelper;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.util.EarnMoneyUtil.EarnIntegralManager;
import com.ixneren.readerapi.comment.bean.ChapterCommentItem;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

import java.util.List;

/**
 * 发表评论界面
 */
@SuppressLint("SetTextI18n")
public class PostChapterCommentActivity extends AnalyticsSupportedActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, CommentManager.CommentListener {

    /**
     * Used only for the counter text "n/200"; submitComment does not check this length.
     */
    private static final int MAX_COMMENT_LENGTH = 200;

    /**
     * A taskId of -1, or any value of 0 or less, means no reward task is reported after posting.
     */
    public static Intent createIntent(Context context, String bookId, String chapterId, int taskId) {
        Intent it = new Intent(context, PostChapterCommentActivity.class);
        it.putExtra("bookId", bookId);
        it.putExtra("chapterId", chapterId);
        it.putExtra("taskId", taskId);
        return it;
    }

    /**
     * Chapter comment from the reader panel: topicId is "chapter_<book>_<chapter>".
     */
    public static Intent newIntent(Context context, String bookId, String chapterId, int commentId, String topicId,
                                   String chapterValue, String chapterTitle, String from) {
        // Adds commentId, topicId and from on top of the base extras, with taskId -1.
        Intent it = createIntent(context, bookId, chapterId, -1);
        it.putExtra("commentId", commentId);
        it.putExtra("topicId", topicId);
        it.putExtra("from", from);
        return it;
    }

    /**
     * Book comment from the reader panel: topicId is "book_<book>"; posted with the book-comment
     * form of CommentManager.postComment.
     */
    public static Intent newIntent(Context context, String bookId, int commentId, int commentType, int sortType, int funType,
                                   String topicId, String chapterValue, String chapterTitle, String from) {
        // Book comments use chapterId "0", so onCreate's non-empty check passes and onPostResult
        // can still match the ids.
        Intent it = newIntent(context, bookId, "0", commentId, topicId, chapterValue, chapterTitle, from);
        it.putExtra("commentType", commentType);
        it.putExtra("sortType", sortType);
        it.putExtra("funType", funType);
        return it;
    }

    /**
     * Book comment from the detail page; taskId is the reward task (see createIntent).
     */
    public static Intent newIntent(Context context, String bookId, int taskId, int commentType, int sortType, int funType,
                                   String topicId, String sContext, String sItemSetID, String sSenceId, String bookName,
                                   String author, String from) {
        // Passes -1 as commentId, then overwrites the taskId -1 from createIntent with the real
        // task id.
        Intent it = newIntent(context, bookId, -1, commentType, sortType, funType, topicId, null, null, from);
        it.putExtra("taskId", taskId);
        it.putExtra("bookName", bookName);
        it.putExtra("author", author);
        return it;
    }

    private int taskId;
    private String bookId;
    private String chapterId;
    /** "book_<id>" for a book comment (posted to the book's comments), else a chapter comment */
    private String topicId;

    private EditText editText;
    private TextView countView;
    private View bgView;

    private View decorView;
    private View editLayout;
    /**
     * These layout params are changed in place by adjustEditLayout, followed by requestLayout.
     */
    private FrameLayout.LayoutParams editLayoutParams;
    private int screenHeight;
    /**
     * The top margin is fixed in onCreate, while editHeight is recomputed when the screen height
     * changes.
     */
    private int editTopMargin;
    private int editHeight;

    private Animation editSlideInAnim;
    private Animation bgFadeInAnim;

    /**
     * -1 until the first global layout records the visible height as a baseline.
     */
    private int lastVisibleHeight = -1;

    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit; for example, 35 characters shows "35/200".
            countView.setText(s.length() + "/" + MAX_COMMENT_LENGTH);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= 1024;
        getWindow().setAttributes(params);

        setContentView(R.layout.act_post_chapter_comment_layout);
        // The panel takes 80% of the screen height and is pushed down by the other 20%; for
        // example, a height of 2000 gives a 1600 panel with a 400 top margin.
        Pair<Float, Integer> screenPair = NetworkUtils.getScreenSize();
        screenHeight = screenPair.second;
        editHeight = (int) (screenPair.second * 0.8);
        editTopMargin = screenPair.second - editHeight;

        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        taskId = getIntent().getIntExtra("taskId", -1);
        topicId = getIntent().getStringExtra("topicId");

        // Missing ids close the screen before any view is set up; finish and onPause detect this
        // through their null view fields.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            ToastUtil.showToast(R.string.comment_param_error);
            finish();
            return;
        }

        bgView = findViewById(R.id.chapter_comment_bg_view);
        // The background starts transparent and the panel hidden until showEditPanel runs.
        bgView.setAlpha(0f);

        editLayout = findViewById(R.id.chapter_comment_edit_ll);
        editLayout.setVisibility(View.GONE);
        editLayoutParams = (FrameLayout.LayoutParams) editLayout.getLayoutParams();
        editLayoutParams.height = editHeight;
        editLayoutParams.topMargin = editTopMargin;
        editLayout.requestLayout();
        editText = (EditText) findViewById(R.id.chapter_comment_edit_view);
        editText.addTextChangedListener(countWatcher);
        countView = (TextView) findViewById(R.id.chapter_comment_txt_count_view);
        countView.setText("0/" + MAX_COMMENT_LENGTH);

        decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        findViewById(R.id.chapter_comment_cancel_btn).setOnClickListener(this);
        findViewById(R.id.chapter_comment_post_btn).setOnClickListener(this);

        // Registered so onPostResult and doWriteComment receive CommentManager results; onPause
        // removes it only when the screen is finishing.
        CommentManager.getInstance().addListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs 100 ms after focus arrives; showEditPanel ignores later calls once the panel is
        // visible, so regaining focus does not replay the animation.
        if (hasFocus) {
            editLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEditPanel();
                }
            }, 100);
        }
    }

    @Override
    protected boolean isStatusBarTinted() {
        return false;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 参数错误时界面未初始化，无需释放
        if (this.isFinishing() && editText != null) {
            editText.removeTextChangedListener(countWatcher);
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            CommentManager.getInstance().removeListener(this);
        }
    }

    private void showEditPanel() {
        if (editLayout.getVisibility() != View.VISIBLE) {
            if (editSlideInAnim == null) {
                editSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
            }
            if (bgFadeInAnim == null) {
                bgFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_fade_in);
                bgFadeInAnim.setDuration(200);
                bgFadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Alpha is set to 1 so the background stays visible after the fade-in
                        // animation ends.
                        bgView.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            editLayout.setVisibility(View.VISIBLE);
            editLayout.setAnimation(editSlideInAnim);
            bgView.startAnimation(bgFadeInAnim);

            // Focus and the soft keyboard are requested 400 ms later, after the slide-in has
            // started.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    NetworkUtils.showSoftInput(PostChapterCommentActivity.this, editText);
                }
            }, 400);
        }
    }

    private void hideEditPanel() {
        // Both views animate out, and super.finish runs only when the panel's slide-out ends,
        // followed by the transition override.
        bgView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_fade_out));

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                editLayout.setVisibility(View.GONE);
                PostChapterCommentActivity.super.finish();
                overridePendingTransition(R.anim.anim_myself, R.anim.anim_myself);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        editLayout.startAnimation(animation);
    }

    @Override
    protected void applyPendingTransition() {
        overridePendingTransition(R.anim.anim_myself, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chapter_comment_cancel_btn:
                // Cancel behaves like Back, including the discard confirmation.
                onBackPressed();
                break;

            case R.id.chapter_comment_post_btn:
                submitComment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Non-blank input asks for confirmation first; confirming calls finish, which plays the
        // hide animation.
        String input = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            SampleConfirmDialog.create(getString(R.string.comment_give_up_input_title), getString(R.string.comment_give_up_input),
                    getString(R.string.txt_cancel), getString(R.string.txt_sure),
                    getResources().getColor(R.color.gray_cc), getResources().getColor(R.color.gray_cc),
                    new SampleConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            PostChapterCommentActivity.this.finish();
                        }
                    }).show(this);
        } else {
            super.onBackPressed();
        }
    }

    private void submitComment() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.comment_not_input);
            return;
        }

        // At least 10 characters are required after trimming; for example, "   great   " trims to
        // 5 and is rejected.
        if (content.length() < 10) {
            ToastUtil.showToast(R.string.comment_input_is_short);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.live_no_net);
            return;
        }

        NetworkUtils.hideSoftInput(this, editText);
        showLoading(getString(R.string.comment_posting));
        // Book comments use the seven-argument postComment with the funType and sortType extras
        // (default 1), reply id "0" and the score extra (default 0), and their result comes back
        // through doWriteComment. Chapter comments report back through onPostResult.
        if (topicId != null && topicId.startsWith("book_")) {
            CommentManager.getInstance().postComment(getIntent().getIntExtra("funType", 1), getIntent().getIntExtra("sortType", 1), topicId,
                    String.valueOf(GlobalApp.getInstance().getMyUserId()), "0", content, String.valueOf(getIntent().getIntExtra("score", 0)));
        } else {
            CommentManager.getInstance().postComment(bookId, chapterId, content);
        }
    }

    @Override
    public void doWriteComment(boolean success, int count, String msg) {
        // Maps the book-comment result onto onPostResult using this screen's own ids so its id
        // check passes; the message is kept only on failure.
        onPostResult(success, bookId, chapterId, success ? null : msg);
    }

    @Override
    public void onGlobalLayout() {
        adjustEditLayout();
    }

    private void adjustEditLayout() {
        int frameHeight = getVisibleFrameHeight();
        // The first layout only records the baseline height.
        if (lastVisibleHeight == -1) {
            lastVisibleHeight = frameHeight;
        } else {
            Pair<Float, Integer> screenPair = NetworkUtils.getScreenSize();
            // When the screen height changes, the panel height is recomputed so that the top
            // margin stays the same.
            if (screenHeight != screenPair.second) {
                screenHeight = screenPair.second;
                editLayoutParams.height = screenHeight - editTopMargin;
                editHeight = editLayoutParams.height;
                editLayout.requestLayout();
            }

            if (frameHeight != lastVisibleHeight) {
                int fullHeight = decorView.getRootView().getHeight();
                int keyboardHeight = fullHeight - frameHeight;

                // The keyboard counts as shown when the hidden part is more than a quarter of the
                // root height. For example, root 2000 and frame 1200 give 800 > 500, so the panel
                // shrinks from 1600 to 800; a frame of 1950 hides only 50, so the panel returns to
                // 1600.
                if (keyboardHeight > (fullHeight / 4)) {
                    editLayoutParams.height = editHeight - keyboardHeight;
                    editLayout.requestLayout();
                } else {
                    editLayoutParams.height = editHeight;
                    editLayout.requestLayout();
                }
                lastVisibleHeight = frameHeight;
            }

        }
    }

    @Override
    public void finish() {
        // 参数错误时界面未初始化，直接关闭
        if (editLayout == null) {
            super.finish();
            return;
        }
        hideEditPanel();
    }

    private int getVisibleFrameHeight() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The visible frame leaves out the part of the window covered by the soft keyboard, so its
        // height drops while the keyboard is shown.
        return rect.bottom - rect.top;
    }

    @Override
    public void onCommentCountChanged(String bid, String cid, int count) {

    }

    @Override
    public void onCommentsLoaded(boolean fromCache, String bid, String cid, List<ChapterCommentItem> items) {

    }

    @Override
    public void onPostResult(boolean success, String bid, String cid, String errorMsg) {
        // CommentManager sends results to every listener, so only results for this screen's book
        // and chapter are handled.
        if (this.bookId.equals(bid) && this.chapterId.equals(cid)) {
            dismissLoading();
            if (success) {
                ToastUtil.showToast(R.string.comment_post_success);
                // A reward is reported only for a positive taskId whose item exists and is neither
                // closed nor finished.
                if (taskId > 0) {
                    EarnIntegralItem item = EarnIntegralManager.getInstance().getIntegralItem(String.valueOf(taskId));
                    if (!(item == null || EarnIntegralItem.isColse(item.getStatus()) || EarnIntegralItem.isFinish(item.getStatus()))) {
                        TaskRewardHelper.reportTaskReward(taskId, 0, 10, String.valueOf(taskId), item);
                    }
                }
                finish();
            } else {
                // On failure the screen stays open and shows the server message, or the default
                // failure text when that is empty.
                ToastUtil.showToastText(TextUtils.isEmpty(errorMsg) ? getString(R.string.comment_post_fail) : errorMsg);
            }
        }
    }
}
