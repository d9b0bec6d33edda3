/*
 * Holds one channel's categories and binds each one to a cell showing its name, book count and
 * cover; the cover loads from its url over the default image. A click starts
 * SecondContainerActivity with the category's name, its id as text and the channel last given to
 * setChannel. destroy empties the list and drops the context.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BookStoreListBean;
import com.ixneren.reader.ui.SecondContainerActivity;
import com.ixneren.reader.util.BitmapCache;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The book stacks' grid: a channel's categories, two a row (name, book count, cover); a category
 * opens its book list (SecondContainerActivity, flag 9).
 */
public class BookStacksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A category cell (one of two columns). */
    public static final int TYPE_CATEGORY = 2;

    private Context context;
    private final List<BookStoreListBean.CateListTwoBean> items = new ArrayList<>();
    /**
     * Read when a cell is clicked, not when it is bound, so a later setChannel also affects cells
     * already on screen.
     */
    private String channel;

    public BookStacksAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends; a null list leaves it empty.
     */
    public void setItems(List<BookStoreListBean.CateListTwoBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The channel the categories belong to (passed on to the category page). */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void destroy() {
        items.clear();
        context = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a category, so there is a single view type.
        return TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored one, so rows can still be created
        // after destroy has set it to null.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book_stacks_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The count is shown with 本 appended, so 120 gives "120本".
        final BookStoreListBean.CateListTwoBean category = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.item_stacks_name_view)).setText(category.getName());
        ((TextView) view.findViewById(R.id.item_stacks_count_view)).setText(category.getBookCount() + "本");
        ImageView cover = (ImageView) view.findViewById(R.id.item_stacks_cover_view);
        // Set before loading so a reused cell does not keep another category's cover. No listener
        // is passed, so nothing here stores the loaded cover.
        cover.setImageBitmap(BitmapCache.getDefaultCover());
        if (!TextUtils.isEmpty(category.getCover())) {
            ImageLoader.getInstance().displayImage(category.getCover(), cover);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                Intent intent = SecondContainerActivity.newLabelIntent(ctx, 9, category.getName(),
                        String.valueOf(category.getId()), channel);
                // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                if (!(ctx instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
            }
        });
    }
}
