/*
 * Provides a full-size overlay that stays hidden until showGroup. Its dim background catches taps
 * outside a white panel holding the title and a three-column DragGridView fed by GroupAdapter.
 * showGroup and hideGroup fade the overlay in and out while `animating` blocks outside taps.
 * selectMode turns on both dragging and the selection marks, and drags reorder only the adapter's
 * own copy of the books. Item taps and long presses go to the hosting Context when it implements
 * ShelfBookAdapter.OnItemListener, and selection events go to the OnGroupLayoutListener.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.ui.util.ShelfSelectionHelper;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import shelfkit.core.ui.widget.adapter.ShelfBookAdapter;

/**
 * 书架分组展开层：盖在书架上，显示一个分组的书（三列的DragGridView，编辑时可长按拖动换位），点空白处收起。
 * 书的点击/长按交给宿主（实现ShelfBookAdapter.OnItemListener的Activity）；收起后回调onClosed。
 */
public class ShelfBooksGroupLayout extends FrameLayout implements View.OnClickListener {

    public interface OnGroupLayoutListener {
        void onSelectStart();

        void onSelectionChanged();

        void onSelectEnd();

        void onClosed();
    }

    /**
     * Declares nothing of its own, so it can be passed wherever an OnGroupLayoutListener is
     * expected.
     */
    public interface OnGroupSelectListener extends OnGroupLayoutListener {
    }

    private static final long ANIM_MS = 200;
    private static final int COLUMNS = 3;

    private final TextView titleView;
    private final DragGridView gridView;
    private final GroupAdapter adapter = new GroupAdapter();
    private ShelfBookGroup group;
    private OnGroupLayoutListener listener;
    private boolean animating;
    private boolean selectMode;

    public ShelfBooksGroupLayout(Context context) {
        this(context, null);
    }

    public ShelfBooksGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        // Alpha 0x99 over black dims the shelf underneath.
        setBackgroundColor(0x99000000);
        setOnClickListener(this);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        // The clickable panel consumes taps on its blank space, so they never reach the overlay's
        // own listener and close it.
        panel.setClickable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        gridView = new DragGridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(adapter);
        // A swap only reorders the adapter's copy; the next setBooks rebuilds the order from the
        // group.
        gridView.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {
                adapter.move(from, to);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host handles the tap first, so onSelectionChanged fires after the host's
                // change.
                ShelfBookAdapter.OnItemListener host = host();
                if (host != null) {
                    host.onItemClick(adapter.getItem(position));
                    if (selectMode && listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ShelfBookAdapter.OnItemListener host = host();
                if (selectMode || host == null) {
                    return false; // 编辑时长按拖动换位（DragGridView）
                }
                host.onItemLongClick(adapter.getItem(position));
                // Outside select mode, the host gets the book first and onSelectStart follows.
                if (listener != null) {
                    listener.onSelectStart();
                }
                return true;
            }
        });
        // Height 0 with weight 1 gives the grid all the panel height left below the title.
        LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        listLp.topMargin = pad;
        panel.addView(gridView, listLp);

