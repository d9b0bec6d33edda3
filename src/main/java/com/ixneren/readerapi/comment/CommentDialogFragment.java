/*
 * A dialog anchored to the bottom of the screen for writing one review. onCreateView restores the
 * draft and the rating from the arguments. The send view checks the length and reports the trimmed
 * text. onDestroyView hands any unsent text back as a draft. The submitted flag links the last two
 * steps, so a review that was sent is not also saved as a draft.
 */
package com.ixneren.readerapi.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

/**
 * 打分后写书评的输入框. arguments: "EDIT" 上次未发的内容, "POSITION" 所打的分(0 起). 宿主 Activity 实现
 * CommentDialogListener: 发表时 onSubmitComment, 关闭时(未发表)onSaveDraft
 */
public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface CommentDialogListener {
        void onSubmitComment(String content, int position);

        void onSaveDraft(String content, int clickPosition);
    }

    private EditText editText;
    private int position;
    private boolean submitted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_book_end_comment, container, false);
        editText = (EditText) view.findViewById(R.id.book_end_comment_edit);
        Bundle args = getArguments();
        // The position is -1 when there are no arguments or no "POSITION" key, and it is passed
        // back unchanged to both listener methods.
        position = args == null ? -1 : args.getInt("POSITION", -1);
        String draft = args == null ? null : args.getString("EDIT");
        if (!TextUtils.isEmpty(draft)) {
            editText.setText(draft);
            // The cursor is placed at the end of the restored text so that typing continues after
            // it.
            editText.setSelection(draft.length());
        }
        TextView send = (TextView) view.findViewById(R.id.book_end_comment_send);
        send.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Set in onStart, when the dialog and its window exist: full width, height wrapped to
            // the content, pinned to the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private CommentDialogListener getListener() {
        // The host is looked up on each call instead of being stored, so the listener is null
        // while the fragment is detached, and both callbacks are then skipped.
        return getActivity() instanceof CommentDialogListener ? (CommentDialogListener) getActivity() : null;
    }

    @Override
    public void onClick(View v) {
        String content = editText.getText().toString().trim();
        // Length is counted after trimming, so surrounding spaces do not count toward the minimum
        // of 10 characters; shorter text only shows a toast and keeps the dialog open.
        if (content.length() < 10) {
            ToastUtil.showToast(R.string.comment_input_is_short);
            return;
        }
        // Set before dismissing, because dismissal leads to onDestroyView, which would otherwise
        // also save this text as a draft.
        submitted = true;
        CommentDialogListener listener = getListener();
        if (listener != null) {
            listener.onSubmitComment(content, position);
        }
        // dismissAllowingStateLoss lets this run even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        CommentDialogListener listener = getListener();
        if (!submitted && listener != null && editText != null) {
            // The draft is the untrimmed text, and it is reported even when it is empty.
            listener.onSaveDraft(editText.getText().toString(), position);
        }
        super.onDestroyView();
    }
}
