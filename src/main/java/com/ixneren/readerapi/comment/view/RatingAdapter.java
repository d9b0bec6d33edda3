/*
 * Holds the star labels and one selected index. Every change to either calls notifyDataSetChanged
 * so that all rows rebind, and onBindViewHolder derives each row's star image and label visibility
 * from the index. A selection comes from a tap or from setClickPosition, and both can report it to
 * the single ItemListener.
 */
package com.ixneren.readerapi.comment.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 完结页的打分条: 一行五颗星, 每颗下是它的评语; 点第 n 颗(0 起)时 0..n 颗亮起
 */
public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingHolder> {

    public interface ItemListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private final List<String> labels = new ArrayList<>();
    private ItemListener itemListener;
    /** -1 为未打分 */
    private int clickPosition = -1;

    public RatingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not shown; null clears all rows.
        labels.clear();
        if (data != null) {
            labels.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * @param notifyListener 为 true 时同时通知 ItemListener(如同点击)
     */
    public void setClickPosition(int position, boolean notifyListener) {
        // There is no range check: a value beyond the last row lights every star and shows no
        // label, and -1 clears the rating.
        clickPosition = position;
        notifyDataSetChanged();
        if (notifyListener && itemListener != null) {
            // The listener receives a null view here, because no row was tapped.
            itemListener.onItemClick(null, position);
        }
    }

    public int getLastPosition() {
        return clickPosition;
    }

    @Override
    public RatingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatingHolder(LayoutInflater.from(context).inflate(R.layout.item_book_end_rating, parent, false));
    }

    @Override
    public void onBindViewHolder(RatingHolder holder, final int position) {
        holder.labelView.setText(labels.get(position));
        // Stars 0 through clickPosition are lit: with clickPosition 2, rows 0, 1 and 2 show the
        // filled star and rows 3 and 4 the empty one; with -1 none is lit.
        boolean lit = position <= clickPosition;
        holder.starView.setImageResource(lit ? R.drawable.comment_icon_already_likes : R.drawable.comment_icon_no_likes);
        // Only the chosen star's label shows; INVISIBLE rather than GONE still reserves the
        // label's space in the other rows.
        holder.labelView.setVisibility(position == clickPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is captured by this listener; because every change rebinds
                // all rows, it stays current for this data set.
                clickPosition = position;
                notifyDataSetChanged();
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class RatingHolder extends RecyclerView.ViewHolder {
        final ImageView starView;
        final TextView labelView;

        RatingHolder(View itemView) {
            super(itemView);
            starView = (ImageView) itemView.findViewById(R.id.rating_star);
            labelView = (TextView) itemView.findViewById(R.id.rating_label);
        }
    }
}
