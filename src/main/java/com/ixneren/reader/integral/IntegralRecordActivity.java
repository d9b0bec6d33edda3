/*
 * Shows the user's integral balance as a header over a hidden list, with a tappable line that
 * opens EarnIntegralActivity. onCreate first fills the header with 0. It then requests the balance
 * for the current uid and shows the new number only when the reply carries code 0 and a data
 * object. The request is tagged with the activity and cancelled in onDestroy, so no reply updates
 * the header after the activity is destroyed.
 */
package com.ixneren.reader.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.ixneren.reader.ui.AnalyticsSupportedActivity;
import com.ixneren.reader.ui.EarnIntegralActivity;
import com.ixneren.reader.ui.TitleBarClickListener;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import lib.net.http.client.HttpManager;

/**
 * 我的积分："我的"页"赚积分"一项(cx/intShop/integralGetList)打开：积分余额，点"去赚积分"进赚积分页
 */
public class IntegralRecordActivity extends AnalyticsSupportedActivity {

    private TextView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        TitleBarView titleBar = findViewById(R.id.title_bar_view);
        titleBar.setTitle(R.string.txt_my_integral);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));
        headerView = findViewById(R.id.tv_list_header);
        // 0 is shown until the request answers, and it stays if the request fails.
        headerView.setText(getString(R.string.txt_integral_count, 0));
        ((RecyclerView) findViewById(R.id.rv_list)).setVisibility(View.GONE);
        TextView earn = findViewById(R.id.tv_list_empty);
        earn.setText(R.string.txt_go_earn_integral);
        earn.setVisibility(View.VISIBLE);
        earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralRecordActivity.this, EarnIntegralActivity.class));
            }
        });
        HttpManager.<Envelope>get(UrlManager.getMainHttpsUrl() + "/cx/user/integral")
                .params("uid", String.valueOf(GlobalApp.getInstance().getMyUserId())).tag(this)
                .execute(new JsonCallback<Envelope>() {
                    @Override
                    public void onSuccess(Response<Envelope> response) {
                        Envelope body = response.body();
                        // Success needs code 0 and a data object. Anything else leaves the header
                        // as it is.
                        if (body != null && body.code == 0 && body.data != null) {
                            headerView.setText(getString(R.string.txt_integral_count, body.data.integral));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling by this activity's tag stops the pending balance request before the views go
        // away.
        HttpManager.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public String getPageId() {
        return "IntegralRecordActivity";
    }

    static class Envelope {
        /**
         * Starts at -1, so an envelope whose code is never filled in fails the code == 0 check.
         */
        int code = -1;
        Data data;
    }

    static class Data {
        int integral;
    }
}
