/*
 * Handles the click on BuyBookDialog's button. It compares the dialog's price with the balance,
 * then either sends the user to earn more points or starts the download check, and it closes the
 * dialog in both cases.
 */
package com.ixneren.reader.book;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixneren.reader.ui.EarnIntegralActivity;

/**
 * 兑换框的按钮: 积分不足时去赚积分页; 足够时向服务端确认这本书能否下载 (BookDownloader.checkDownload,
 * 服务端决定, 收费章节不会给出), 可以时开始整本下载
 */
final class BuyBookClickListener implements View.OnClickListener {
    private final BuyBookDialog dialog;

    BuyBookClickListener(BuyBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Activity activity = dialog.getActivity();
        // With no activity to start from, the click is ignored and the dialog stays open.
        if (activity == null) {
            return;
        }
        // Equal amounts count as enough: price 100 with balance 100 goes on to checkDownload, but
        // price 101 does not.
        if (dialog.price > dialog.balance) {
            activity.startActivity(new Intent(activity, EarnIntegralActivity.class));
        } else {
            BookDownloader.checkDownload(activity, dialog.book);
        }
        dialog.dismiss();
    }
}
