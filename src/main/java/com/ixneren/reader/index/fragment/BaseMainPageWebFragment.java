/*
 * Web-page variant of the main page: initView binds the app bar and a WebViewController and loads
 * getPageUrl, and the app bar offset decides whether the web view is enabled. The fragment also
 * serves as the TitleBarBehavior listener, reporting through canScroll whether the page is taller
 * than its view, and reload asks the web view to reload.
 */
package com.ixneren.reader.index.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.TitleBarBehavior;
import com.ixneren.reader.ui.view.WebViewController;
import com.ixneren.readerapi.common.GlobalConstants;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseMainPageWebFragment extends BaseMainPageFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener{
    private WebViewController webView;
    /**
     * Hides the inherited field of the same name; initView looks it up again from the same id.
     */
    private AppBarLayout mAppBarLayout;

    private long lastClickTime = 0;
    private int clickCount = 0;
    protected abstract String getPageUrl();
    protected abstract String getFallbackUrl();

    private void loadWebUrl() {
        String url = getPageUrl();
        // A null or empty URL leaves the web view without a page.
        if(!TextUtils.isEmpty(url)) {
            webView.loadPage(url);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The app bar reports 0 when fully expanded and negative values while collapsing, so the
        // web view is enabled only when expanded; an offset of -10, for example, disables it.
        if (verticalOffset >= 0) {
            webView.setEnabled(true);
        } else {
            webView.setEnabled(false);
        }

    }


    @Override
    public boolean canScroll() {
        // Example: a content height of 2000 in a view 1200 high returns true; equal heights return
        // false.
        return webView.getContentHeight() > webView.getHeight();
    }

    @Override
    protected void initView() {
        // Runs inside the parent's onCreateView, so this adds a second offset listener beside the
        // parent's, and the unguarded cast throws if the params are not
        // CoordinatorLayout.LayoutParams.
        mAppBarLayout = (AppBarLayout) findViewById(R.id.tab_bar_layout);
        mAppBarLayout.addOnOffsetChangedListener(this);
        CoordinatorLayout.LayoutParams mLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = mLayoutParams.getBehavior();
        if (behavior instanceof TitleBarBehavior) {
            TitleBarBehavior titleBarBehavior = (TitleBarBehavior) behavior;
            titleBarBehavior.setListener(this);
        }
        // mTitleView must be set here, so subclasses need showTitle to stay true or this throws.
        mTitleView.setOnClickListener(this);
        webView = (WebViewController) findViewById(R.id.web_view);
        webView.setWebViewCallback(new WebTitleListener(this));
        loadWebUrl();
    }

    @Override
    public void onHotWordChanged(String hotWord) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_view:
                // 快速连续点击标题栏时导出数据库
                if (BaseMainPageWebFragment.class.getName().equals("CompetitiveFragment")) {
                    long clickTime = System.currentTimeMillis();
                    // A click within 800 ms of the previous one adds one and a slower click resets
                    // to 0, so the count reaches 8 on the ninth click of an unbroken fast run.
                    if (clickTime - lastClickTime <= 800) {
                        clickCount++;
                    } else {
                        clickCount = 0;
                    }
                    lastClickTime = clickTime;
                    if (clickCount == 8) {
                        String path = "data/data/" + getActivity().getPackageName() + "/databases/SKDB.db";
                        FileChecksumValidator.copyFile(path, GlobalConstants.EXPORT_DIR, "SKDB.db");
                        ToastUtil.showToast(R.string.txt_database_import_success);
                        clickCount = 0;
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void reload() {
        // webView is null until initView has run.
        if(webView != null) {
            webView.reloadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            MobclickAgent.onPageStart(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the two registrations from initView before super.onDestroyView undoes its own and
        // clears mRootView.
        mAppBarLayout.removeOnOffsetChangedListener(this);
        CoordinatorLayout.LayoutParams mLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = mLayoutParams.getBehavior();
        if (behavior instanceof TitleBarBehavior) {
            TitleBarBehavior titleBarBehavior = (TitleBarBehavior) behavior;
            titleBarBehavior.setListener(null);
        }
        super.onDestroyView();
    }
}
