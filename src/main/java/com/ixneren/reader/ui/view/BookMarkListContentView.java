/*
 * Lists the saved bookmarks of one shelf book in a swipe-menu list. A tap opens a bookmark in the
 * reader, and a delete needs a confirmation dialog first. setData stores the book and starts
 * LoadBookmarksTask, which reads bookmarks from SQLiteBooksDatabase off the UI thread and adds
 * them to the shared bookmarks list that BookmarkAdapter renders. A tap builds a ReadIntent from
 * the bookmark and either reopens the file in the running FBReaderApp or starts ReadActivity.
 * Deleting removes the bookmark from the reader model, the database and the list, and detaching
 * from the window drops the book and clears the list.
 */
package com.ixneren.reader.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.dialog.LoadingDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.DateUtil;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ReadIntent;
import com.ixneren.readerapi.entity.SOURCE_TYPE;
import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.library.Bookmark;
import org.geometerplus.fbreader.library.ReadBook;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;

public class BookMarkListContentView extends RelativeLayout {

    /**
     * Shared by the adapter, which reads it directly for its count and rows, by LoadBookmarksTask,
     * which appends to it, and by the delete handler; every change must be followed by
     * mAdapter.notifyDataSetChanged() so the rows match the list.
     */
    List<Bookmark> bookmarks = new ArrayList<>();
    private ShelfBook shelfBook;
    BookmarkAdapter mAdapter;
    private SwipeMenuListView listView;

