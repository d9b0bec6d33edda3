/*
 * Shared base for the two-button prompts. initViews asks the subclass hooks for the title, message
 * and button texts and fills the confirm layout with them. onClick dismisses the dialog before
 * telling the subclass which button was pressed.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.ui.view.BaseDialog;
import com.mianfeia.book.R;

/**
 * 标题、内容加取消/确定两个按钮的弹窗的公共部分；取消文字为空时只有确定按钮
 */
abstract class TwoButtonDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Assigned in initViews, so a subclass that overrides initViews must call super before
     * touching it. Showing or hiding it is left to the subclasses.
     */
    protected ImageView iconView;

    protected abstract CharSequence getTitleText(Bundle bundle);

    protected abstract CharSequence getMessageText(Bundle bundle);

    protected abstract CharSequence getCancelText(Bundle bundle);

    protected abstract CharSequence getConfirmText(Bundle bundle);

    /**
     * 按下按钮后（弹窗已关闭）
     */
    protected abstract void onButtonClick(boolean confirm);

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_sample_confirm_layout;
    }

    @Override
    protected void initViews(Bundle bundle) {
        TextView titleView = (TextView) findView(R.id.dlg_confirm_title_view);
        TextView msgView = (TextView) findView(R.id.dlg_confirm_msg_view);
        TextView cancelView = (TextView) findView(R.id.dlg_confirm_cancel_view);
        TextView okView = (TextView) findView(R.id.dlg_confirm_ok_view);
        iconView = (ImageView) findView(R.id.dlg_confirm_icon_view);
        CharSequence title = getTitleText(bundle);
        // An empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        msgView.setText(getMessageText(bundle));
        CharSequence cancel = getCancelText(bundle);
        // Null or empty cancel text hides the cancel button and divider, with no click listener
        // attached, so only confirm can be pressed.
        if (TextUtils.isEmpty(cancel)) {
            cancelView.setVisibility(View.GONE);
            findView(R.id.dlg_confirm_divider_view).setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
            cancelView.setOnClickListener(this);
        }
        okView.setText(getConfirmText(bundle));
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than the OK view counts as cancel.
        onButtonClick(v.getId() == R.id.dlg_confirm_ok_view);
    }
}
