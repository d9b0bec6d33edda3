/*
 * Click handler for the recently-read screen's empty view: it opens the bind dialog when the
 * current account is missing or not bound, and does nothing for a bound account.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.dialog.BindAccountDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.entity.AccountData;

/**
 * 阅读记录的空页面按钮("绑定手机")：未绑定的账号弹出绑定框，绑定后记录才显示
 */
class RecentlyReadEmptyClickListener implements EmptyView.EmptyViewListener {

    private final RecentlyReadActivity activity;

    RecentlyReadEmptyClickListener(RecentlyReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType type) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        // Only isBind values 1 and 2 count as bound, and the empty view's type argument is never
        // consulted.
        if (account == null || (account.getIsBind() != 1 && account.getIsBind() != 2)) {
            BindAccountDialog.newInstance(1).show(activity);
        }
    }
}
