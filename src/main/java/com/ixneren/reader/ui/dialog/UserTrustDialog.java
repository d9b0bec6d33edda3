/*
 * Terms and privacy notice built on TwoButtonDialog. Agree and disagree are forwarded to the
 * UserTrustListener, and the message has the app name inserted into it. The type given to
 * newInstance is stored in the arguments under TYPE_KEY.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;

import com.mianfeia.book.R;

/**
 * 用户须知（用户协议与隐私政策）：同意后才继续使用
 */
public class UserTrustDialog extends TwoButtonDialog {

    private static final String TYPE_KEY = "type";

    public interface UserTrustListener {
        void onAgree();

        void onDisagree();
    }

    private UserTrustListener listener;

    /**
     * @param type 1 首次启动时的须知
     */
    public static UserTrustDialog newInstance(int type) {
        UserTrustDialog dialog = new UserTrustDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(UserTrustListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitleText(Bundle bundle) {
        return getString(R.string.user_trust_title);
    }

    @Override
    protected CharSequence getMessageText(Bundle bundle) {
        // The app name string is the format argument of user_trust_content.
        return getString(R.string.user_trust_content, getString(R.string.app_name));
    }

    @Override
    protected CharSequence getCancelText(Bundle bundle) {
        return getString(R.string.user_trust_disagree);
    }

    @Override
    protected CharSequence getConfirmText(Bundle bundle) {
        return getString(R.string.user_trust_agree);
    }

    @Override
    protected void onButtonClick(boolean confirm) {
        // With no listener set, either button only closes the notice, and neither choice is
        // reported.
        if (listener == null) {
            return;
        }
        if (confirm) {
            listener.onAgree();
        } else {
            listener.onDisagree();
        }
    }
}
