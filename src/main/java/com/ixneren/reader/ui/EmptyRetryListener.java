/*
 * Retry tap on the earn-points empty view: without a network it only shows a toast and leaves the
 * view in place; otherwise it hides the view and starts a fresh load.
 */
package com.ixneren.reader.ui;

import android.view.View;

import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

/**
 * 赚积分页的空页面(无网络)：点一下重新请求赚积分列表，仍无网络时提示
 */
class EmptyRetryListener implements View.OnClickListener {

    private final EarnIntegralActivity activity;

    EmptyRetryListener(EarnIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ScreenUtils.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.txt_network_exception);
            return;
        }
        v.setVisibility(View.GONE);
        // A new controller is created, which starts loading at once; the returned controller isn't
        // kept here.
        EarnIntegralController.create(activity);
    }
}
