/*
 * Asks a source supplied by the host, once and only at construction, for a book's chapter-end
 * recommendations, and keeps the list when it is non-empty. createView then builds a vertical list
 * of the recommended book names under a heading. With no source set, or with a null or empty
 * result, isReady stays false and createView returns null.
 */
package com.obsalio.bookreader.manager.chapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.dbservice.entity.BookChapterEndRecommend;

import java.util.List;

/**
 * 章尾推荐: 取一次本书的章尾推荐书, 有推荐时在章尾页显示书名.
 */
public class ChapterViewController {

    public interface RecommendCallback {
        /**
         * @param result 请求失败时为 null
         */
        void onResult(BookChapterEndRecommend result);
    }

    /**
     * 章尾推荐的来源 (宿主提供)
     */
    public interface RecommendSource {
        void requestChapterEndRecommend(String bookId, RecommendCallback callback);
    }

    /**
     * Static and shared by all instances. It must be set before a controller is built, because
     * only the constructor makes the request.
     */
    private static RecommendSource sSource;

    private final String bookId;
    /**
     * Volatile because the callback may set it from a thread other than the one building views; it
     * stays null until a non-empty result arrives.
     */
    private volatile List<BookChapterEndRecommend.RecommendBook> books;

    public static void setRecommendSource(RecommendSource source) {
        sSource = source;
    }

    public ChapterViewController(String bookId) {
        this.bookId = bookId;
        // Read once into a local, so a concurrent setRecommendSource cannot change it between the
        // null check and the call.
        RecommendSource source = sSource;
        if (source != null) {
            source.requestChapterEndRecommend(bookId, new RecommendCallback() {
                @Override
                public void onResult(BookChapterEndRecommend result) {
                    if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                        books = result.getData();
                    }
                }
            });
        }
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * 有可显示的推荐书
     */
    public boolean isReady() {
        return books != null;
    }

    public View createView(Context context) {
        // Copied into a local so that the list checked for null is the same list iterated below.
        List<BookChapterEndRecommend.RecommendBook> list = books;
        if (list == null) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText("看过本书的人还在看");
        layout.addView(title);
        for (BookChapterEndRecommend.RecommendBook book : list) {
            TextView item = new TextView(context);
            item.setText(book.getBookName());
            layout.addView(item);
        }
        return layout;
    }
}
