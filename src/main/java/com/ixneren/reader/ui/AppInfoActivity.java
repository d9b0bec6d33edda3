/*
 * Shows one text page of build and runtime details. The content layout is set, initSuspension
 * styles the status bar, and the title bar gets a back icon. A single format string is then filled
 * with eight values taken from GlobalApp, UrlManager and Build.
 */
package com.ixneren.reader.ui;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

/**
 * 应用信息页（连续点击书架标签打开）：版本、渠道、用户、服务器与设备
 */
public class AppInfoActivity extends AnalyticsSupportedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_info_layout);
        initSuspension();
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBar.setTitle(R.string.app_info_title);
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));
        GlobalApp app = GlobalApp.getInstance();
        TextView infoView = (TextView) findViewById(R.id.app_info_text_view);
        // The argument order must match the placeholders in app_info_content: version name,
        // version code, channel, cnid, user id, base URL, device model, then OS release.
        infoView.setText(getString(R.string.app_info_content,
                app.getVersionName(), app.getVersionCode(), app.getChannel(), app.getCnid(),
                app.getMyUserId(), UrlManager.getBaseUrl(), Build.MODEL, Build.VERSION.RELEASE));
    }

    @Override
    public String getPageId() {
        return "AppInfoActivity";
    }
}
