package com.ixneren.reader.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;

import java.util.List;

import shelfkit.core.ui.widget.adapter.ShelfBookAdapter;

/**
 * 书架分组展开层：盖在书架上，显示一个分组的书（三列），点空白处收起。
 * 书的点击/长按交给宿主（实现ShelfBookAdapter.OnItemListener的Activity）；收起后回调onClosed。
 */
public class ShelfBooksGroupLayout extends FrameLayout implements View.OnClickListener {

    public interface OnGroupLayoutListener {
        void onSelectStart();

        void onSelectionChanged();

        void onSelectEnd();

        void onClosed();
    }

    public interface OnGroupSelectListener extends OnGroupLayoutListener {
    }

    private static final long ANIM_MS = 200;
    private static final int COLUMNS = 3;

    private final TextView titleView;
    private final RecyclerView recyclerView;
    private final GridLayoutManager layoutManager;
    private final ShelfBookAdapter adapter;
    private ShelfBookGroup group;
    private OnGroupLayoutListener listener;
    private boolean animating;

    public ShelfBooksGroupLayout(Context context) {
        this(context, null);
    }

    public ShelfBooksGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(0x99000000);
        setOnClickListener(this);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        layoutManager = new GridLayoutManager(context, COLUMNS);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShelfBookAdapter(context instanceof ShelfBookAdapter.OnItemListener ? (ShelfBookAdapter.OnItemListener) context : null);
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        listLp.topMargin = pad;
        panel.addView(recyclerView, listLp);

        LayoutParams panelLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelLp.topMargin = (int) (80 * getResources().getDisplayMetrics().density);
        addView(panel, panelLp);
    }

    public void setShelfGroupLayoutListener(OnGroupLayoutListener listener) {
        this.listener = listener;
    }

    public ShelfBookGroup getShelfGroup() {
        return group;
    }

    public boolean isGroupShowing() {
        return group != null && getVisibility() == VISIBLE;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void showGroup(ShelfBookGroup group, boolean selectMode) {
        this.group = group;
        titleView.setText(group == null ? null : group.getGroupName());
        adapter.setItems(books());
        adapter.setSelectMode(selectMode);
        setVisibility(VISIBLE);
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
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * 分组里的书有变化（移出、删除）后刷新
     */
    public void notifyGroupChanged(boolean selectMode) {
        if (group == null) {
            return;
        }
        adapter.setItems(books());
        adapter.setSelectMode(selectMode);
    }

    public void setSelectMode(boolean selectMode) {
        adapter.setSelectMode(selectMode);
    }

    public void setSelection(int position) {
        recyclerView.scrollToPosition(position);
    }

    public View getBookItemView(IBook book) {
        List<IBook> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            IBook item = items.get(i);
            if (item == book || (item instanceof ShelfBook && book instanceof ShelfBook
                    && ((ShelfBook) item).getBookId() != null
                    && ((ShelfBook) item).getBookId().equals(((ShelfBook) book).getBookId()))) {
                return layoutManager.findViewByPosition(i);
            }
        }
        return null;
    }

    private List<ShelfBook> books() {
        return group == null ? null : group.getDataBaseBooks();
    }

    @Override
    public void onClick(View v) {
        if (v == this && !animating) {
            hideGroup();
        }
    }
}
