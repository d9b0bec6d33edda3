/*
 * VIP permission prompt built on TwoButtonDialog. The type stored in the arguments chooses both
 * the message and the confirm label. Both buttons are forwarded to the ClickListener passed to
 * newInstance.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;

import com.mianfeia.book.R;

/**
 * 会员权限提示：1 下载需开通会员，2 会员章节需开通会员，4 会员即将到期。确定/取消交给ClickListener。
 */
public class ReadVipPermissionDialog extends TwoButtonDialog {

    private static final String TYPE_KEY = "type";
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_VIP_CHAPTER = 2;
    /**
     * The values 1, 2 and 4 are compared by equality in the text hooks, not combined as bit flags.
     */
    public static final int TYPE_VIP_EXPIRE = 4;

    public interface ClickListener {
        void onConfirm();

        void onCancel();
    }

    private ClickListener listener;

    public static ReadVipPermissionDialog newInstance(int type, ClickListener listener) {
        ReadVipPermissionDialog dialog = new ReadVipPermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        dialog.setArguments(bundle);
        // The listener is held only in this field, not in the arguments.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected CharSequence getTitleText(Bundle bundle) {
        return getString(R.string.vip_permission_title);
    }

    @Override
    protected CharSequence getMessageText(Bundle bundle) {
        // Any type other than 1 or 4, including 2, shows the VIP chapter message.
        switch (bundle.getInt(TYPE_KEY)) {
            case TYPE_DOWNLOAD:
                return getString(R.string.vip_permission_download);
            case TYPE_VIP_EXPIRE:
                return getString(R.string.vip_permission_expire);
            default:
                return getString(R.string.vip_permission_chapter);
        }
    }

    @Override
    protected CharSequence getCancelText(Bundle bundle) {
        return getString(R.string.txt_h3_cancel);
    }

    @Override
    protected CharSequence getConfirmText(Bundle bundle) {
        // Type 4 labels confirm as renew; every other type labels it as open.
        return getString(bundle.getInt(TYPE_KEY) == TYPE_VIP_EXPIRE ? R.string.vip_permission_renew : R.string.vip_permission_open);
    }

    @Override
    protected void onButtonClick(boolean confirm) {
        // Without a listener, both buttons only dismiss the dialog.
        if (listener == null) {
            return;
        }
        if (confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
