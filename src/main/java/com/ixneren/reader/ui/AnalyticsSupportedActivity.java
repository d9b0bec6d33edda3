/*
 * Base activity whose hooks run at fixed lifecycle points. onCreate calls applyPendingTransition
 * right after super. onResume sends a MobclickAgent event named by getPtf. onDestroy dismisses any
 * loading dialog before super. Status bar setup is not automatic: a subclass must call
 * initSuspension itself, as AppInfoActivity does after setContentView. The three LoadingView
 * methods share one dialog in mLoadingDialog, so at most one is held at a time.
 */
package com.ixneren.reader.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixneren.reader.ui.dialog.LoadingDialog;
import com.mianfeia.book.R;
import com.swipe.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's pages: swipe back (unless {@link #isSwipeBackEnabled()} says no), page reports
 * under {@link #getPageId()} and {@link #getPtf()}, the status bar look set by {@link #initSuspension()},
 * and a loading dialog.
 */
public abstract class AnalyticsSupportedActivity extends SwipeBackActivity implements LoadingView {

    /**
     * The dialog now showing, or null; showLoading replaces it and dismissLoading clears it.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so an override takes effect before the subclass's own
        // onCreate body continues.
        applyPendingTransition();
    }

    /**
     * 页面进入时的动画，子类可重载
     */
    protected void applyPendingTransition() {
    }

    /**
     * 统计用的页面编号，子类可重载
     */
    protected String getPtf() {
        // Null or empty means onResume sends no event.
        return null;
    }

    /**
     * 状态栏是否着色
     */
    protected boolean isStatusBarTinted() {
        // Only consulted when getIsSuspension is false; the immersive branch in initSuspension
        // wins over tinting.
        return true;
    }

    /**
     * 内容是否延伸到状态栏下（沉浸式）
     */
    protected boolean getIsSuspension() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected boolean isCanSwipeBack() {
        return isSwipeBackEnabled();
    }

    /**
     * 设置状态栏：沉浸式页面内容延伸到透明状态栏下，其余页面状态栏着色
     */
    protected void initSuspension() {
        // Status bar colour and these window flags need Lollipop; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        if (getIsSuspension()) {
            // Translucent status is cleared so the window draws the bar in the transparent colour
            // set below. LAYOUT_FULLSCREEN lets the content extend under the bar, and
            // LAYOUT_STABLE keeps the insets steady.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Light status bar (dark icons) exists only from M, so it is added conditionally.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (isStatusBarTinted()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.h3_status_bar_color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This call replaces all system UI visibility flags with the light-bar flag alone.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(String msg) {
        // A finishing activity gets no new dialog.
        if (isFinishing()) {
            return;
        }
        // Dismissing first makes a second call replace the old dialog instead of stacking a new
        // one over it.
        dismissLoading();
        mLoadingDialog = LoadingDialog.newInstance(msg);
        mLoadingDialog.show(this);
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ptf = getPtf();
        // Fires on every resume, not just the first, whenever the page has a non-empty ptf.
        if (!TextUtils.isEmpty(ptf)) {
            MobclickAgent.onEvent(this, ptf);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity.
        dismissLoading();
        super.onDestroy();
    }
}
