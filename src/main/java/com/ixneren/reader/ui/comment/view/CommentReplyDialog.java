/*
 * Bottom-anchored reply dialog. onCreate fills the input with the hint and any saved draft. The
 * send button trims the text and reports it through onReply. Every dismissal reports the current
 * text through onDraft, so the caller can keep it and pass it back as the draft next time.
 */
package com.ixneren.reader.ui.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

/**
 * 回复输入框(自底部弹出): 输入回复内容后发送; 关闭时保留未发出的内容, 下次打开同一回复对象时带回
 */
public class CommentReplyDialog extends Dialog implements View.OnClickListener {

    public interface OnReplyListener {
        void onReply(String content);

        /** 关闭时未发出的内容 */
        void onDraft(String content);
    }

    private final String hint;
    private final String draft;
    private final OnReplyListener listener;
    private EditText editText;

    public CommentReplyDialog(Context context, String hint, String draft, OnReplyListener listener) {
        super(context);
        this.hint = hint;
        this.draft = draft;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_reply);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with height fitted to the content, so the dialog sits as a strip along
            // the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        editText = (EditText) findViewById(R.id.comment_reply_edit);
        editText.setHint(hint);
        if (!TextUtils.isEmpty(draft)) {
            editText.setText(draft);
            // Puts the cursor at the end, so typing continues the draft.
            editText.setSelection(draft.length());
        }
        TextView send = (TextView) findViewById(R.id.comment_reply_send);
        send.setOnClickListener(this);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onClick(View v) {
        String content = editText.getText().toString().trim();
        // Whitespace-only input counts as empty: a toast is shown and the dialog stays open.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.comment_not_input);
            return;
        }
        // Clearing first means the dismiss below reports an empty draft, so a reply that was sent
        // is not restored next time.
        editText.setText("");
        dismiss();
        if (listener != null) {
            listener.onReply(content);
        }
    }

    @Override
    public void dismiss() {
        // editText is null if the dialog is dismissed before onCreate ran, and no draft is
        // reported then.
        if (listener != null && editText != null) {
            listener.onDraft(editText.getText().toString());
        }
        super.dismiss();
    }
}
