/*
 * Binds the week's sign-in days to a RecyclerView and turns clicks into RewardIndexPresenter calls
 * or a jump to SignInDetailActivity. Each cell shows the day label, coins and a status text from
 * its RewardInfo. The seventh position is the only one with ITEM_TYPE_1. The cycleNo given at
 * construction is passed unchanged to every signIn call.
 */
package com.ixneren.welfare.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.welfare.activity.SignInDetailActivity;
import com.ixneren.welfare.entity.RewardInfo;
import com.ixneren.welfare.mvp.presenter.RewardIndexPresenter;
import com.mianfeia.book.R;

import java.util.List;

/**
 * 福利页的本周签到表：第 1~6 天各占四分之一行(ITEM_TYPE_0)，第 7 天的大礼占半行(ITEM_TYPE_1)。
 * 今天未签到时点今天的格子签到；点漏签的格子去签到详情补签；点已签的第 7 天领连续签到奖励。
 */
public class SignAdapter extends RecyclerView.Adapter<SignAdapter.SignHolder> {

    public static final int ITEM_TYPE_0 = 0;
    public static final int ITEM_TYPE_1 = 1;

    private final Context context;
    private final List<RewardInfo> list;
    private final RewardIndexPresenter presenter;
    /**
     * Final, so the adapter uses one cycle number for its whole life.
     */
    private final int cycleNo;

    public SignAdapter(Context context, List<RewardInfo> list, RewardIndexPresenter presenter, int cycleNo) {
        this.context = context;
        this.list = list;
        this.presenter = presenter;
        this.cycleNo = cycleNo;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on position only: index 6, the seventh cell, is ITEM_TYPE_1 whatever its data. A
        // list shorter than seven has no ITEM_TYPE_1.
        return position == 6 ? ITEM_TYPE_1 : ITEM_TYPE_0;
    }

    @Override
    public SignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types use the same item layout.
        return new SignHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_day, parent, false));
    }

    @Override
    public void onBindViewHolder(SignHolder holder, int position) {
        final RewardInfo info = list.get(position);
        final int clickPosition = position;
        holder.day.setText(info.isToday() ? context.getString(R.string.txt_sign_today)
                : context.getString(R.string.txt_sign_day_n, info.getDay()));
        holder.coin.setText(context.getString(R.string.txt_gold_coins_count, info.getCoin()));
        // Every branch sets the text, including the empty default, because holders are recycled
        // and would otherwise keep an earlier day's status.
        switch (info.getStatus()) {
            case RewardInfo.STATUS_SIGNED:
                holder.status.setText(R.string.txt_sign_signed);
                break;
            case RewardInfo.STATUS_MISSED:
                holder.status.setText(R.string.txt_sign_missed);
                break;
            default:
                holder.status.setText("");
                break;
        }
        // Set to false as well as true for the same recycling reason.
        holder.itemView.setSelected(info.getStatus() == RewardInfo.STATUS_SIGNED);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a presenter the cells only display.
                if (presenter == null) {
                    return;
                }
                // Checked in this order. Today's unsigned cell signs in; any missed cell opens the
                // detail screen for a make-up sign-in; the signed seventh cell claims the streak
                // reward with position 6. Other cells, such as an unsigned future day, ignore the
                // click.
                if (info.isToday() && info.getStatus() == RewardInfo.STATUS_NOT_SIGNED) {
                    presenter.signIn(cycleNo);
                } else if (info.getStatus() == RewardInfo.STATUS_MISSED) {
                    context.startActivity(new Intent(context, SignInDetailActivity.class));
                } else if (getItemViewType(clickPosition) == ITEM_TYPE_1 && info.getStatus() == RewardInfo.STATUS_SIGNED) {
                    presenter.getSignInRewards(clickPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    static class SignHolder extends RecyclerView.ViewHolder {
        final TextView day;
        final TextView coin;
        final TextView status;

        SignHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.tv_sign_day);
            coin = itemView.findViewById(R.id.tv_sign_coin);
            status = itemView.findViewById(R.id.tv_sign_status);
        }
    }
}
