/*
 * Shows welfare activities in a RecyclerView. Each position binds its title and description from
 * the list, and a click opens the item's URL through ReaderNavigator. The view type depends only
 * on rowCount and the parity of the position.
 */
package com.ixneren.welfare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.welfare.entity.WelfAreActBean;
import com.ixneren.welfare.mvp.presenter.RewardIndexPresenter;
import com.mianfeia.book.R;

import java.util.List;

/**
 * 福利活动格子：服务器给的每行个数 rowCount 为 2 时两个一行(ITEM_TYPE_0/ITEM_TYPE_1 各占半行)，
 * 否则一个一行(ITEM_TYPE_2)；点活动打开它的网页
 */
public class ActAdapter extends RecyclerView.Adapter<ActAdapter.ActHolder> {

    public static final int ITEM_TYPE_0 = 0;
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;

    private final Context context;
    private final List<WelfAreActBean.DataBean.WelfareActivitiesBean> list;
    private final RewardIndexPresenter presenter;
    /**
     * Defaults to one per row. Any value other than exactly 2 gives every item ITEM_TYPE_2.
     */
    private int rowCount = 1;

    public ActAdapter(Context context, List<WelfAreActBean.DataBean.WelfareActivitiesBean> list, RewardIndexPresenter presenter) {
        this.context = context;
        this.list = list;
        this.presenter = presenter;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (rowCount == 2) {
            // Two per row: positions 0 and 2 give ITEM_TYPE_0, and positions 1 and 3 give
            // ITEM_TYPE_1.
            return position % 2 == 0 ? ITEM_TYPE_0 : ITEM_TYPE_1;
        }
        return ITEM_TYPE_2;
    }

    @Override
    public ActHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; viewType is not read here.
        return new ActHolder(LayoutInflater.from(context).inflate(R.layout.item_welfare_act, parent, false));
    }

    @Override
    public void onBindViewHolder(ActHolder holder, int position) {
        final WelfAreActBean.DataBean.WelfareActivitiesBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.desc.setText(bean.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with a null or empty URL are still shown but do nothing when clicked.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    ReaderNavigator.openWeb(context, bean.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    static class ActHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        ActHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_act_title);
            desc = itemView.findViewById(R.id.tv_act_desc);
        }
    }
}
