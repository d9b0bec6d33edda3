/*
 * Shows a book's table of contents as volumes and chapters loaded through ChapterManager, which
 * calls onChaptersLoaded for the book this view registered under. load stores the book and current
 * chapter, registers the listener and requests chapters; pull-to-refresh and a tap on the empty
 * view request them again. Loaded volumes are flattened into items to locate and select the
 * current chapter, while the adapter receives the volumes themselves. Tapping a chapter jumps to
 * it in the running reader or opens it through ChapterOpener. Detaching resets and saves the
 * book's update count, unregisters the listener and releases the lists and adapter.
 */
package com.ixneren.reader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixneren.reader.ui.LoadingView;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.LogService;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.util.ChapterManager;
import com.ixneren.readerapi.content.ChapterOpener;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ChapterContentView extends RelativeLayout implements ChapterManager.ChapterLoadListener {

    private String bookId;
    private Chapter currentChapter = null;

    private ListView listView;
    /**
     * Flat list of volume headers and chapters in display order, used to find the current
     * chapter's row.
     */
    private List<Object> items = new ArrayList<Object>();

    private ChapterListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private ShelfBook shelfBook;
    private EmptyView emptyView;
    private Activity activity;
    private List<Volume> volumes;

    public ChapterContentView(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    /**
     * This constructor leaves activity null, so the loading indicator calls are skipped and the
     * adapter is created with a null activity.
     */
    public ChapterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Does nothing for a null book. The listener is registered before loading so the result
     * callback can reach this view.
     */
    public void load(ShelfBook book, Chapter currentChapter) {
        if (book != null) {
            this.shelfBook = book;
            bookId = this.shelfBook.getBookId();
            this.currentChapter = currentChapter;
            ChapterManager.getInstance().registerListener(bookId, this);
            requestChapters();
        }
    }

    private void requestChapters() {
        if (activity instanceof LoadingView) {
            ((LoadingView) activity).showLoading();
        }
        ChapterManager.getInstance().loadChapters(shelfBook);
    }

    private void initViews() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter_content_view, this);
        setBackgroundResource(R.color.gray_fb);
        emptyView = (EmptyView) findViewById(R.id.ll_empty_view);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new EmptyView.OnEmptyViewClickListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                requestChapters();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chaptercontent_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                ChapterContentView.this.refresh();
            }
        });
        listView = (ListView) findViewById(R.id.chaptercontent_chapterlist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position counts list header rows, so the header count is subtracted
                // to get the adapter index. Rows that are not a Chapter, such as volume headers,
                // show a toast instead.
                Object object = adapter.getItem(position - listView.getHeaderViewsCount());
                if (object instanceof Chapter) {
                    Context context = getContext();
                    if (context instanceof ReadActivity) {
                        // In the reader, the view jumps within the open book by chapter id and
                        // closes the panels; elsewhere the chapter is opened through
                        // ChapterOpener, with the host cast to Activity.
                        final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
                        if (fbreader != null) {
                            if (fbreader.BookTextView != null) {
                                fbreader.BookTextView.gotoChapter(bookId, ((Chapter) object).getId());
                            }
                        }
                        ((ReadActivity) context).dismissPanels();
                    } else {
                        ChapterOpener.open((Activity) getContext(), shelfBook, ((Chapter) object).getId());
                    }
                } else {
                    ToastUtil.showToast(R.string.txt_choose_chapter_again);
                }
            }

        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    public void refresh() {
        if (shelfBook != null) {
            // The refresh event is logged only when the network is up, but a reload is requested
            // either way; with no book set, the spinner is simply stopped.
            if (NetworkUtils.isNetworkAvailable()) {
                LogService.getInstance().logEvent(bookId, "2001", "1-43");
            }
            ChapterManager.getInstance().loadChapters(shelfBook);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Volume headers are inserted only when there is more than one volume. One volume of 3
     * chapters gives 3 items, while volumes of 2 and 3 chapters give 7: a header, 2 chapters, a
     * header, 3 chapters.
     */
    private List<Object> flattenChapters(List<Volume> vs) {
        List<Object> result = new ArrayList<Object>();
        if (vs != null) {
            for (Volume v : vs) {
                if (vs.size() > 1) {
                    result.add(v);
                }
                result.addAll(v.getChapters());
            }
        }
        return result;
    }

    private void updateList() {
        items = flattenChapters(volumes);
        // The adapter is created once, and only when a book is set; it is told whether the book is
        // TXT and given the book's update count.
        if (adapter == null && shelfBook != null) {
            adapter = new ChapterListAdapter(activity, volumes, shelfBook.getBookType() == IBook.BookType.Type_Txt.ordinal(), shelfBook.getUpdateCount());
            listView.setAdapter(adapter);
        }
        if (adapter != null) {
            adapter.setVolumes(volumes);
            adapter.notifyDataSetChanged();
            adapter.setCurrentChapter(currentChapter, bookId);
            if (currentChapter != null && items != null && !items.isEmpty()) {
                // The current chapter is found with indexOf, so currentChapter must compare equal
                // to its list entry.
                int pos = items.indexOf(currentChapter);
                if (pos < 0) {  //没找到
                    pos = items.size() - 1;  //选择最后一个视图
                }
                // Header rows come before the adapter rows, so their count is added to the item
                // index.
                listView.setSelection(pos + listView.getHeaderViewsCount());
            }
        }
        // Passing NO_DATA here either hides the empty view when volumes exist or shows the
        // pull-to-refresh hint.
        showEmptyState(EmptyView.EmptyViewType.NO_DATA);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.log(this, "ChapterContentView onDetachedFrom Window");
        if (shelfBook != null) {
            // The update count is reset to 0 and saved here, and the same reset is applied below
            // to the shelf book of the open reader model.
            shelfBook.setUpdateCount(0);
            try {
                BookshelfDatabase.getInstance().update(shelfBook);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ChapterManager.getInstance().unregisterListener(shelfBook.getBookId());
            shelfBook = null;
        }
        if (volumes != null) {
            volumes.clear();
            volumes = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        //章节目录更新标
        FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp.Instance();
        if (fbReaderApp != null && fbReaderApp.Model != null && fbReaderApp.Model.Book != null && fbReaderApp.Model.Book.File != null) {
            if (fbReaderApp.Model.Book.File.getShelfBook() != null) {
                fbReaderApp.Model.Book.File.getShelfBook().setUpdateCount(0);
            }
        }
        activity = null;
        bookId = null;
    }


    @Override
    public void onChaptersLoaded(List<Volume> result, boolean isFromNet) {
        if (activity instanceof LoadingView) {
            ((LoadingView) activity).dismissLoading();
        }
        refreshLayout.setRefreshing(false);
        if (result != null && !result.isEmpty()) {
            this.volumes = result;
        }
        if (isFromNet) {
            if (result != null && !result.isEmpty()) {
                updateList();
            } else {
                showEmptyState(EmptyView.EmptyViewType.NET_ERR);
            }
        } else {
            updateList();
        }
    }


    private void showEmptyState(EmptyView.EmptyViewType errorState) {
        // When volumes are present, the empty view is hidden and NET_ERR only raises a toast. When
        // there are none, network errors show their own state and anything else shows the
        // pull-to-refresh text.
        if (volumes != null && !volumes.isEmpty()) {
            if (errorState == EmptyView.EmptyViewType.NET_ERR) {
                ToastUtil.showToast(R.string.txt_network_exception);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            if (errorState == EmptyView.EmptyViewType.NET_ERR || errorState == EmptyView.EmptyViewType.NO_NET) {
                emptyView.show(errorState);
            } else {
                emptyView.show(errorState, -1, "暂无目录，下拉可以刷新目录", "");
            }
        }
    }
}
