/*
 * Shows a book's table of contents and its bookmark list as two swipeable pages, with tab labels
 * and a sliding cursor under them. onCreate reads the ShelfBook and the current Chapter from the
 * intent and finishes if no book came with it. The views are built in onResume through initViews,
 * so every resume rebuilds the pager. updateCursor computes the cursor geometry that
 * onPageSelected uses to animate the cursor and recolour the tabs, so it has to run before the
 * first onPageSelected. The pager adapter hands the book and chapter to each page view when it
 * attaches that view.
 */
package com.ixneren.reader.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.BookMarkListContentView;
import com.ixneren.reader.ui.view.ChapterContentView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 章节目录
 */
public class ChapterContentActivity extends AnalyticsSupportedActivity implements ViewPager.OnPageChangeListener {
    private ShelfBook shelfBook;
    private String bookName;
    private String bookId;
    /**
     * Reading position from the caller; it may be null and is passed on to
     * ChapterContentView.setData as received.
     */
    private Chapter chapter = null;//当前阅读位置

    private ChapterContentView chapterView;
    private BookMarkListContentView bookMarkView;
    private TitleBarView titleBar;

    ViewPager viewPager;
    private ImageView cursorView;
    /**
     * Pixel width of the cursor image; together with cursorLeftMargin it sets how far the cursor
     * moves for each tab.
     */
    private int cursorWidth;
    private int cursorLeftMargin;      //引导线距离左边的位移
    private Drawable cursorDrawable;

    private TextView[] tabIndicatorViews = new TextView[2];//标签按钮
    private List<View> pageViews = new ArrayList<>();//保存viewPager的View
    /**
     * Index of the highlighted tab; onPageSelected greys this tab before it switches, so the value
     * must stay a valid index into tabIndicatorViews.
     */
    private int currentPage = 0;//当前标签索引

