// Stand-in for the text engine's (FBReader fork) ZLTextView: lays a text model out into pages for the
// paint context's area (margins, font sizes and line spacing from the subclass's style), paints
// pages, maps positions to pages and back, and keeps a text selection.
package org.geometerplus.zlibrary.text.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import org.geometerplus.zlibrary.core.view.SelectionCursor;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ZLTextView {
    /** A rectangle on a page, in page coordinates. */
    public static final class ImageSize {
        public final int left;
        public final int top;
        public final int width;
        public final int height;

        public ImageSize(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    /** A page's 1-based number and the number of pages. */
    public static final class PagePosition {
        public final int Current;
        public final int Total;

        public PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }

    /** The selected text. */
    public static final class Snippet {
        private final String myText;

        Snippet(String text) {
            myText = text;
        }

        public String getText() {
            return myText;
        }
    }

    /** What a layout depends on, in pixels; the colour is only used for painting. */
    protected static final class Style {
        public int leftMargin;
        public int rightMargin;
        public int topMargin;
        public int bottomMargin;
        public float fontSize;
        public float lineSpace;
        public float titleSize;
        public float titleTop;
        public float titleBottom;
        public int color;

        public Style() {
        }

        boolean sameLayout(Style o) {
            return o != null && leftMargin == o.leftMargin && rightMargin == o.rightMargin
                    && topMargin == o.topMargin && bottomMargin == o.bottomMargin && fontSize == o.fontSize
                    && lineSpace == o.lineSpace && titleSize == o.titleSize && titleTop == o.titleTop
                    && titleBottom == o.titleBottom;
        }
    }

    private static final String NO_LINE_START = "，。、；：？！）》」』】〕”’…—,.;:?!)]}>%";

    protected ZLTextModel myModel;
    private ZLAndroidPaintContext myContext;
    private final List<ZLTextPage> myPages = new ArrayList<>();
    private int myCurrentPage;
    private Style myLayoutStyle;
    private int myLayoutWidth;
    private int myLayoutHeight;
    private final Paint myTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mySelectionPaint = new Paint();
    private ZLTextPage myCursorPage;
    private ZLTextWordCursor myStartCursor;
    private ZLTextWordCursor myEndCursor;
    private int mySelStartP = -1;
    private int mySelStartE;
    private int mySelEndP;
    private int mySelEndE;

    protected ZLTextView() {
        myTitlePaint.setFakeBoldText(true);
        mySelectionPaint.setColor(0x553F8CFF);
    }

    protected abstract Style currentStyle();

    public ZLTextModel getModel() {
        return myModel;
    }

    /** The context set last; a view given none gets one for the whole display. */
    public synchronized ZLAndroidPaintContext getPaintContext() {
        if (myContext == null) {
            int[] size = areaSize();
            myContext = new ZLAndroidPaintContext(null,
                    new ZLAndroidPaintContext.Geometry(size[0], size[1], size[0], size[1], 0, 0));
        }
        return myContext;
    }

    public synchronized void setPaintContext(ZLAndroidPaintContext context) {
        myContext = context;
    }

    // ---------------------------------------------------------------- layout

    /** Lays the model out again from the start, and shows the first page. */
    protected final synchronized void relayout() {
        clearSelection();
        layout();
        myCurrentPage = 0;
    }

    /** Lays the model out again if the style or the area changed, staying on the same text. */
    protected final synchronized void ensureLayout() {
        Style style = currentStyle();
        int[] size = areaSize();
        if (!myPages.isEmpty() && style.sameLayout(myLayoutStyle)
                && size[0] == myLayoutWidth && size[1] == myLayoutHeight) {
            return;
        }
        ZLTextWordCursor start = myPages.isEmpty() ? null : myPages.get(myCurrentPage).mStartCursor;
        layout();
        myCurrentPage = start != null ? getPageIndex(start.getParagraphIndex(), start.getElementIndex()) : 0;
    }

    private int[] areaSize() {
        ZLAndroidPaintContext.Geometry g = myContext != null ? myContext.getGeometry() : null;
        if (g != null && g.AreaWidth > 0 && g.AreaHeight > 0) {
            return new int[]{g.AreaWidth, g.AreaHeight};
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private static float lineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        return h > 0 ? h : paint.getTextSize() * 1.25f;
    }

    private static float ascent(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent > 0 ? -fm.ascent : paint.getTextSize();
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    private static boolean isWordChar(char c) {
        return c < 0x2E80 && Character.isLetterOrDigit(c);
    }

    /** Moves a break out of a Latin word and keeps closing punctuation off the next line's start. */
    private static int adjustBreak(String text, int pos, int brk, int end) {
        if (brk >= end) {
            return end;
        }
        if (isWordChar(text.charAt(brk - 1)) && isWordChar(text.charAt(brk))) {
            int k = brk - 1;
            while (k > pos && isWordChar(text.charAt(k - 1))) {
                k--;
            }
            if (k > pos) {
                brk = k;
            }
        }
        if (Character.isLowSurrogate(text.charAt(brk))) {
            brk += brk > pos + 1 ? -1 : 1;
        }
        while (brk < end && NO_LINE_START.indexOf(text.charAt(brk)) >= 0) {
            brk++;
        }
        return brk;
    }

    /**
     * This stub lays the whole model out into pages at once, where the real view prepares only the
     * previous, current and next pages as they are needed.
     */
    private void layout() {
        myPages.clear();
        Style s = currentStyle();
        int[] size = areaSize();
        myLayoutStyle = s;
        myLayoutWidth = size[0];
        myLayoutHeight = size[1];
        myTextPaint.setTextSize(s.fontSize);
        myTitlePaint.setTextSize(s.titleSize);
        float right = Math.max(s.leftMargin + 1, size[0] - s.rightMargin);
        float bottom = Math.max(s.topMargin + 1, size[1] - s.bottomMargin);
        ZLTextPage page = new ZLTextPage(myModel, s.fontSize, s.titleSize);
        float y = s.topMargin;
        int count = myModel != null ? myModel.getParagraphsNumber() : 0;
        for (int p = 0; p < count; p++) {
            String text = myModel.getParagraphText(p);
            boolean title = myModel.isTitle(p);
            int start = 0;
            int end = text.length();
            while (start < end && isSpace(text.charAt(start))) start++;
            while (end > start && isSpace(text.charAt(end - 1))) end--;
            if (start >= end) {
                continue;
            }
            Paint paint = title ? myTitlePaint : myTextPaint;
            float height = lineHeight(paint);
            float ascent = ascent(paint);
            float before = title ? s.titleTop : 0;
            // Text paragraphs start two characters in, as Chinese text is set.
            float indent = title ? 0 : 2 * paint.measureText("\u4e2d");
            int pos = start;
            while (pos < end) {
                float x = s.leftMargin + (pos == start ? indent : 0);
                int n = paint.breakText(text, pos, end, true, Math.max(1, right - x), null);
                int lineEnd = adjustBreak(text, pos, pos + Math.max(1, n), end);
                float top = y + (pos == start ? before : 0);
                if (top + height > bottom && !page.lines.isEmpty()) {
                    finishPage(page, s, right, bottom);
                    page = new ZLTextPage(myModel, s.fontSize, s.titleSize);
                    y = s.topMargin;
                    top = y + (pos == start ? before : 0);
                }
                float gap = 0;
                if (!title && lineEnd < end && lineEnd - pos > 1) {
                    // Full lines are justified by spacing their characters out a little.
                    float extra = right - x - paint.measureText(text, pos, lineEnd);
                    if (extra > 0 && extra < s.fontSize * 2) {
                        gap = extra / (lineEnd - pos - 1);
                    }
                }
                page.lines.add(new ZLTextPage.Line(p, pos, lineEnd, x, top, top + ascent, height, title, gap));
                y = top + height + s.lineSpace;
                pos = lineEnd;
                while (pos < end && text.charAt(pos) == ' ') pos++;
            }
            y += title ? s.titleBottom : s.lineSpace / 2;
        }
        finishPage(page, s, right, bottom);
    }

    private void finishPage(ZLTextPage page, Style s, float right, float bottom) {
        if (page.lines.isEmpty()) {
            page.mStartCursor = new ZLTextWordCursor(myModel, 0, 0);
            page.mEndCursor = new ZLTextWordCursor(myModel, 0, 0);
            page.freeHeight = (int) (bottom - s.topMargin);
        } else {
            ZLTextPage.Line first = page.lines.get(0);
            ZLTextPage.Line last = page.lines.get(page.lines.size() - 1);
            page.mStartCursor = new ZLTextWordCursor(myModel, first.paragraph, first.start);
            page.mEndCursor = new ZLTextWordCursor(myModel, last.paragraph, last.end);
            page.freeHeight = (int) Math.max(0, bottom - (last.top + last.height));
        }
        page.textWidth = (int) (right - s.leftMargin);
        myPages.add(page);
    }

    // ---------------------------------------------------------------- pages and positions

    public synchronized int getPageCount() {
        ensureLayout();
        return myPages.size();
    }

    public synchronized ZLTextPage getPage(int index) {
        ensureLayout();
        return index >= 0 && index < myPages.size() ? myPages.get(index) : null;
    }

    /** The number of the page holding the position: the last page that starts at or before it. */
    public synchronized int getPageIndex(int paragraphIndex, int elementIndex) {
        for (int i = myPages.size() - 1; i > 0; i--) {
            if (myPages.get(i).mStartCursor.compareTo(paragraphIndex, elementIndex) <= 0) {
                return i;
            }
        }
        return 0;
    }

    public synchronized int getCurrentPageIndex() {
        ensureLayout();
        return myCurrentPage;
    }

    protected final synchronized ZLTextPage getPage(ZLViewEnums.PageIndex index) {
        ensureLayout();
        int i = myCurrentPage + delta(index);
        return i >= 0 && i < myPages.size() ? myPages.get(i) : null;
    }

    private static int delta(ZLViewEnums.PageIndex index) {
        if (index == ZLViewEnums.PageIndex.previous) return -1;
        if (index == ZLViewEnums.PageIndex.next) return 1;
        return 0;
    }

    public synchronized PagePosition pagePosition(ZLViewEnums.PageIndex index) {
        ensureLayout();
        // Page numbers here count the pages actually laid out, whereas the real view estimates the
        // current page and the total from character counts.
        int i = Math.max(0, Math.min(myPages.size() - 1, myCurrentPage + delta(index)));
        return new PagePosition(i + 1, myPages.size());
    }

    public boolean canScroll(ZLViewEnums.PageIndex index) {
        return getPage(index) != null;
    }

    /** Makes the previous or next page the shown one, after a page turn. */
    public synchronized void onScrollingFinished(ZLViewEnums.PageIndex index) {
        if (canScroll(index)) {
            myCurrentPage += delta(index);
        }
    }

    /** Shows the page holding the position. */
    public synchronized void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
        ensureLayout();
        // The charIndex argument is ignored in this stub, where the real view moves its start
        // cursor to that character.
        myCurrentPage = getPageIndex(paragraphIndex, elementIndex);
    }

    /** Shows the page that ends at or after the position (the last page starting before it). */
    public synchronized void gotoPositionByEnd(int paragraphIndex, int elementIndex, int charIndex) {
        ensureLayout();
        // As in gotoPosition, charIndex is ignored here, where the real view places the page's end
        // cursor at that character.
        myCurrentPage = 0;
        for (int i = myPages.size() - 1; i > 0; i--) {
            if (myPages.get(i).mStartCursor.compareTo(paragraphIndex, elementIndex) < 0) {
                myCurrentPage = i;
                break;
            }
        }
    }

    /** Shows the page holding the cursor's position. */
    public void gotoPosition(ZLTextWordCursor cursor) {
        gotoPosition(cursor.getParagraphIndex(), cursor.getElementIndex(), cursor.getCharIndex());
    }

    /** The shown page's first position, as a cursor of the view's own that callers may move. */
    public synchronized ZLTextWordCursor getStartCursor() {
        syncCursors();
        return myStartCursor;
    }

    /** The position just after the shown page, as a cursor of the view's own that callers may move. */
    public synchronized ZLTextWordCursor getEndCursor() {
        syncCursors();
        return myEndCursor;
    }

    private void syncCursors() {
        ZLTextPage page = getPage(ZLViewEnums.PageIndex.current);
        if (page != null && page != myCursorPage) {
            myCursorPage = page;
            myStartCursor = new ZLTextWordCursor(page.model, page.mStartCursor.getParagraphIndex(), page.mStartCursor.getElementIndex());
            myEndCursor = new ZLTextWordCursor(page.model, page.mEndCursor.getParagraphIndex(), page.mEndCursor.getElementIndex());
        }
    }

    /** Width of the text area and the height left free under the page's last line. */
    public int[] getPageSize(ZLTextPage page) {
        return new int[]{page.textWidth, page.freeHeight};
    }

    /** The space right of the page's chapter title (its last line), or all zeros without a title. */
    public synchronized ImageSize getTitleArea(ZLTextPage page) {
        ZLTextPage.Line titleLine = null;
        for (ZLTextPage.Line line : page.lines) {
            if (line.title) {
                titleLine = line;
            } else if (titleLine != null) {
                break;
            }
        }
        if (titleLine == null || myLayoutStyle == null) {
            return new ImageSize(0, 0, 0, 0);
        }
        myTitlePaint.setTextSize(page.titleSize);
        String text = page.model.getParagraphText(titleLine.paragraph);
        int left = (int) (titleLine.x + titleLine.offset(myTitlePaint, text, titleLine.end));
        int width = Math.max(0, myLayoutWidth - myLayoutStyle.rightMargin - left);
        return new ImageSize(left, (int) titleLine.top, width, (int) titleLine.height);
    }

    // ---------------------------------------------------------------- painting

    protected final synchronized void paintPage(Canvas canvas, ZLTextPage page) {
        if (canvas == null || page == null || page.model == null) {
            return;
        }
        Style current = currentStyle();
        myTextPaint.setTextSize(page.fontSize);
        myTitlePaint.setTextSize(page.titleSize);
        myTextPaint.setColor(current.color);
        myTitlePaint.setColor(current.color);
        ZLAndroidPaintContext.Geometry g = myContext != null ? myContext.getGeometry() : null;
        canvas.save();
        if (g != null) {
            canvas.translate(g.LeftMargin, g.TopMargin);
        }
        for (ZLTextPage.Line line : page.lines) {
            Paint paint = line.title ? myTitlePaint : myTextPaint;
            String text = page.model.getParagraphText(line.paragraph);
            int[] sel = page.model == myModel ? selectedRange(line) : null;
            if (sel != null) {
                float x0 = line.x + line.offset(paint, text, sel[0]);
                float x1 = line.x + line.offset(paint, text, sel[1]);
                canvas.drawRect(x0, line.top, x1, line.top + line.height, mySelectionPaint);
            }
            if (line.gap == 0) {
                canvas.drawText(text, line.start, line.end, line.x, line.baseline, paint);
            } else {
                float x = line.x;
                for (int i = line.start; i < line.end; ) {
                    int next = i + Character.charCount(text.codePointAt(i));
                    canvas.drawText(text, i, next, x, line.baseline, paint);
                    x += paint.measureText(text, i, next) + line.gap;
                    i = next;
                }
            }
        }
        canvas.restore();
    }

    // ---------------------------------------------------------------- selection

    private boolean hasSelection() {
        return mySelStartP >= 0;
    }

    private static int compare(int p1, int e1, int p2, int e2) {
        return p1 != p2 ? Integer.compare(p1, p2) : Integer.compare(e1, e2);
    }

    /** The selected part [from, to) of a line, or null. */
    private int[] selectedRange(ZLTextPage.Line line) {
        if (!hasSelection()) {
            return null;
        }
        int from = line.start;
        int to = line.end;
        if (compare(line.paragraph, line.end, mySelStartP, mySelStartE) <= 0
                || compare(line.paragraph, line.start, mySelEndP, mySelEndE) > 0) {
            return null;
        }
        if (line.paragraph == mySelStartP) from = Math.max(from, mySelStartE);
        if (line.paragraph == mySelEndP) to = Math.min(to, mySelEndE + 1);
        return from < to ? new int[]{from, to} : null;
    }

    /** The position (paragraph, element) under a point of the page, or null on an empty page. */
    private int[] hit(ZLTextPage page, int x, int y) {
        if (page == null || page.lines.isEmpty() || page.model != myModel || myLayoutStyle == null) {
            return null;
        }
        ZLAndroidPaintContext.Geometry g = myContext != null ? myContext.getGeometry() : null;
        if (g != null) {
            x -= g.LeftMargin;
            y -= g.TopMargin;
        }
        ZLTextPage.Line line = page.lines.get(page.lines.size() - 1);
        for (ZLTextPage.Line l : page.lines) {
            if (y < l.top + l.height + myLayoutStyle.lineSpace) {
                line = l;
                break;
            }
        }
        Paint paint = line.title ? myTitlePaint : myTextPaint;
        paint.setTextSize(line.title ? page.titleSize : page.fontSize);
        String text = myModel.getParagraphText(line.paragraph);
        int e = line.start;
        while (e < line.end - 1 && line.x + line.offset(paint, text, e + 1) < x) {
            e++;
        }
        return new int[]{line.paragraph, e};
    }

    /** Where a selection handle stands on the page: below its character. */
    private float[] handlePoint(ZLTextPage page, int p, int e, boolean after) {
        for (ZLTextPage.Line line : page.lines) {
            if (line.paragraph == p && e >= line.start && e < Math.max(line.end, line.start + 1)) {
                Paint paint = line.title ? myTitlePaint : myTextPaint;
                paint.setTextSize(line.title ? page.titleSize : page.fontSize);
                String text = myModel.getParagraphText(p);
                float x = line.x + line.offset(paint, text, Math.min(line.end, after ? e + 1 : e));
                return new float[]{x, line.top + line.height};
            }
        }
        return null;
    }

    public synchronized SelectionCursor.Which findSelectionCursor(ZLTextPage page, int x, int y) {
        if (!hasSelection() || page == null || myLayoutStyle == null) {
            return null;
        }
        float[] left = handlePoint(page, mySelStartP, mySelStartE, false);
        float[] right = handlePoint(page, mySelEndP, mySelEndE, true);
        float max = myLayoutStyle.fontSize * 2;
        float dl = left != null ? (float) Math.hypot(left[0] - x, left[1] - y) : Float.MAX_VALUE;
        float dr = right != null ? (float) Math.hypot(right[0] - x, right[1] - y) : Float.MAX_VALUE;
        if (Math.min(dl, dr) > max) {
            return null;
        }
        return dl <= dr ? SelectionCursor.Which.Left : SelectionCursor.Which.Right;
    }

    public SelectionCursor.Which findSelectionCursor(int x, int y) {
        return findSelectionCursor(getPage(ZLViewEnums.PageIndex.current), x, y);
    }

    public synchronized void moveSelectionCursorTo(ZLTextPage page, SelectionCursor.Which which, int x, int y) {
        int[] pos = hit(page, x, y);
        if (pos == null || !hasSelection()) {
            return;
        }
        if (which == SelectionCursor.Which.Left) {
            mySelStartP = pos[0];
            mySelStartE = pos[1];
        } else {
            mySelEndP = pos[0];
            mySelEndE = pos[1];
        }
        if (compare(mySelStartP, mySelStartE, mySelEndP, mySelEndE) > 0) {
            int p = mySelStartP, e = mySelStartE;
            mySelStartP = mySelEndP;
            mySelStartE = mySelEndE;
            mySelEndP = p;
            mySelEndE = e;
        }
    }

    public void moveSelectionCursorTo(SelectionCursor.Which which, int x, int y) {
        moveSelectionCursorTo(getPage(ZLViewEnums.PageIndex.current), which, x, y);
    }

    /** The first move starts a selection at the finger; later moves carry its right end along. */
    public synchronized void onFingerMoveAfterLongPress(ZLTextPage page, int x, int y) {
        if (!hasSelection()) {
            int[] pos = hit(page, x, y);
            if (pos != null) {
                mySelStartP = mySelEndP = pos[0];
                mySelStartE = mySelEndE = pos[1];
            }
        } else {
            moveSelectionCursorTo(page, SelectionCursor.Which.Right, x, y);
        }
    }

    public void onFingerMoveAfterLongPress(int x, int y) {
        onFingerMoveAfterLongPress(getPage(ZLViewEnums.PageIndex.current), x, y);
    }

    public void onFingerReleaseAfterLongPress(int x, int y) {
        if (hasSelection()) {
            moveSelectionCursorTo(SelectionCursor.Which.Right, x, y);
        }
    }

    public synchronized Snippet getSelectedSnippet() {
        StringBuilder sb = new StringBuilder();
        if (hasSelection() && myModel != null) {
            for (int p = mySelStartP; p <= mySelEndP; p++) {
                String text = myModel.getParagraphText(p);
                int from = p == mySelStartP ? Math.min(mySelStartE, text.length()) : 0;
                int to = p == mySelEndP ? Math.min(mySelEndE + 1, text.length()) : text.length();
                if (sb.length() > 0) sb.append('\n');
                if (from < to) sb.append(text, from, to);
            }
        }
        return new Snippet(sb.toString());
    }

    public synchronized void clearSelection() {
        mySelStartP = -1;
    }
}
