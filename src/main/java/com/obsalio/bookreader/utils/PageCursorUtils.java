/*
 * Tests whether a text position given as paragraph and element index lies inside a page's cursor
 * range.
 */
package com.obsalio.bookreader.utils;

import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * 位置 (段落, 字) 与页面的关系
 */
public class PageCursorUtils {

    /**
     * 位置是否落在这一页 (起点含, 终点不含)
     */
    public static boolean isCursorInPage(ZLTextPage page, int paragraphIndex, int elementIndex) {
        if (page == null || page.mStartCursor == null || page.mEndCursor == null) {
            return false;
        }
        // The range is half-open: with start (3,10) and end (5,0), position (4,99) is inside,
        // (5,0) and (3,9) are not. A page with either cursor missing never contains anything.
        return compare(page.mStartCursor, paragraphIndex, elementIndex) <= 0
                && compare(page.mEndCursor, paragraphIndex, elementIndex) > 0;
    }

    /**
     * Returns the sign of cursor minus position, comparing paragraphs first and element indexes
     * only within the same paragraph.
     */
    private static int compare(ZLTextWordCursor cursor, int paragraphIndex, int elementIndex) {
        if (cursor.getParagraphIndex() != paragraphIndex) {
            return cursor.getParagraphIndex() < paragraphIndex ? -1 : 1;
        }
        return Integer.compare(cursor.getElementIndex(), elementIndex);
    }
}
