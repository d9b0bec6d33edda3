/*
 * Progress dialog that cannot be cancelled, with an optional line of text. The text travels in the
 * fragment arguments and is read back in initViews.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.view.BaseDialog;
import com.mianfeia.book.R;

/**
 * 加载中的菊花框，可带一行说明文字
 */
public class LoadingDialog extends BaseDialog {

    private static final String MSG_KEY = "msg";

    public static LoadingDialog newInstance(String msg) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString(MSG_KEY, msg);
        dialog.setArguments(bundle);
        // Back presses and outside touches cannot close it, so the caller must dismiss it itself.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Same result as newInstance.
     */
    public static LoadingDialog create(String msg) {
        return newInstance(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_loading_layout;
    }

    @Override
    protected void initViews(Bundle bundle) {
        TextView msgView = (TextView) findView(R.id.dlg_loading_msg_view);
        String msg = bundle.getString(MSG_KEY);
        // Null or empty text hides the line instead of leaving a blank row.
        if (TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg);
        }
    }
}
