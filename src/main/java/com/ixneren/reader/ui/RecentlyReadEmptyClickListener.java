package com.ixneren.reader.ui;

import android.view.View;

import com.ixneren.reader.ui.dialog.BindAccountDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.entity.AccountData;

/**
 * 阅读记录的空页面按钮("绑定手机")：未绑定的账号弹出绑定框，绑定后记录才显示
 */
class RecentlyReadEmptyClickListener implements View.OnClickListener {

    private final RecentlyReadActivity activity;

    RecentlyReadEmptyClickListener(RecentlyReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        if (account == null || (account.getIsBind() != 1 && account.getIsBind() != 2)) {
            BindAccountDialog.newInstance(1).show(activity);
        }
    }
}