        LayoutParams panelLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel starts 80 dp down (240 px at density 3), leaving a dim strip that closes the
        // overlay when tapped.
        panelLp.topMargin = (int) (80 * getResources().getDisplayMetrics().density);
        addView(panel, panelLp);
    }

    private ShelfBookAdapter.OnItemListener host() {
        // Returns null when the Context does not implement the interface, and taps and long
        // presses then do nothing.
        return getContext() instanceof ShelfBookAdapter.OnItemListener ? (ShelfBookAdapter.OnItemListener) getContext() : null;
    }

    public void setShelfGroupLayoutListener(OnGroupLayoutListener listener) {
        this.listener = listener;
    }

    public ShelfBookGroup getShelfGroup() {
        return group;
    }

    public boolean isGroupShowing() {
        // Turns false as soon as hideGroup starts, even while the fade-out is still running.
        return group != null && getVisibility() == VISIBLE;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void showGroup(ShelfBookGroup group, boolean selectMode) {
        this.group = group;
        // A null group gives an empty title and an empty grid.
        titleView.setText(group == null ? null : group.getGroupName());
        adapter.setBooks(books());
        setSelectMode(selectMode);
        setVisibility(VISIBLE);
        // Alpha resets to 0 on every call, so calling again restarts the fade-in.
        setAlpha(0f);
        animating = true;
        animate().alpha(1f).setDuration(ANIM_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }).start();
    }

    public void hideGroup() {
        // Returns early only when the overlay is already cleared and hidden. A call during a
        // fade-out passes this check, restarts the fade and calls onClosed again.
        if (group == null && getVisibility() != VISIBLE) {
            return;
        }
        group = null;
        animating = true;
        animate().alpha(0f).setDuration(ANIM_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
                setVisibility(GONE);
            }
        }).start();
        // onClosed fires at once, before the fade finishes.
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * 分组里的书有变化（移出、删除）后刷新
     */
    public void notifyGroupChanged(boolean selectMode) {
        // Ignored when no group is shown, including right after hideGroup.
        if (group == null) {
            return;
        }
        adapter.setBooks(books());
        setSelectMode(selectMode);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Dragging follows select mode, and turning it off cancels a pending long press; the data
        // refresh redraws the marks.
        gridView.setDragEnabled(selectMode);
        adapter.notifyDataSetChanged();
    }

    public void setSelection(int position) {
        gridView.setSelection(position);
    }

    /**
     * Matches a book by identity, or by an equal non-null book id when it is a ShelfBook. Returns
     * the on-screen cell, or null when nothing matches or the cell is off screen.
     */
    public View getBookItemView(IBook book) {
        for (int i = 0; i < adapter.getCount(); i++) {
            ShelfBook item = adapter.getItem(i);
            if (item == book || (book instanceof ShelfBook && item.getBookId() != null
                    && item.getBookId().equals(((ShelfBook) book).getBookId()))) {
                return gridView.getChildAt(i - gridView.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private List<ShelfBook> books() {
        return group == null ? null : group.getDataBaseBooks();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the overlay itself count, and none during a fade, so a tap during the
        // fade-in cannot close it.
        if (v == this && !animating) {
            hideGroup();
        }
    }

    /**
     * 分组里的书（书架格子的样式，编辑时带选中标记）
     */
    private class GroupAdapter extends BaseAdapter {
        /**
         * A separate list, so move reorders it without touching the group's list.
         */
        private final List<ShelfBook> books = new ArrayList<>();

        void setBooks(List<ShelfBook> list) {
            books.clear();
            if (list != null) {
                books.addAll(list);
            }
            notifyDataSetChanged();
        }

        void move(int from, int to) {
            // Out-of-range indices are ignored. The move removes and then inserts: with [A,B,C,D],
            // move(0, 2) gives [B,C,D] and then [B,C,A,D].
            if (from < 0 || to < 0 || from >= books.size() || to >= books.size()) {
                return;
            }
            books.add(to, books.remove(from));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public ShelfBook getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change after every move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_book, parent, false);
            }
            ShelfBook book = books.get(position);
            ImageView cover = (ImageView) convertView.findViewById(R.id.shelf_item_cover);
            ImageView select = (ImageView) convertView.findViewById(R.id.shelf_item_select);
            ((TextView) convertView.findViewById(R.id.shelf_item_name)).setText(book.getBookName());
            convertView.findViewById(R.id.shelf_item_tag).setVisibility(View.GONE);
            // The default cover is set first, so a recycled view does not show the previous book's
            // cover while the new one loads.
            cover.setImageResource(R.drawable.shelf_book_cover_default);
            if (!TextUtils.isEmpty(book.getBookImg())) {
                try {
                    ImageLoader.getInstance().displayImage(book.getBookImg(), cover);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            select.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            select.setSelected(ShelfSelectionHelper.isSelected(book));
            // DragGridView hides the dragged cell with INVISIBLE, so a recycled view is made
            // visible again here.
            convertView.setVisibility(View.VISIBLE);
            return convertView;
        }
    }
}
