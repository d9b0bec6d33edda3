/*
 * Wallet screen showing the coin balance, its cash value and a list of coin records. onCreate
 * builds the views and the adapter before load, because both responses write into them. load sends
 * two independent GET requests tagged with the activity, and onDestroy cancels them by that tag.
 * Each response is wrapped in Envelope and used only when code is 0 and data is present; otherwise
 * the screen keeps what it already showed.
 */
package com.ixneren.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.ixneren.reader.ui.AnalyticsSupportedActivity;
import com.ixneren.reader.ui.TitleBarClickListener;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import lib.net.http.client.HttpManager;

/**
 * 我的钱包：金币余额、折合现金和金币明细。福利页以 startActivityForResult(…, 888) 打开，extra "from" 为来源页
 */
public class WalletActivity extends AnalyticsSupportedActivity {

    private TextView coinView;
    private TextView moneyView;
    /**
     * Backing list for RecordAdapter. It is refilled in place, so the adapter always reads the
     * same reference.
     */
    private final List<Record> records = new ArrayList<>();
    private RecordAdapter adapter;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("from", from);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        TitleBarView titleBar = findViewById(R.id.title_bar_view);
        titleBar.setTitle(R.string.txt_my_wallet);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));
        coinView = findViewById(R.id.tv_wallet_coin);
        moneyView = findViewById(R.id.tv_wallet_money);
        RecyclerView list = findViewById(R.id.rv_wallet_records);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        String uid = String.valueOf(GlobalApp.getInstance().getMyUserId());
        HttpManager.<Envelope<Coins>>get(UrlManager.getGoldCoinUrl() + "/api/user-coin/getTotalCoin")
                .params("uid", uid).tag(this)
                .execute(new JsonCallback<Envelope<Coins>>() {
                    @Override
                    public void onSuccess(Response<Envelope<Coins>> response) {
                        Envelope<Coins> body = response.body();
                        if (body != null && body.code == 0 && body.data != null) {
                            coinView.setText(String.valueOf(body.data.totalCoin));
                            // A missing money value is shown as 0.00 inside the formatted string.
                            moneyView.setText(getString(R.string.txt_wallet_money, body.data.money == null ? "0.00" : body.data.money));
                        }
                    }
                });
        // Only page 1 with at most 50 records is requested, so older records are not listed.
        HttpManager.<Envelope<RecordPage>>get(UrlManager.getGoldCoinUrl() + "/api/user-coin/getRecords")
                .params("uid", uid).params("page", 1).params("pageSize", 50).tag(this)
                .execute(new JsonCallback<Envelope<RecordPage>>() {
                    @Override
                    public void onSuccess(Response<Envelope<RecordPage>> response) {
                        Envelope<RecordPage> body = response.body();
                        if (body != null && body.code == 0 && body.data != null && body.data.list != null) {
                            // Clearing before addAll replaces the rows instead of appending, so
                            // loading again does not duplicate them.
                            records.clear();
                            records.addAll(body.data.list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels every request that load tagged with this activity, before the activity itself is
        // torn down.
        HttpManager.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public String getPageId() {
        return "WalletActivity";
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            Record record = records.get(position);
            holder.name.setText(record.title);
            holder.time.setText(record.createTime);
            // Positive amounts get a plus sign: 20 shows +20, -5 shows -5 and 0 shows 0.
            holder.coin.setText(record.coin > 0 ? "+" + record.coin : String.valueOf(record.coin));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView coin;

        RecordHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_record_name);
            time = itemView.findViewById(R.id.tv_record_time);
            coin = itemView.findViewById(R.id.tv_record_coin);
        }
    }

    static class Envelope<T> {
        /**
         * Starts at -1, so an envelope whose code is never filled in fails the code == 0 check.
         */
        int code = -1;
        T data;
    }

    static class Coins {
        int totalCoin;
        /**
         * Kept as text and shown as received.
         */
        String money;
    }

    static class RecordPage {
        /**
         * May be null, in which case load leaves the list unchanged.
         */
        List<Record> list;
    }

    static class Record {
        String title;
        String createTime;
        /**
         * Signed coin amount for one record.
         */
        int coin;
    }
}
