/*
 * Shows the in-app message list in a simple RecyclerView. On create it builds an adapter over
 * messages, marks everything read by writing zero to the cached unread count and notifying
 * listeners, then fetches page one. JsonCallback parses the response into Envelope, Page and Msg,
 * and the callback replaces the list and toggles the empty text. Requests are tagged with the
 * activity so onDestroy can cancel any that are still running.
 */
package com.ixneren.reader.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.ixneren.reader.ui.listener.ListenerRegistry;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import lib.net.http.client.HttpManager;

/**
 * 消息中心：站内信列表。打开即视为已读：未读数("StandInsideMessage")清零并通知各页的角标
 */
public class MessageCenterActivity extends AnalyticsSupportedActivity {

    /**
     * Shared by the adapter and the network callback. It is replaced only on success, so a failed
     * load leaves earlier contents in place.
     */
    private final List<Msg> messages = new ArrayList<>();
    private RecyclerView.Adapter<MsgHolder> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        TitleBarView titleBar = findViewById(R.id.title_bar_view);
        titleBar.setTitle(R.string.txt_message_center);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));
        // The shared list layout has a header line that this page hides.
        findViewById(R.id.tv_list_header).setVisibility(View.GONE);
        emptyView = findViewById(R.id.tv_list_empty);
        emptyView.setText(R.string.txt_no_message);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<MsgHolder>() {
            @Override
            public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Reuses the wallet-record row layout; MsgHolder maps its name, time and coin
                // views to the title, time and body.
                return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, parent, false));
            }

            @Override
            public void onBindViewHolder(MsgHolder holder, int position) {
                Msg msg = messages.get(position);
                holder.title.setText(msg.title);
                holder.content.setText(msg.content);
                holder.time.setText(msg.createTime);
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        list.setAdapter(adapter);

        // The unread count is cleared before the fetch, so the badge resets even if loading then
        // fails.
        ACacheHelper.get(this).put("StandInsideMessage", "0");
        ListenerRegistry.notifyMessageCount(0);
        load();
    }

    private void load() {
        // Only page 1 is requested, and this screen loads no further pages.
        HttpManager.<Envelope>get(UrlManager.getMainHttpsUrl() + "/api/v1/message/getPageList")
                .params("uid", String.valueOf(GlobalApp.getInstance().getMyUserId()))
                .params("page", 1).tag(this)
                .execute(new JsonCallback<Envelope>() {
                    @Override
                    public void onSuccess(Response<Envelope> response) {
                        Envelope body = response.body();
                        // The list is cleared first so a reload cannot duplicate entries. A null
                        // body, data or list leaves it empty and shows the empty text.
                        messages.clear();
                        if (body != null && body.data != null && body.data.list != null) {
                            messages.addAll(body.data.list);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Response<Envelope> response) {
                        // On error the list keeps its previous contents, so the empty text appears
                        // only if nothing was loaded before.
                        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled by tag before super.onDestroy, so late callbacks do not update
        // views of a destroyed activity.
        HttpManager.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public String getPageId() {
        return "MessageCenterActivity";
    }

    static class MsgHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        MsgHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_record_name);
            time = itemView.findViewById(R.id.tv_record_time);
            // The coin view carries the message body.
            content = itemView.findViewById(R.id.tv_record_coin);
        }
    }

    static class Envelope {
        /**
         * Stays -1 when the field is absent. The success callback reads only data and list and
         * never consults code.
         */
        int code = -1;
        Page data;
    }

    static class Page {
        List<Msg> list;
    }

    static class Msg {
        String title;
        String content;
        /**
         * Shown as received in the time view, with no formatting.
         */
        String createTime;
    }
}
