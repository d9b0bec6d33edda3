// Stand-in for the text engine's (FBReader fork) FBView: the text view the reader draws. A chapter's
// text (setChapterToPage) or a whole book (setModel, epubChapterToPager) is laid out into pages with
// the style from ViewOptions; pages are painted one by one or relative to the shown page.
package org.geometerplus.fbreader.fbreader;

import app.reader.listener.PageTurnListener;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextNGStyleDescription;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

import java.util.List;

public class FBView extends ZLTextView {
    public static final char[][] emptyContents = new char[0][];

    private final ViewOptions myOptions = new ViewOptions();
    private String myTitle;

    @Override
    protected Style currentStyle() {
        ZLTextBaseStyle base = myOptions.getTextStyleCollection().getBaseStyle();
        ZLTextNGStyleDescription title = myOptions.getTextStyleCollection().getDescription(ZLTextStyleCollection.TITLE);
        Style s = new Style();
        s.leftMargin = myOptions.mLeftMargin.getValue();
        s.rightMargin = myOptions.mRightMargin.getValue();
        s.topMargin = myOptions.mTopMargin.getValue();
        s.bottomMargin = myOptions.mBottomMargin.getValue();
        s.fontSize = base.FontSizeOption.getValue();
        s.lineSpace = base.LineSpaceOption.getValue();
        s.titleSize = Math.max(1, ZLTextNGStyleDescription.toPixels(title.FontSizeOption.getValue(), s.fontSize));
        s.titleTop = ZLTextNGStyleDescription.toPixels(title.MarginTopOption.getValue(), s.fontSize);
        s.titleBottom = ZLTextNGStyleDescription.toPixels(title.MarginBottomOption.getValue(), s.fontSize);
        s.color = 0xFF000000 | myOptions.getColorProfile().mRegularTextOption.getValue().intValue();
        return s;
    }

    /**
     * Lays a chapter out: its title (null keeps the one given before) and its text, one paragraph a
     * line. A first line repeating the title is dropped. The first page is shown.
     */
    public synchronized void setChapterToPage(String content, String title) {
        if (title != null) {
            myTitle = title.trim();
        }
        ZLTextModel model = new ZLTextModel();
        if (myTitle != null && !myTitle.isEmpty()) {
            model.addParagraph(myTitle, true);
        }
        if (content != null) {
            boolean first = true;
            for (String line : content.split("\r\n|\r|\n")) {
                String text = line.replace('\u3000', ' ').trim();
                if (text.isEmpty()) continue;
                if (!(first && text.equals(myTitle))) {
                    model.addParagraph(text, false);
                }
                first = false;
            }
        }
        myModel = model;
        relayout();
    }

    /** Shows a whole book; the application's book view becomes this one. */
    public synchronized void setModel(BookModel model) {
        myModel = model.getTextModel();
        relayout();
        ZLApplication app = ZLApplication.Instance();
        if (app instanceof FBReaderApp) {
            ((FBReaderApp) app).Model = model;
            ((FBReaderApp) app).BookTextView = this;
        }
    }

    /** Lays out the book the table of contents belongs to, for the paint context's size. */
    public synchronized void epubChapterToPager(List<TOCTree> tocTrees) {
        if (tocTrees != null && !tocTrees.isEmpty() && tocTrees.get(0).getReference() != null) {
            myModel = tocTrees.get(0).getReference().Model;
        }
        relayout();
        ZLApplication app = ZLApplication.Instance();
        if (app instanceof FBReaderApp) {
            ((FBReaderApp) app).BookTextView = this;
        }
    }

    /** Paragraph and element where the page with that 0-based number starts. */
    public int[] getParagraphIndexOrElementIndex(String chapterId, int pageIndex) {
        int count = getPageCount();
        ZLTextPage page = getPage(Math.max(0, Math.min(count - 1, pageIndex)));
        return new int[]{page.mStartCursor.getParagraphIndex(), page.mStartCursor.getElementIndex()};
    }

    public ZLTextPage getTextpager(ZLViewEnums.PageIndex index) {
        return getPage(index);
    }

    /** Paints the page on the canvas last given to the paint context. */
    public void paint(ZLTextPage page) {
        ZLAndroidPaintContext context = getPaintContext();
        if (context != null) {
            paintPage(context.getCanvas(), page);
        }
    }

    /**
     * Paints the shown, previous or next page on the context's canvas (laying the book out again
     * first if the context's area differs), then tells the listener (the reader's PageTurnListener)
     * onPageChanged(width, free height) of that page.
     */
    public synchronized void paint(ZLAndroidPaintContext context, ZLViewEnums.PageIndex index, PageTurnListener pageListener) {
        ZLAndroidPaintContext own = getPaintContext();
        if (own == null) {
            setPaintContext(new ZLAndroidPaintContext(context.getSystemInfo(), context.getGeometry()));
        } else {
            own.setGeometry(context.getGeometry());
        }
        ZLTextPage page = getPage(index);
        paintPage(context.getCanvas(), page);
        if (pageListener != null) {
            int[] size = getPageSize(page != null ? page : getPage(ZLViewEnums.PageIndex.current));
            pageListener.onPageChanged(size[0], size[1]);
        }
    }
}
