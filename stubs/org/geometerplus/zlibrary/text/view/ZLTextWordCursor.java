// Stand-in for the text engine's (FBReader fork) ZLTextWordCursor: a position (paragraph, element,
// char) in a text model. Elements are the characters of a paragraph, so the char index stays 0.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

public final class ZLTextWordCursor {
    private final ZLTextModel myModel;
    private int myParagraphIndex;
    private int myElementIndex;
    private int myCharIndex;

    public ZLTextWordCursor(ZLTextModel model, int paragraphIndex, int elementIndex) {
        myModel = model;
        myParagraphIndex = paragraphIndex;
        myElementIndex = elementIndex;
    }

    public ZLTextModel getModel() {
        return myModel;
    }

    public boolean isNull() {
        return myModel == null;
    }

    public int getParagraphIndex() {
        return myParagraphIndex;
    }

    public int getElementIndex() {
        return myElementIndex;
    }

    public int getCharIndex() {
        return myCharIndex;
    }

    public void moveToParagraph(int paragraphIndex) {
        int count = myModel != null ? myModel.getParagraphsNumber() : 0;
        myParagraphIndex = Math.max(0, Math.min(paragraphIndex, count - 1));
        myElementIndex = 0;
        myCharIndex = 0;
    }

    public void moveToParagraphStart() {
        myElementIndex = 0;
        myCharIndex = 0;
    }

    public void moveToParagraphEnd() {
        myElementIndex = myModel != null ? myModel.getParagraphText(myParagraphIndex).length() : 0;
        myCharIndex = 0;
    }

    int compareTo(int paragraphIndex, int elementIndex) {
        if (myParagraphIndex != paragraphIndex) {
            return myParagraphIndex < paragraphIndex ? -1 : 1;
        }
        return Integer.compare(myElementIndex, elementIndex);
    }
}
