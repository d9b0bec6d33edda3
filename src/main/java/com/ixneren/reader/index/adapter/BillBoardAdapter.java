/*
 * Ranking cards are staged in a pending list by addItem and moved into the shown list by
 * doCompleted. The RecyclerView redraws only when notifyItemsChanged follows. Each bound card
 * lists its ranking's books as numbered lines, and a click starts SecondContainerActivity for that
 * ranking by name. onDestroy empties both lists and drops the context.
 */
package com.ixneren.reader.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BillBoardInfo;
import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.ui.SecondContainerActivity;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The billboard: a card a ranking (name, description, its top books); a card opens that ranking
 * on the rankings page. Items are collected with addItem and shown together by doCompleted, so a
 * refresh replaces the list.
 */
public class BillBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The rows that are bound; only doCompleted and onDestroy change it.
     */
    private final List<BillBoardInfo> items = new ArrayList<>();
    /**
     * Rankings gathered since the last doCompleted; nulls are never added.
     */
    private final List<BillBoardInfo> pending = new ArrayList<>();

    public BillBoardAdapter(Context context) {
        this.context = context;
    }

    /** Collects one ranking for the next doCompleted. */
    public void addItem(BillBoardInfo info) {
        if (info != null) {
            pending.add(info);
        }
    }

    /** The collected rankings become the list. */
    public void doCompleted() {
        // Clearing before adding makes each round replace the list rather than append to it. A
        // ranking added twice in one round shows twice, but nothing from an earlier round
        // survives.
        items.clear();
        items.addAll(pending);
        pending.clear();
    }

    /**
     * Redraws every row; it must follow doCompleted, which changes the data without telling the
     * adapter.
     */
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    public void onDestroy() {
        items.clear();
        pending.clear();
        context = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bill_board_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BillBoardInfo info = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.item_bill_board_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.item_bill_board_desc)).setText(info.getDesc());
        // Lines are numbered from 1 in list order and joined with newlines, so books A, B, C
        // become "1. A", "2. B", "3. C" on three lines. A null book list leaves the text empty.
        StringBuilder top = new StringBuilder();
        if (info.getBooks() != null) {
            int rank = 1;
            for (BoardBookInfo book : info.getBooks()) {
                if (top.length() > 0) {
                    top.append('\n');
                }
                top.append(rank++).append(". ").append(book.getName());
            }
        }
        ((TextView) view.findViewById(R.id.item_bill_board_books)).setText(top.toString());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                // An empty name is passed as null rather than as an empty string.
                Intent intent = SecondContainerActivity.newRankIntent(ctx, 6, null,
                        TextUtils.isEmpty(info.getName()) ? null : info.getName());
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK;
                // an activity context starts it in its own task.
                if (!(ctx instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
            }
        });
    }
}
