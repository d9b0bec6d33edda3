// Stand-in for the text engine's (FBReader fork) BookReader: writes paragraphs (text or titles) into
// a book model; setMainTextModel starts the model's text afresh.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

import java.util.ArrayDeque;
import java.util.Deque;

public class BookReader {
    public final BookModel Model;
    private final Deque<Byte> myKinds = new ArrayDeque<>();
    private StringBuilder myParagraph;
    private boolean myTitle;

    public BookReader(BookModel model) {
        Model = model;
    }

    public void setMainTextModel() {
        Model.setTextModel(new ZLTextModel());
    }

    public void pushKind(byte kind) {
        myKinds.push(kind);
    }

    public void popKind() {
        myKinds.poll();
    }

    public void beginParagraph() {
        myParagraph = new StringBuilder();
        myTitle = false;
    }

    public void addData(char[] data) {
        if (myParagraph != null && data != null) {
            myParagraph.append(data);
        }
    }

    /** Adds a title's text to the open paragraph, which becomes a title. */
    public void addTitle(String id, String text) {
        if (myParagraph != null && text != null) {
            myParagraph.append(text);
            myTitle = true;
        }
    }

    public void endParagraph() {
        if (myParagraph != null) {
            Model.getTextModel().addParagraph(myParagraph.toString(), myTitle);
            myParagraph = null;
        }
    }
}
