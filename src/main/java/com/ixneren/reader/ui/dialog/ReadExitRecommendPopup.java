/*
 * Centered popup shown when leaving the reader, listing up to three recommended books.
 * setRecommendBookList copies the list, and showBooks builds one row per book with its name and
 * author. A tap on a row dismisses the popup before calling the listener. The list may be set
 * before or after onCreate, and showBooks runs on whichever comes second, so the rows always show
 * the latest list.
 */
package com.ixneren.reader.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanor.library.dialog.core.CenterPopupView;
import com.ixneren.reader.index.entity.BillBoardBookInfo;
import com.ixneren.reader.ui.util.NightModeManager;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出阅读时推荐几本书：点一本去读，继续阅读，或退出阅读
 */
public class ReadExitRecommendPopup extends CenterPopupView implements View.OnClickListener {

    public interface PopupListener {
        void onDismiss();

        void onClose();

        void onBookClick(BillBoardBookInfo bookInfo);

        void onContinueRead();
    }

    /**
     * For example, a list of five books shows only the first three.
     */
    private static final int MAX_BOOKS = 3;

    private PopupListener listener;
    /**
     * A private copy, so later changes to the caller's list do not change the rows.
     */
    private final List<BillBoardBookInfo> books = new ArrayList<>();
    private LinearLayout bookListView;

    public ReadExitRecommendPopup(Context context) {
        super(context);
    }

    public void setReadExitRecommendPopupListener(PopupListener listener) {
        this.listener = listener;
    }

    public void setRecommendBookList(List<BillBoardBookInfo> list) {
        books.clear();
        if (list != null) {
            // Stops at whichever is smaller, the list size or MAX_BOOKS; a null or empty list
            // leaves no rows.
            for (int i = 0; i < list.size() && i < MAX_BOOKS; i++) {
                books.add(list.get(i));
            }
        }
        // bookListView is null before onCreate, and onCreate then calls showBooks itself.
        if (bookListView != null) {
            showBooks();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.read_exit_recommend_popup_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bookListView = (LinearLayout) findViewById(R.id.read_exit_book_list);
        findViewById(R.id.read_exit_close_view).setOnClickListener(this);
        findViewById(R.id.read_exit_quit_view).setOnClickListener(this);
        findViewById(R.id.read_exit_continue_view).setOnClickListener(this);
        showBooks();
    }

    private void showBooks() {
        // Clearing first keeps repeated calls from stacking rows.
        bookListView.removeAllViews();
        // book is final, so each row's click handler reports its own book.
        for (final BillBoardBookInfo book : books) {
            View item = View.inflate(getContext(), R.layout.read_exit_recommend_item, null);
            ((TextView) item.findViewById(R.id.read_exit_book_name)).setText(book.getNewBookName());
            ((TextView) item.findViewById(R.id.read_exit_book_author)).setText(book.getAuthorName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the popup closes even without a listener.
                    dismiss();
                    if (listener != null) {
                        listener.onBookClick(book);
                    }
                }
            });
            bookListView.addView(item);
        }
    }

    @Override
    protected boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // The close view matches neither branch and only dismisses.
        if (id == R.id.read_exit_quit_view) {
            listener.onClose();
        } else if (id == R.id.read_exit_continue_view) {
            listener.onContinueRead();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
