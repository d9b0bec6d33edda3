// Stand-in for the text engine's (FBReader fork) FBReaderApp: the reader application of the engine,
// holding the view options, the open book and the view that shows it.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

public final class FBReaderApp extends ZLApplication {
    public final ViewOptions mViewOptions = new ViewOptions();
    public volatile BookModel Model;
    public volatile FBView BookTextView;
    private ZLViewWidget myViewWidget;

    public FBReaderApp() {
    }

    /** The widget showing BookTextView, as the reading screen registers it. */
    public ZLViewWidget getViewWidget() {
        return myViewWidget;
    }

    public void setViewWidget(ZLViewWidget widget) {
        myViewWidget = widget;
    }

    /** The last table-of-contents entry starting at or before the given page of the book's view. */
    public TOCTree getCurrentTOCElement(String chapterId, BookModel model, ZLViewEnums.PageIndex index) {
        FBView view = BookTextView;
        if (model == null || view == null || view.getModel() != model.getTextModel()) {
            return null;
        }
        ZLTextPage page = view.getTextpager(index);
        if (page == null) {
            return null;
        }
        int paragraph = page.mStartCursor.getParagraphIndex();
        TOCTree found = null;
        for (TOCTree entry : model.TOCTree.subtrees()) {
            if (entry.getReference() != null && entry.getReference().ParagraphIndex <= paragraph) {
                found = entry;
            }
        }
        return found;
    }

    /**
     * Text caches are dropped by the views themselves: each lays its text out again when it next
     * shows a page after the options it was laid out with changed.
     */
    public void clearTextCaches() {
    }
}
