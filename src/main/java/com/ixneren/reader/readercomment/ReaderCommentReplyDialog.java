/*
 * Bottom input sheet that posts a reply to a comment and hands the created reply to
 * OnReplyListener. The caller sets the book, chapter and hint values through setters and then
 * calls showDialog, after which onCreate binds the input and the send button. Pressing send checks
 * for text and blocks a second post while one is in flight. When the server answers with code 0
 * and data, the sheet parses the reply into a CommentBean, clears the input, closes and notifies
 * the listener.
 */
package com.ixneren.reader.readercomment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.library.dialog.core.BasePopupView;
import com.google.gson.Gson;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

import org.json.JSONObject;

/**
 * 阅读器里回复一条章评/段评的输入框(自底部弹出). parentId 为被回复评论的 id; 发表成功后
 * OnReplyListener 收到新回复
 */
public class ReaderCommentReplyDialog extends BasePopupView implements View.OnClickListener {

    public interface OnReplyListener {
        void onReplySuccess(CommentBean reply);
    }

    private final int replyType;
    private final int commentType;
    private final String targetId;
    private final String parentId;
    private final String paraContent;
    private final OnReplyListener listener;
    /**
     * Set by the caller after construction. A null bookID or chapterID is sent as an empty string.
     */
    private String bookID;
    private String bookName;
    private String bookAuthor;
    private String chapterID;
    private int paraIndex;
    private String hint;
    private EditText editText;
    /**
     * True from the moment a post starts until onFinish, so repeated taps on send don't post
     * twice.
     */
    private boolean posting;

    public ReaderCommentReplyDialog(Context context, int replyType, int commentType, String targetId, String parentId,
                                    String paraContent, OnReplyListener listener) {
        super(context);
        this.replyType = replyType;
        this.commentType = commentType;
        this.targetId = targetId;
        this.parentId = parentId;
        this.paraContent = paraContent;
        this.listener = listener;
        popupInfo.hasShadowBg = true;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    /** 输入框的提示(如 "回复  昵称") */
    public void setEditText(String hint) {
        // The hint is stored so onCreate can apply it if the input doesn't exist yet. If the input
        // already exists, the hint changes right away.
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void showDialog() {
        t();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_reader_comment_reply;
    }

    @Override
    protected FrameLayout.LayoutParams makeContentParams(View content) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    @Override
    protected void onCreate() {
        editText = (EditText) findViewById(R.id.reader_reply_edit);
        editText.setHint(hint);
        findViewById(R.id.reader_reply_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace is trimmed from both ends, so input of only spaces counts as empty and just
        // shows a prompt.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.comment_not_input);
            return;
        }
        // This check comes after the empty test, so tapping send with empty input still shows the
        // prompt during a post.
        if (posting) {
            return;
        }
        posting = true;
        // replyToId carries the parentId given at construction, and the request body holds only
        // these five fields.
        HttpUtil.<String>post(UrlManager.getCommentUrl() + "/cx/bookComment/add")
                .params("uid", GlobalApp.getInstance().getMyUserId())
                .params("bookId", bookID == null ? "" : bookID)
                .params("chapterId", chapterID == null ? "" : chapterID)
                .params("replyToId", parentId)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            // Success needs code 0 and a data object, and Gson turns that object
                            // into the returned CommentBean.
                            if (result.optInt("code", -1) == 0 && result.optJSONObject("data") != null) {
                                CommentBean reply = new Gson().fromJson(result.optJSONObject("data").toString(), CommentBean.class);
                                ToastUtil.showToast(R.string.comment_post_success);
                                // The input is cleared and the sheet closed before the listener
                                // runs, so the listener sees a dialog that is already dismissed.
                                editText.setText("");
                                dismiss();
                                if (listener != null) {
                                    listener.onReplySuccess(reply);
                                }
                                return;
                            }
                            // On a non-zero code the server's msg is shown if present, otherwise
                            // the generic failure text.
                            ToastUtil.showToastText(TextUtils.isEmpty(result.optString("msg")) ? getContext().getString(R.string.comment_post_fail) : result.optString("msg"));
                        } catch (Exception e) {
                            ToastUtil.showToast(R.string.comment_post_fail);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showToast(R.string.comment_post_fail);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so send works again for another try.
                        posting = false;
                    }
                });
    }
}