    public BookMarkListContentView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.bookmark_list_content_view, this);
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event and asks the parent not to intercept the current gesture, so
        // horizontal swipes reach the list and can open a row menu instead of being claimed by the
        // parent view.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (getParent().getParent() != null) {
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setData(ShelfBook shelfBook) {
        this.shelfBook = shelfBook;
        // The array argument reaches doInBackground, but the loader reads the book from shelfBook;
        // loaded entries are appended to bookmarks in showResult rather than replacing what is
        // already there.
        new LoadBookmarksTask().execute(new String[]{""});
    }

    /**
     * Packs a ReadIntent into an Intent under the key "ChapterIntent". By default it targets the
     * given chapter with the book-directory source type, and the bookmark itself is the start
     * position. For TXT books it switches to the local-file source and uses the bookmark's tag as
     * the chapter id.
     */
    private Intent buildReadIntent(String chapterId, Bookmark bookmark) {
        ReadIntent readIntent = new ReadIntent();
        readIntent.setStartPosition(bookmark);
        readIntent.setChapterId(chapterId);
        readIntent.setSourceType(SOURCE_TYPE.ST_BOOKDIRECTORY);
        Bundle b = new Bundle();
        Intent nit = new Intent();
        // With clear-top, a ReadActivity already in the task is brought to the top and the
        // activities above it are finished, rather than a second copy being stacked.
        nit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (shelfBook != null) {
            readIntent.setShelfBook(shelfBook);
            // The book type is compared against the enum's ordinal because ShelfBook returns it as
            // a number.
            if (shelfBook.getBookType() == IBook.BookType.Type_Txt.ordinal()) {
                readIntent.setSourceType(SOURCE_TYPE.ST_LOCALFILE_TXT);
                readIntent.setChapterId(bookmark.getTag());
            }
        }
        b.putSerializable("ChapterIntent", readIntent);
        nit.putExtras(b);
        return nit;
    }

    private void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.chaptercontent_chapterlist);
        mAdapter = new BookmarkAdapter();
        listView.setAdapter(mAdapter);
        EmptyView emptyView = (EmptyView) findViewById(R.id.ll_empty_view);
        emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1, "暂无书签\n阅读时下拉页面可以添加书签", "");
        listView.setEmptyView(emptyView);
        mAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Chapter only carries values: its id comes from the bookmark's tag and its
                // name from the bookmark's book title, and only the id is used below.
                Chapter chapter = new Chapter();
                chapter.setBookId(shelfBook.getBookId());
                Bookmark bookmark = mAdapter.getBookmark(position);
                chapter.setId(bookmark.getTag());
                chapter.setName(bookmark.getBookTitle());
                Context context = BookMarkListContentView.this.getContext();
                // Inside the reader, the running FBReaderApp is reused. ReadActivity turns the
                // intent into a file, the current model is cleared before openFile, and the view
                // is repainted. The panels are closed even when no file is resolved.
                if (context instanceof ReadActivity) {
                    Intent intent = buildReadIntent(chapter.getId(), bookmark);
                    ZLFile file = ((ReadActivity) context).fileFromIntent(intent);
                    if (file != null) {
                        final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
                        if (fbreader != null) {
                            fbreader.Model = null;
                            fbreader.openFile(file, null);
                            if (fbreader.getViewWidget() != null) {
                                fbreader.getViewWidget().repaint();
                            }
                        }
                    }
                    ((ReadActivity) context).dismissPanels();
                } else {
                    // Outside the reader, ReadActivity is started with the same intent and the
                    // hosting activity is finished, so going back does not return to this list.
                    Intent intent = buildReadIntent(chapter.getId(), bookmark);
                    intent.setClass(context, ReadActivity.class);
                    context.startActivity(intent);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        com.baoyz.swipemenulistview.c creator = new com.baoyz.swipemenulistview.c() {

            @Override
            public void a(SwipeMenu menu) {
                com.baoyz.swipemenulistview.d item2 = new com.baoyz.swipemenulistview.d();
                item2.b(new ColorDrawable(Color.rgb(0xD9,
                        0x45, 0x3B)));
                item2.b(20);
                item2.a("删除");
                item2.c(Color.WHITE);
                // 90 dp is converted to pixels with dipToPx; at a display density of 2.0 this is
                // 180 px.
                item2.g(dipToPx(90));
                menu.a(item2);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.a_2() {
            @Override
            public boolean a(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu entry the creator above adds, so it maps to the delete
                // confirmation.
                switch (index) {
                    case 0:
                        showDeleteConfirm(position);
                        break;
                }
                return false;
            }
        });
        listView.setOnSwipeListener(new SwipeMenuListView.c() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {

            }
        });
        listView.setOnMenuStateChangeListener(new SwipeMenuListView.b() {
            @Override
            public void a(int position) {

            }

            @Override
            public void b(int position) {

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click that opens the
                // bookmark does not fire as well.
                showDeleteConfirm(position);
                return true;
            }
        });
    }


    /**
     * The position is captured when the dialog opens and looked up again on confirm. getBookmark
     * returns null for a position no longer in range, and in that case nothing is deleted.
     */
    private void showDeleteConfirm(final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_open, null);
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        dialog.setContentView(view);
        TextView tvInfo1 = (TextView) view.findViewById(R.id.tv_open_info1);
        TextView tvInfo2 = (TextView) view.findViewById(R.id.tv_open_info2);
        tvInfo1.setText("请确认删除书签");
        tvInfo2.setVisibility(View.GONE);
        LinearLayout btnYes = (LinearLayout) view.findViewById(R.id.btn_yes);
        LinearLayout btnNo = (LinearLayout) view.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bookmark bookmark = mAdapter.getBookmark(position);
                if (bookmark != null) {
                    FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp.Instance();
                    List<Bookmark> books = null;
                    if (fbReaderApp != null) {
                        // The bookmark is dropped from the open reader model's in-memory list as
                        // well as from the database and the local list, so all three agree.
                        books = fbReaderApp.Model.getAllBookmarks();
                    }
                    if (books != null) {
                        books.remove(bookmark);
                    }
                    SQLiteBooksDatabase.Instance().deleteBookmark(bookmark);
                    if (bookmarks != null && !bookmarks.isEmpty()) {
                        // Removal here is by object equality, not by position.
                        bookmarks.remove(bookmark);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window size is applied after show(). The width is the screen width divided by 1.3
        // and the height is a fifth of the screen height, so a 1080 by 1920 screen gives 830 by
        // 384 pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (GlobalApp.getInstance().getScreenWidth() / 1.3);
        params.height = GlobalApp.getInstance().getScreenHeight() / 5;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Converts dp to pixels with the current display metrics and drops the fraction; at density
     * 2.75, 90 dp gives 247.5, which returns 247.
     */
    private int dipToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the book reference and empties the list when the view leaves the window;
        // setData must be called again to refill it.
        shelfBook = null;
        if (bookmarks != null) {
            bookmarks.clear();
        }
    }

    /**
     * Holds no copy of the data: its count and rows come straight from the enclosing view's
     * bookmarks list.
     */
    private class BookmarkAdapter extends com.baoyz.swipemenulistview.a_2 {

        private int topPadding;

        @Override
        public Object getItem(int position) {
            return getBookmark(position);
        }

        @Override
        public int getCount() {
            return bookmarks.size();
        }

        /**
         * Returns null for any position outside the list, so a caller looking up a stale position
         * gets null instead of an exception.
         */
        public Bookmark getBookmark(int position) {
            if (position < 0 || position >= bookmarks.size()) {
                return null;
            }
            return bookmarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(BookMarkListContentView.this.getContext())
                        .inflate(R.layout.book_mark_list_item, null);
                convertView.setTag(new BookmarkViewHolder(convertView));
                // The top padding of the first inflated row layout is remembered once, with 0
                // meaning it has not been read yet.
                if (0 == topPadding) {
                    topPadding = convertView.getPaddingTop();
                }
            }
            BookmarkViewHolder holder = (BookmarkViewHolder) convertView.getTag();
            Bookmark bookmark = getBookmark(position);
            holder.bind(bookmark);
            // Only the first row keeps the layout's top padding, and every other row gets 0. The
            // padding is reset on each bind because recycled views carry the padding of the row
            // they last showed. With a 12 px layout padding, a view reused from position 0 at
            // position 7 drops to 0.
            convertView.setPadding(convertView.getPaddingLeft(),
                    position == 0 ? topPadding : 0,
                    convertView.getPaddingRight(),
                    convertView.getPaddingBottom());
            return convertView;
        }

        class BookmarkViewHolder {
            TextView contentView;
            TextView dateView;
            TextView chapterTitleView;

            BookmarkViewHolder(View itemView) {
                contentView = (TextView) itemView.findViewById(R.id.mark_content);
                chapterTitleView = (TextView) itemView.findViewById(R.id.mark_chapter_title);
                dateView = (TextView) itemView.findViewById(R.id.mark_date);
            }

            void bind(Bookmark bookmark) {
                String text = bookmark.getText();
                text = text.trim();
                // Trims the text, collapses each run of two or more whitespace characters into one
                // space and appends an ellipsis, so "  one   two  three " becomes "one two
                // three…". A single whitespace character, such as one newline, is kept as is.
                text = text.replaceAll("\\s{2,}", " ");
                contentView.setText(text + "…");
                chapterTitleView.setText(bookmark.getBookTitle());
                // The bookmark's time is handed to DateUtil.format as epoch milliseconds.
                dateView.setText(DateUtil.format(bookmark.getTime().getTime(), null));
            }
        }
    }

    /**
     * The database read happens in doInBackground. Views are touched only in onPreExecute and
     * onPostExecute, which run on the UI thread.
     */
    private class LoadBookmarksTask extends AsyncTask {

        /**
         * Filled on the worker thread and copied into bookmarks only on the UI thread in
         * showResult, so the adapter's list is not changed from the background.
         */
        private List<Bookmark> loadedBookmarks = new ArrayList<>();
        private LoadingDialog loadingDialog = null;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBookmarks2((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Boolean) o);
        }


        /**
         * Returns false only when no shelf book is set. When no ReadBook is found for the file, it
         * still returns true with an empty result, so the list is left unchanged rather than
         * cleared.
         */
        protected Boolean loadBookmarks2(String... bookids) {
            Boolean bl = false;
            ZLFile bookFile = null;
            if (shelfBook != null) {
                // IxneRen and Migu books are looked up through ZL17KPlainTxtFile and TXT books
                // through ZLTxtFile.
                if (shelfBook.getBookType() == IBook.BookType.Type_IxneRen.ordinal()
                        || shelfBook.getBookType() == IBook.BookType.Type_Migu.ordinal()) {
                    bookFile = new ZL17KPlainTxtFile(shelfBook.getBookId(), shelfBook.getBookName(), null);
                } else if (shelfBook.getBookType() == IBook.BookType.Type_Txt.ordinal()) {
                    bookFile = new ZLTxtFile(shelfBook.getBookId(), shelfBook.getBookName(), null);
                }
                ReadBook book = ReadBook.getByFile(bookFile);
                if (book == null) {
                    bl = true;
                } else {
                    long bookI = book.getId();
                    // Bookmarks are looked up by the ReadBook's database id.
                    final List<Bookmark> bookmarks = SQLiteBooksDatabase.Instance().loadBookmarks(bookI, true);
                    loadedBookmarks.addAll(bookmarks);
                    bl = true;
                }
            }
            return bl;
        }

        protected void showResult(Boolean result) {
            // Dismissal happens only while the activity is not finishing, and it is wrapped so an
            // exception from it is ignored and the list update below still runs.
            try {
                Context context = getContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            } catch (Exception e) {
            }
            // On success the loaded entries are appended to the existing list; on failure the list
            // is emptied, which lets the empty view show.
            if (result) {
                if (bookmarks != null) {
                    bookmarks.addAll(loadedBookmarks);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                bookmarks.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is shown only when the view sits in an Activity that is not
            // finishing; otherwise loadingDialog stays null and showResult skips the dismissal.
            Context context = getContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    loadingDialog = LoadingDialog.create("正在加载书签…");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show((Activity) context);
                }
            }
        }
    }
}
