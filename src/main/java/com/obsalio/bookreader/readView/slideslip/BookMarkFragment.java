/*
 * Builds a frame holding the bookmark list and, centered on top of it, a loading/empty panel.
 * loadBookMarks shows the loading state and queries BookmarkDao with a BookMarkLoadCallback.
 * onBookMarksLoaded hands a list to BookMarkRefreshTask. A tap opens a bookmark through
 * ExternalManager. A long press goes through BookMarkItemLongClickListener to a confirm dialog
 * whose delete button is handled by BookMarkDeleteListener.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ImageView;
import android.widget.TextView;

import com.mianfeia.book.R;
import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.db.BookmarkDao;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.readView.LoadEmptyView;
import com.obsalio.bookreader.readView.slideslip.adapter.BookMarkAdapter;

import java.util.List;

/**
 * 侧滑栏的书签页: 本书的书签, 点一个跳过去, 长按删除.
 */
public class BookMarkFragment {

    private final Context context;
    private final FrameLayout root;
    /**
     * These fields are package-visible so the helper classes in this package can update the list,
     * adapter and empty view. bookMarks stays null until the first load.
     */
    final ListView listView;
    BookMarkAdapter bookMarkAdapter;
    List bookMarks;
    LoadEmptyView emptyView;

    public BookMarkFragment(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        listView = new ListView(context);
        bookMarkAdapter = new BookMarkAdapter(context);
        listView.setAdapter(bookMarkAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks for null and the bounds so a tap before loading, or while the list and
                // the adapter disagree, does nothing.
                if (bookMarks != null && position < bookMarks.size()) {
                    ExternalManager.getInstance().openBookMark(bookMarks.get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new BookMarkItemLongClickListener(this));
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout empty = new LinearLayout(context);
        empty.setOrientation(LinearLayout.VERTICAL);
        ProgressBar progressBar = new ProgressBar(context);
        // The panel's children carry these ids, and LoadEmptyView is given only root, so the ids
        // must not change.
        progressBar.setId(R.id.pb_load);
        ImageView image = new ImageView(context);
        image.setId(R.id.iv_load_end);
        TextView hint = new TextView(context);
        hint.setId(R.id.tv_loadorend_hint);
        empty.addView(progressBar);
        empty.addView(image);
        empty.addView(hint);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        root.addView(empty, params);
        // Constructed after the panel has been added to root.
        emptyView = new LoadEmptyView(root);
    }

    public View getView() {
        return root;
    }

    public void setStyle(String style) {
        // The adapter is restyled before notifyDataSetChanged, so the visible rows redraw in the
        // new style.
        bookMarkAdapter.setStyle(style);
        emptyView.applyStyle(style);
        bookMarkAdapter.notifyDataSetChanged();
    }

    public void loadBookMarks(String bookId) {
        // Shows the loading state before the query; the result comes back through
        // BookMarkLoadCallback.
        emptyView.showLoading("加载中...");
        BookmarkDao.getInstance().query(bookId, new BookMarkLoadCallback(this));
    }

    void onBookMarksLoaded(List<ReaderRecordInfo> list) {
        // run() is called directly, so the refresh executes on the calling thread.
        new BookMarkRefreshTask(this, list).run();
    }

    /**
     * 长按书签: 确认后删除
     */
    void onBookMarkLongClick(ReaderRecordInfo info) {
        // The positive button gets a null listener here and is replaced after show(), because
        // getButton only returns it once the dialog is shown. A listener set on the button view
        // bypasses the dialog's automatic dismiss, so BookMarkDeleteListener is given the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("删除这个书签？")
                .setPositiveButton("删除", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        Button delete = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (delete != null) {
            delete.setOnClickListener(new BookMarkDeleteListener(this, dialog, info));
        }
    }

    public int getCount() {
        // Returns 0 before the first load.
        return bookMarks == null ? 0 : bookMarks.size();
    }
}
