/*
 * Fills one list row per MonthlyRecord with a day-count label, the record's title and a price
 * label. getView reuses rows through a ViewHolder stored in the view tag and sets the divider
 * indent from the row position. It then lets the holder bind the item's text.
 */
package com.ixneren.reader.monthly.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.monthly.model.MonthlyRecord;
import com.ixneren.reader.ui.adapter.BaseListAdapter;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

import java.text.DecimalFormat;

public class MonthlyRecordAdapter extends BaseListAdapter<MonthlyRecord> {
    /**
     * Drops trailing zeros, so prices of 1990 and 1500 fen show as 19.9 and 15.
     */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("##.##");

    public MonthlyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The divider's params are later cast to
            // LinearLayout.LayoutParams, so the layout must keep that view inside a LinearLayout.
            convertView = layoutInflater.inflate(R.layout.item_monthly_record_layout, null);
            holder = new ViewHolder();
            holder.priceView = (TextView) convertView.findViewById(R.id.item_monthly_price_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_monthly_time_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_monthly_title_view);
            holder.lineView = convertView.findViewById(R.id.item_monthly_line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
        // The first row's divider has no left margin, and every later row's divider is indented by
        // 18dp converted to pixels. The margin is set on every call because a recycled row keeps
        // whatever indent it had before.
        if (position == 0) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = NetworkUtils.dip2px(18);
        }
        holder.bind(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        TextView priceView;
        TextView timeView;
        TextView titleView;
        View lineView;

        @SuppressLint("SetTextI18n")
        void bind(MonthlyRecord record) {
            // The day count comes from the record's start and end times, and the time view shows
            // the title field.
            titleView.setText(record.getDayCount() + "天包月特权");
            timeView.setText(record.getTitle());
            // A price of zero or less shows as free. Otherwise the fen amount is divided by 100 to
            // give yuan, for example 2990 becomes 29.9.
            if (record.getPrice() <= 0) {
                priceView.setText("免费");
            } else {
                priceView.setText(PRICE_FORMAT.format(record.getPrice() * 1.0 / 100) + "元");
            }
        }
    }
}
