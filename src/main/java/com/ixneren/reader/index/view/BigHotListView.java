/*
 * Fills a vertical list with one plain TextView per item each time setData is called. The old
 * lines are removed first, so repeated calls replace the list rather than stack onto it. A null
 * list leaves the view empty.
 */
package com.ixneren.reader.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BoardBigHotInfo;
import com.ixneren.reader.index.entity.BoardInfo;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.utils.ScreenUtils;

import java.util.List;

/**
 * Today's best-seller list (今日热销榜): one line a book with its rank, name and popularity; a
 * line opens the book.
 */
public class BigHotListView extends LinearLayout {

    public BigHotListView(Context context) {
        this(context, null);
    }

    public BigHotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<BoardBigHotInfo> items, BoardInfo info) {
        removeAllViews();
        if (items == null) {
            return;
        }
        int pad = ScreenUtils.dpToPx(8);
        for (final BoardBigHotInfo item : items) {
            TextView line = new TextView(getContext());
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            line.setPadding(pad, pad, pad, pad);
            // Rank, name and popularity are joined by two spaces. For example, rank 1 with
            // popularity 3200 gives "1  <name>  3200人气值".
            line.setText(item.getRank() + "  " + item.getName() + "  " + item.getPopularity() + "人气值");
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is counted before the book opens. The item is final, so each
                    // line's listener keeps its own book.
                    StatisticsManager.getInstance().logEvent("2540", "2-1");
                    ReaderNavigator.openBook(getContext(), item.getBookId(), "big_hot_list");
                }
            });
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