    private ReaderPopupUtil readerConfig = null;
    private LinearLayout rootLayout;
    private AdvtisementBannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_act);
        initSuspension();
        readerConfig = ReaderPopupUtil.getInstance();
        Intent intent = getIntent();
        shelfBook = (ShelfBook) intent.getSerializableExtra("book_data");
        chapter = (Chapter) intent.getSerializableExtra("intentReaderChapterKey");
        // Without a book there is nothing to list, so the activity closes, and bookName and bookId
        // stay null.
        if (shelfBook == null) {
            finish();
        } else {
            bookName = shelfBook.getBookName();
            bookId = shelfBook.getBookId();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs from onResume and so can run several times; pageViews is cleared first so each run
     * starts from an empty list instead of stacking extra copies of the two pages.
     */
    private void initViews() {
        bannerView = findViewById(R.id.re_binners);
        bannerView.setPageId(getPageId());
        pageViews.clear();
        viewPager = findViewById(R.id.vPager);

        cursorView = findViewById(R.id.tab_indicatorView_cusor);
        tabIndicatorViews[0] = findViewById(R.id.tabIndicatorView1);
        tabIndicatorViews[1] = findViewById(R.id.tabIndicatorView2);
        rootLayout = findViewById(R.id.outLayout);

        // One listener is shared by both tabs, and each tab's tag holds its position in
        // tabIndicatorViews.
        TabClickListener tabClickListener = new TabClickListener(this);
        for (int i = 0; i < tabIndicatorViews.length; i++) {
            tabIndicatorViews[i].setOnClickListener(tabClickListener);
            tabIndicatorViews[i].setTag(i);
        }

        titleBar = findViewById(R.id.title_bar_view);
        // Title bar and background colours follow the day or night setting held by
        // ReaderPopupUtil.
        if(readerConfig.isDayMode()){
            titleBar.setLeftDrawable(R.drawable.icon_back);
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setBackgroundColor(getResources().getColor(com.cysanor.mt.R.color.white));
            rootLayout.setBackgroundColor(getResources().getColor(com.cysanor.mt.R.color.white));
        }else {
            titleBar.setLeftDrawable(R.mipmap.ic_back);
            titleBar.setTitleColor(getResources().getColor(R.color.menu_title_color_night_999));
            titleBar.setBackgroundColor(getResources().getColor(R.color.menu_night_style_bg_color_comfort));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.menu_night_style_bg_color_comfort));
        }
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));

        chapterView = new ChapterContentView(this);
        bookMarkView = new BookMarkListContentView(this);
        pageViews.add(chapterView);
        pageViews.add(bookMarkView);

        // Needs pageViews to be filled first, because both the fallback width and the margin
        // divide the screen width by the page count.
        updateCursor();
        if (!TextUtils.isEmpty(bookName)) {
            titleBar.setTitle(bookName);
        }
        // A book id is required; if the ShelfBook is missing, a new one is built from the id and
        // name so the adapter never hands null to the page views.
        if (bookId != null && bookId.length() > 0) {
            if (shelfBook == null) {
                shelfBook = new ShelfBook();
                shelfBook.setBookId(bookId);
                shelfBook.setBookName(bookName);
            }
            viewPager.setAdapter(new ChapterPagerAdapter());
            viewPager.setOnPageChangeListener(this);
            // Called directly because setting an adapter does not report page 0 as selected; this
            // places the cursor, colours the first tab and sends the first page's event.
            onPageSelected(0);
        } else {
            finish();
        }
    }

    /**
     * Example on a 1080 px wide screen with two pages and a 60 px cursor image: leftMargin = (540
     * - 60) / 2 = 240, so the cursor sits centred under the first tab.
     */
    private void updateCursor() {
        int count = pageViews.size();
        if (count < 0) {
            count = 1;
        }

        // The drawable is loaded once and then reused on later calls.
        if (cursorDrawable == null) {
            cursorDrawable = getResources().getDrawable(R.drawable.rv411_book_category_cursor);
        }
        if (cursorDrawable != null) {
            cursorWidth = cursorDrawable.getIntrinsicWidth();
        } else {
            cursorWidth = GlobalApp.getInstance().getScreenWidth() / count;
        }
        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
        if (cursorParams == null) {
            cursorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Centres the cursor within one tab's share of the screen width.
        cursorLeftMargin = (GlobalApp.getInstance().getScreenWidth() / count - cursorWidth) / 2;
        cursorParams.width = cursorWidth;
        cursorParams.leftMargin = cursorLeftMargin;
        cursorView.setLayoutParams(cursorParams);
    }

    public ShelfBook getShelfBook() {
        return shelfBook;
    }

    public void setShelfBook(ShelfBook shelfBook) {
        this.shelfBook = shelfBook;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        //移动时动画，从一个时间段内从源位置，平移到指定位置
        Animation animation = new TranslateAnimation(cursorWidth + cursorLeftMargin * 2,
                (cursorWidth + cursorLeftMargin * 2) * index, 0, 0);
        // One tab step is cursorWidth + 2 * cursorLeftMargin, which is 540 px in the updateCursor
        // example, so page 1 ends at 540 and page 0 at 0; the start is always one step, whichever
        // page was left, and fill-after keeps the cursor where the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorView.startAnimation(animation);

        //修改样式
        tabIndicatorViews[currentPage].setTextColor(getResources().getColor(R.color.gray_666));
        // currentPage is changed between the two colour calls, so the old tab is greyed and the
        // new one highlighted.
        currentPage = index;
        tabIndicatorViews[currentPage].setTextColor(getResources().getColor(R.color.orange_font));
        // Each page sends its own statistics event, keyed by the book id.
        if(index == 0) {
            StatisticsManager.getInstance().sendBookEvent(bookId, "2202", "1-2");
        }else if(1 == index) {
            StatisticsManager.getInstance().sendBookEvent(bookId, "2202", "2-1");
        }
    }

    /**
     * Keeps both page views alive in pageViews and only attaches or detaches them; the view itself
     * is the page key, which isViewFromObject matches by identity.
     */
    private class ChapterPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            // Data is pushed every time a page is attached, so a page brought back after
            // destroyItem is filled again with the current book and chapter.
            if (pageViews.get(position) instanceof ChapterContentView) {
                ((ChapterContentView) pageViews.get(position)).setData(shelfBook, chapter);
            } else if (pageViews.get(position) instanceof BookMarkListContentView) {
                ((BookMarkListContentView) pageViews.get(position)).setData(shelfBook);
            }
            return pageViews.get(position);
        }

        /**
         * Detaches the view but leaves it in pageViews so instantiateItem can reuse it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable obj, ClassLoader loader) {
        }

        /**
         * Returns no adapter state, so nothing is restored from a saved pager state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pauseAd();
        }
    }

    /**
     * On the first resume bannerView is still null, so the ad is resumed only from the second
     * resume on; initViews then looks up the banner and rebuilds the pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.resumeAd();
        }
        initViews();
    }

    /**
     * Also passed to the banner view in initViews.
     */
    @Override
    public String getPageId() {
        return "ChapterContentActivity";
    }
}
