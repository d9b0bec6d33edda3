/*
 * Account-binding prompt built on TwoButtonDialog. The confirm ("bind") button notifies
 * onBindAccount and then shows the bind-mobile dialog. The cancel ("my center") button notifies
 * onOpenMyCenter. The type given to newInstance is stored in the arguments under TYPE_KEY.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;

import com.mianfeia.book.R;

/**
 * 账号未绑定时的提示：去绑定（onBindAccount，随后打开绑定手机号）或进入我的账户（onOpenMyCenter）
 */
public class BindAccountDialog extends TwoButtonDialog {

    private static final String TYPE_KEY = "type";

    public interface OnAccountActionListener {
        void onBindAccount();

        void onOpenMyCenter();
    }

    private OnAccountActionListener listener;

    public static BindAccountDialog newInstance(int type) {
        BindAccountDialog dialog = new BindAccountDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setAccountListener(OnAccountActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitleText(Bundle bundle) {
        return getString(R.string.bind_account_title);
    }

    @Override
    protected CharSequence getMessageText(Bundle bundle) {
        return getString(R.string.bind_account_content);
    }

    @Override
    protected CharSequence getCancelText(Bundle bundle) {
        return getString(R.string.bind_account_my_center);
    }

    @Override
    protected CharSequence getConfirmText(Bundle bundle) {
        return getString(R.string.bind_account_bind);
    }

    @Override
    protected void onButtonClick(boolean confirm) {
        // The base class has already dismissed this dialog when this runs.
        if (confirm) {
            if (listener != null) {
                listener.onBindAccount();
            }
            // getActivity is null once the dialog is detached. The follow-up dialog is then
            // skipped, although the listener has already been told.
            if (getActivity() != null) {
                // Passes no book or topic id, and "my_center" as the source page.
                BindMobileNumber.newInstance(null, "my_center").show(getActivity());
            }
        } else if (listener != null) {
            listener.onOpenMyCenter();
        }
    }
}
