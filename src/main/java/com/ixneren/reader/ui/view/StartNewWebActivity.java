/*
 * Shows one web address in a WebViewController under a TitleBarView and ties the controller to the
 * activity lifecycle. onCreate reads the extras, wires the title bar's back click to onBackPressed
 * and loads the page. Back presses walk the page history before closing the activity. The refresh
 * flag chosen at launch is the only thing that changes later behavior: one value makes onResume
 * reload on return, and the other makes onDestroy start an account refresh.
 */
package com.ixneren.reader.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.mvp.presenter.MyCenterPresenter;
import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.ui.AnalyticsSupportedActivity;
import com.ixneren.reader.ui.listener.MyCenterDataListener;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;

/**
 * 网页页面：打开extra "url"，标题栏显示网页标题，返回键先在网页内后退。
 * web_refresh_flag为333（会员中心等）时回到页面会刷新，为334（绑定手机页）时离开后重取账号；duiba_from、from为入口来源。
 */
public class StartNewWebActivity extends AnalyticsSupportedActivity {

    /**
     * Intent extra keys read in onCreate. A missing int extra defaults to 0, which matches neither
     * refresh flag.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_REFRESH_FLAG = "web_refresh_flag";
    public static final String EXTRA_DUIBA_FROM = "duiba_from";
    public static final String EXTRA_FROM = "from";
    public static final int REFRESH_ON_RESUME = 333;
    /** 绑定手机页：离开时重取用户数据，存好后发1537，各页换上绑定后的账号 */
    public static final int RELOAD_ACCOUNT_ON_EXIT = 334;

    protected TitleBarView titleBar;
    protected WebViewController webView;
    protected String url;
    protected int refreshFlag;
    protected int duibaFrom;
    protected String from;
    /**
     * Set false after the first onResume, so the reload in onResume skips the resume that directly
     * follows onCreate's initial load.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_new_web_layout);
        initSuspension();
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        refreshFlag = intent.getIntExtra(EXTRA_REFRESH_FLAG, 0);
        duibaFrom = intent.getIntExtra(EXTRA_DUIBA_FROM, 0);
        from = intent.getStringExtra(EXTRA_FROM);

        titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnTitleBarClickListener(createTitleBarListener());
        webView = (WebViewController) findViewById(R.id.web_view);
        // The title bar is attached before the address check, so a page closed for a missing
        // address still has webView set, and onDestroy still destroys it.
        webView.setTitleBar(titleBar);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadPage(url);
    }

    /**
     * 标题栏点击：左侧返回
     */
    protected TitleBarView.OnTitleBarClickListener createTitleBarListener() {
        return new TitleBarView.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; the activity closes only when the WebView has
        // no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        webView.onResume();
        // Example: the page was launched with flag 333, the user opens another screen and comes
        // back; firstResume is already false, so the page reloads.
        if (!firstResume && refreshFlag == REFRESH_ON_RESUME) {
            webView.reloadPage();
        }
        firstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            // Forwards results so a file chooser opened by the page can hand the picked file back
            // to it.
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Only the phone-binding flag needs any work after the page closes.
        if (refreshFlag != RELOAD_ACCOUNT_ON_EXIT) {
            return;
        }
        MyCenterPresenter presenter = new MyCenterPresenter();
        presenter.attachView(new MyCenterDataListener() {
            @Override
            public void resultSliderBarData(SliderBean bean) {
                // The account is stored and the message sent only for code 0 with a non-null user;
                // any other answer leaves the saved account unchanged.
                if (bean != null && bean.getCode() == 0 && bean.getUser() != null) {
                    GlobalApp.getInstance().setAccountData(bean.getUser());
                    MessageCenter.sendMessage(Message.obtain(null, MessageCenter.MESSAGE_CODE_1537));
                }
            }
        });
        presenter.getSliderBarData();
    }

    @Override
    public String getPageId() {
        return "StartNewWebActivity";
    }
}
