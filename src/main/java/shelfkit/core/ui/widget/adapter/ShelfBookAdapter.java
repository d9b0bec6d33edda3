/*
 * RecyclerView adapter for the bookshelf grid. It keeps its own copy of the IBook entries,
 * inflates one layout for every entry, and decides what to show in onBindViewHolder from each
 * entry's runtime class: ShelfBook, ShelfBookGroup, AdvertData or AddShelfData. Clicks on any
 * entry go to OnItemListener.onItemClick, and long clicks are reported only for ShelfBook. Select
 * mode shows a selection mark on books, reading the state from ShelfSelectionHelper, and switching
 * the mode rebinds every row.
 */
package shelfkit.core.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.dbservice.entity.AddShelfData;
import com.ixneren.reader.ui.util.ShelfSelectionHelper;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架格子：书（封面、书名、更新角标、编辑时的选中标记）、分组（名称和本数）、广告、末尾的"添加小说"
 */
public class ShelfBookAdapter extends RecyclerView.Adapter<ShelfBookAdapter.ShelfHolder> {

    public interface OnItemListener {
        void onItemClick(IBook book);

        void onItemLongClick(ShelfBook book);
    }

    /**
     * The adapter owns this list. getItems returns the list itself, not a copy.
     */
    private final List<IBook> items = new ArrayList<>();
    /**
     * May be null. The click handlers read it at click time, so a listener set later also applies
     * to rows already bound.
     */
    private OnItemListener listener;
    private boolean selectMode;

    public ShelfBookAdapter(OnItemListener listener) {
        this.listener = listener;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * 换上新的书架条目
     */
    public void setItems(List<? extends IBook> books) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems is called again. Passing null empties the shelf.
        items.clear();
        if (books != null) {
            items.addAll(books);
        }
        notifyDataSetChanged();
    }

    public List<IBook> getItems() {
        return items;
    }

    public IBook getItem(int position) {
        // A position out of range, such as -1 (RecyclerView.NO_POSITION) or one equal to the size,
        // gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Every row is rebound, because each book row's selection mark depends on this flag.
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ShelfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every entry type, and getItemViewType is not overridden, so any holder
        // can be reused for any entry.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_book, parent, false);
        return new ShelfHolder(view);
    }

    @Override
    public void onBindViewHolder(ShelfHolder holder, int position) {
        final IBook book = items.get(position);
        // Holders are recycled, so the mark and the tag are reset to hidden first and only the
        // branches below turn them on.
        holder.selectView.setVisibility(View.GONE);
        holder.tagView.setVisibility(View.GONE);
        try {
            // Cancels a cover load still running for the entry this recycled view showed before,
            // so a late image cannot land on the new entry. Any exception is printed and ignored.
            ImageLoader.getInstance().cancelDisplayTask(holder.coverView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This placeholder stays in place until loadCover's image arrives, and stays for good when
        // the URL is empty.
        holder.coverView.setImageResource(R.drawable.shelf_book_cover_default);
        if (book instanceof ShelfBook) {
            ShelfBook shelfBook = (ShelfBook) book;
            holder.nameView.setText(shelfBook.getBookName());
            loadCover(holder.coverView, shelfBook.getBookImg());
            // The update tag shows when there are updates or when the red flag is 1. For example,
            // updateCount 0 with isRed 1 still shows it.
            if (shelfBook.getUpdateCount() > 0 || shelfBook.getIsRed() == 1) {
                holder.tagView.setText(R.string.txt_shelf_update);
                holder.tagView.setVisibility(View.VISIBLE);
            }
            if (selectMode) {
                holder.selectView.setVisibility(View.VISIBLE);
                // The selection state is read at bind time, so a change in ShelfSelectionHelper
                // only shows after a rebind.
                holder.selectView.setSelected(ShelfSelectionHelper.isSelected(shelfBook));
            }
        } else if (book instanceof ShelfBookGroup) {
            ShelfBookGroup group = (ShelfBookGroup) book;
            List<ShelfBook> groupBooks = group.getDataBaseBooks();
            // A null book list counts as 0, and the group then keeps its group cover. Otherwise
            // the first book's cover loads over it.
            int count = groupBooks == null ? 0 : groupBooks.size();
            // The group name and the count fill the two arguments of txt_shelf_group_name, for
            // example a group named "Fantasy" with 3 books.
            holder.nameView.setText(holder.itemView.getContext().getString(R.string.txt_shelf_group_name, group.getGroupName(), count));
            holder.coverView.setImageResource(R.drawable.shelf_group_cover);
            if (count > 0) {
                loadCover(holder.coverView, groupBooks.get(0).getBookImg());
            }
        } else if (book instanceof AdvertData) {
            AdvertData ad = (AdvertData) book;
            holder.nameView.setText(ad.getAdName());
            loadCover(holder.coverView, ad.getImageUrl());
            holder.tagView.setText(R.string.txt_shelf_ad);
            holder.tagView.setVisibility(View.VISIBLE);
        } else if (book instanceof AddShelfData) {
            holder.nameView.setText(R.string.txt_shelf_add_book);
            // The add entry uses only fixed resources and shows no tag.
            holder.coverView.setImageResource(R.drawable.shelf_add_book);
        }
        // New listeners are made on every bind and capture the current entry, so a recycled view
        // never reports the entry it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(book);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Groups, adverts and the add entry return false, which leaves the long press
                // unconsumed.
                if (listener != null && book instanceof ShelfBook) {
                    listener.onItemLongClick((ShelfBook) book);
                    return true;
                }
                return false;
            }
        });
    }

    private static void loadCover(ImageView view, String url) {
        // An empty or null URL skips the load and leaves whatever image was set before.
        if (!TextUtils.isEmpty(url)) {
            try {
                ImageLoader.getInstance().displayImage(url, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ShelfHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;
        final TextView tagView;
        final ImageView selectView;

        ShelfHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            coverView = (ImageView) itemView.findViewById(R.id.shelf_item_cover);
            nameView = (TextView) itemView.findViewById(R.id.shelf_item_name);
            tagView = (TextView) itemView.findViewById(R.id.shelf_item_tag);
            selectView = (ImageView) itemView.findViewById(R.id.shelf_item_select);
        }
    }
}
