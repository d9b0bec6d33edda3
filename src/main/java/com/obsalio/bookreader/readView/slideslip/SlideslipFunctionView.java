/*
 * Builds the reader's side panel from an inflated layout: a ViewPager with two fixed pages, the
 * catalogue page and the bookmark page. The catalogue page is CatalogueFragment's view with a
 * centred message text stacked over it. The two setChapterPositionToList overloads flatten a local
 * or an online table of contents into one list plus the index of the current entry, and showList
 * hands both to the catalogue and shows or hides the message. Bookmarks load when the bookmark
 * page is selected, or when a book is set while that page is already showing. The style string is
 * stored and pushed to both pages and to the tab controller.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.content.Context;
import android.graphics.Color;
import com.mianfeia.book.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.bean.ReaderBookSetting;

import org.geometerplus.fbreader.bookmodel.TOCTree;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页的侧滑栏: "目录" 与 "书签" 两页. 目录为卷与章节 (在线书) 或书的目录 (本地书), 点一项跳到该章;
 * 书签点一个跳过去, 长按删除.
 */
public class SlideslipFunctionView extends ConstraintLayout {

    private final ViewPager viewPager;
    private final TextView messageView;
    private final CatalogueFragment catalogueFragment;
    private final BookMarkFragment bookMarkFragment;
    private final TabIndicatorController tabController;
    /**
     * Set by setBookMark; while it is null, selecting the bookmark page loads nothing.
     */
    private ReaderBookSetting bookSetting;
    /**
     * Passed along with every list in showList, so a list shown before applyStyle is styled
     * "classic".
     */
    private String style = "classic";

    public SlideslipFunctionView(Context context) {
        this(context, null);
    }

    public SlideslipFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideslipFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.slideslip_function_layout, this, true);
        // Both fragments are plain objects built from the context; only their views go into the
        // pager pages.
        catalogueFragment = new CatalogueFragment(context);
        bookMarkFragment = new BookMarkFragment(context);
        FrameLayout cataloguePage = new FrameLayout(context);
        cataloguePage.addView(catalogueFragment.getView(), matchParent());
        // The message view is added after the list, so it draws on top and covers the list while
        // visible; it starts with the loading text until showList or setCatalogueListError
        // replaces it.
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setText("加载中...");
        cataloguePage.addView(messageView, matchParent());
        // The adapter always hands out these same two View instances, so each page keeps its state
        // while off screen.
        final View[] pages = {cataloguePage, bookMarkFragment.getView()};
        viewPager = findViewById(R.id.slideslip_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The stored view is added to the container and returned as the page key, which is
                // why isViewFromObject can compare by identity.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 is the bookmark page; it reloads on every selection, so bookmarks
                // added elsewhere show up when the user switches to it.
                if (position == 1 && bookSetting != null) {
                    bookMarkFragment.loadBookMarks(bookSetting.getBookId());
                }
            }
        });
        // The controller receives this view and the pager, so swipes and taps on tab titles share
        // one indicator state.
        tabController = new TabIndicatorController(this);
        tabController.setViewPager(viewPager);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called after every layout pass, once the children have their sizes.
        tabController.applyInitialLayout();
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 0 目录, 1 书签
     */
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * 侧滑栏打开: 记下当前书籍 (书签页用)
     */
    public void setBookMark(ReaderBookSetting bookSetting) {
        this.bookSetting = bookSetting;
        // Loads right away only when the bookmark page is already current; otherwise the
        // page-change listener loads it when that page is selected.
        if (viewPager.getCurrentItem() == 1) {
            bookMarkFragment.loadBookMarks(bookSetting.getBookId());
        }
    }

    public void applyStyle(String style) {
        this.style = style;
        catalogueFragment.setStyle(style);
        bookMarkFragment.setStyle(style);
        tabController.applyStyle(style);
    }

    public void setCatalogueListError(String msg) {
        // The message covers the list until the next showList call hides it or replaces its text.
        messageView.setText(msg);
        messageView.setVisibility(VISIBLE);
    }

    /**
     * 本地书的目录
     */
    public void setChapterPositionToList(TOCTree current, List<TOCTree> trees) {
        List<Object> list = new ArrayList<>();
        // Stays -1 when trees is null or current is not among them.
        int selected = -1;
        if (trees != null) {
            for (TOCTree tree : trees) {
                // Every entry's select flag is rewritten, and the current one is found by
                // identity, so an equal but different TOCTree object is not marked.
                tree.setSelect(tree == current);
                if (tree == current) {
                    // The index is the list size before adding, which is the entry's own row; for
                    // trees [a, b, c] with current b, selected is 1.
                    selected = list.size();
                }
                list.add(tree);
            }
        }
        showList(list, selected);
    }

    /**
     * 在线书的目录: 卷名与章节
     */
    public void setChapterPositionToList(String chapterId, List<BookVolume> volumes) {
        List<Object> list = new ArrayList<>();
        int selected = -1;
        if (volumes != null) {
            // Each volume takes a row before its chapters, so row indexes count the headers;
            // volumes V1 {c1, c2} and V2 {c3} give [V1, c1, c2, V2, c3], and chapterId "c3" gives
            // selected 4.
            for (BookVolume volume : volumes) {
                list.add(volume);
                for (BookChapter chapter : volume.getChapters()) {
                    // A null chapterId matches no chapter; if several chapters match, the last
                    // one's row wins.
                    chapter.setSelect(chapter.getChapterId().equals(chapterId));
                    if (chapter.isSelect()) {
                        selected = list.size();
                    }
                    list.add(chapter);
                }
            }
        }
        showList(list, selected);
    }

    private void showList(List<Object> list, int selected) {
        catalogueFragment.setItems(list, selected, style);
        // An empty list shows the no-catalogue text over the page; a non-empty one hides the
        // message, including the initial loading text.
        messageView.setText(list.isEmpty() ? "暂无目录" : "");
        messageView.setVisibility(list.isEmpty() ? VISIBLE : GONE);
    }

    /**
     * 目录中第 position 项 (卷、章节或目录项)
     */
    public Object getItem(int position) {
        // For an online book, positions count volume header rows as well as chapters.
        return catalogueFragment.getItem(position);
    }

    public int getItemCount() {
        return catalogueFragment.getCount();
    }
}
