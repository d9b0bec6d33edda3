/*
 * Handles the VIP dialog shown when a non-VIP reader taps download. Confirm opens the VIP center
 * in the web screen from the reader's activity, with a source tag for reader downloads and refresh
 * flag 333, and then logs an event. Cancel only logs a different event.
 */
package com.zalratec.inter;

import android.content.Intent;

import com.ixneren.reader.ui.dialog.ReadVipPermissionDialog;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.readerapi.network.UrlManager;
import com.obsalio.bookreader.activity.presenter.ReaderView2;

class VipDownloadDialogListener implements ReadVipPermissionDialog.ClickListener {
    final ReaderPresenter2 presenter;
    /**
     * Held from construction so that onConfirm can start the web screen from the reader's
     * activity.
     */
    final ReaderView2 readerView2;

    VipDownloadDialogListener(ReaderPresenter2 presenter, ReaderView2 readerView2) {
        this.presenter = presenter;
        this.readerView2 = readerView2;
    }

    @Override
    public void onConfirm() {
        Intent vipIntent = new Intent(this.readerView2.getActivity(), StartNewWebActivity.class);
        vipIntent.putExtra("url", UrlManager.getVipCenter("2004&4-163", "reader_download"));
        vipIntent.putExtra("web_refresh_flag", 333);
        this.readerView2.startActivity(vipIntent);
        StatisticsManager.getInstance().logEvent("2004", "4-163");
    }

    @Override
    public void onCancel() {
        StatisticsManager.getInstance().logEvent("2004", "4-164");
    }
}
