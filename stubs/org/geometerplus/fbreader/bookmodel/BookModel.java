// Stand-in for the text engine's (FBReader fork) BookModel: a book's text and its table of
// contents, read from a local .txt or .epub file by createModel.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.fbreader.formats.EpubBookReader;
import org.geometerplus.fbreader.formats.TxtBookReader;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

import java.io.IOException;

public final class BookModel {
    public final TOCTree TOCTree = new TOCTree();
    /** The host's book object, if it keeps one here. */
    public Object Book;
    private ZLTextModel myTextModel = new ZLTextModel();

    public ZLTextModel getTextModel() {
        return myTextModel;
    }

    void setTextModel(ZLTextModel textModel) {
        myTextModel = textModel;
    }

    /** Reads a book file; every model has at least one table-of-contents entry. */
    public static BookModel createModel(String path) throws IOException {
        BookModel model = new BookModel();
        if (path.toLowerCase().endsWith(".epub")) {
            EpubBookReader.read(path, model);
        } else {
            TxtBookReader.read(path, model);
        }
        if (model.TOCTree.subtrees().isEmpty()) {
            String name = new java.io.File(path).getName();
            int dot = name.lastIndexOf('.');
            model.addTOCEntry(dot > 0 ? name.substring(0, dot) : name, 0);
        }
        return model;
    }

    /** Adds an entry at the end of the table of contents; its id is its number in the list. */
    public TOCTree addTOCEntry(String text, int paragraphIndex) {
        TOCTree entry = new TOCTree(TOCTree);
        entry.setText(text);
        entry.setReference(myTextModel, paragraphIndex);
        entry.setChapterId(String.valueOf(TOCTree.subtrees().size() - 1));
        return entry;
    }
}
