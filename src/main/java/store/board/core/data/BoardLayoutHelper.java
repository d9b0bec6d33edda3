/*
 * Sets up the board list's RecyclerView: a four-column GridLayoutManager whose span lookup asks
 * the adapter for each position's view type and maps it through spanSize, and an item decoration
 * that holds the adapter until release is called. The lookup reads the adapter at layout time, so
 * a position's width always follows its current type.
 */
package store.board.core.data;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneren.reader.index.adapter.BoardAdapter;

/**
 * The board list's grid: four columns; grid and 1+4 books take one column each, exchange books
 * and small banners two, every other row the whole width.
 */
public final class BoardLayoutHelper {

    public static final int SPAN_COUNT = 4;

    private BoardLayoutHelper() {
    }

    public static GridLayoutManager createLayoutManager(Context context, final BoardAdapter adapter) {
        GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize(adapter.getItemViewType(position));
            }
        });
        return manager;
    }

    /**
     * Widths are out of SPAN_COUNT 4: types at 1 fit four to a row, types at 2 fit two to a row,
     * and any other or unknown type takes SPAN_COUNT and so fills the row alone.
     */
    static int spanSize(int viewType) {
        switch (viewType) {
            case BoardAdapter.TYPE_GRID_BOOK:
            case BoardAdapter.TYPE_ONE_PLUS_FOUR_BOOK_2:
                return 1;
            case BoardAdapter.TYPE_EXCHANGE_BOOK:
            case BoardAdapter.TYPE_GRID_BANNER:
                return 2;
            default:
                return SPAN_COUNT;
        }
    }

    public static BoardItemDecoration createItemDecoration(BoardAdapter adapter) {
        return new BoardItemDecoration(adapter);
    }

    /**
     * Keeps invalid rows (unknown items) at zero size; the rows pad themselves otherwise.
     */
    public static class BoardItemDecoration extends RecyclerView.ItemDecoration {
        private BoardAdapter adapter;

        BoardItemDecoration(BoardAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, whatever its type, gets zero offsets, so this decoration never adds gaps
            // between cells.
            outRect.set(0, 0, 0, 0);
        }

        /** Drops the adapter so a destroyed page is not kept. */
        public void release() {
            adapter = null;
        }
    }
}
