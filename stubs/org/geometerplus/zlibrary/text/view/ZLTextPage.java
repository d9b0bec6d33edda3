// Stand-in for the text engine's (FBReader fork) ZLTextPage: one laid-out page, from mStartCursor
// (its first character) to mEndCursor (just after its last one), with its lines.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

import java.util.ArrayList;
import java.util.List;

public final class ZLTextPage {
    public ZLTextWordCursor mStartCursor;
    public ZLTextWordCursor mEndCursor;

    /** One line: characters [start, end) of a paragraph, drawn at (x, baseline). */
    static final class Line {
        final int paragraph;
        final int start;
        final int end;
        final float x;
        final float top;
        final float baseline;
        final float height;
        final boolean title;
        /** Space added after each character so that a full line reaches the right margin. */
        final float gap;

        Line(int paragraph, int start, int end, float x, float top, float baseline, float height, boolean title, float gap) {
            this.paragraph = paragraph;
            this.start = start;
            this.end = end;
            this.x = x;
            this.top = top;
            this.baseline = baseline;
            this.height = height;
            this.title = title;
            this.gap = gap;
        }

        /** Distance from the line's start to the character at index upTo. */
        float offset(android.graphics.Paint paint, String text, int upTo) {
            return paint.measureText(text, start, upTo) + gap * (upTo - start);
        }
    }

    final List<Line> lines = new ArrayList<>();
    /** The text and the font sizes the page was laid out with. */
    final ZLTextModel model;
    final float fontSize;
    final float titleSize;
    /** Width of the text area and the height left free below the last line. */
    int textWidth;
    int freeHeight;

    ZLTextPage(ZLTextModel model, float fontSize, float titleSize) {
        this.model = model;
        this.fontSize = fontSize;
        this.titleSize = titleSize;
    }
}
