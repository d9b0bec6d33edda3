/*
 * VIP gift-pack offer built on TwoButtonDialog. newInstance stores the number of days and the pack
 * id in the arguments, and the message formats the days into its text. Pressing receive hands this
 * dialog and the pack id to the listener; close just dismisses.
 */
package com.ixneren.reader.ui.dialog;

import android.os.Bundle;

import com.mianfeia.book.R;

/**
 * 新用户VIP礼包：领取后回调OnGiftBagClickListener（带礼包id）
 */
public class CommonGiftBagDialog extends TwoButtonDialog {

    private static final String DAYS_KEY = "days";
    private static final String ID_KEY = "id";

    public interface OnGiftBagClickListener {
        void onGiftReceived(CommonGiftBagDialog dialog, long packID);
    }

    private OnGiftBagClickListener listener;

    public static CommonGiftBagDialog newInstance(int days, long packId) {
        CommonGiftBagDialog dialog = new CommonGiftBagDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(DAYS_KEY, days);
        bundle.putLong(ID_KEY, packId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnGiftBagClickListener(OnGiftBagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews(Bundle bundle) {
        // super.initViews assigns iconView, so it must run before the gift image is set.
        super.initViews(bundle);
        iconView.setImageResource(R.drawable.icon_dialog_gift);
        iconView.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    protected CharSequence getTitleText(Bundle bundle) {
        return getString(R.string.gift_bag_title);
    }

    @Override
    protected CharSequence getMessageText(Bundle bundle) {
        // For example, days 7 is inserted as the format argument of gift_bag_content.
        return getString(R.string.gift_bag_content, bundle.getInt(DAYS_KEY));
    }

    @Override
    protected CharSequence getCancelText(Bundle bundle) {
        return getString(R.string.txt_h3_close);
    }

    @Override
    protected CharSequence getConfirmText(Bundle bundle) {
        return getString(R.string.gift_bag_receive);
    }

    @Override
    protected void onButtonClick(boolean confirm) {
        if (confirm && listener != null) {
            Bundle bundle = getArguments();
            // Without arguments the listener receives pack id 0.
            listener.onGiftReceived(this, bundle == null ? 0 : bundle.getLong(ID_KEY));
        }
    }
}
