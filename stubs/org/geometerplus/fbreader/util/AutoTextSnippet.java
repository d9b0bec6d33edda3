// Stand-in for the text engine's (FBReader fork) AutoTextSnippet: up to maxLength characters of text
// from a position on, paragraphs joined by spaces.
package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public final class AutoTextSnippet {
    private final String myText;

    public AutoTextSnippet(ZLTextWordCursor start, int maxLength) {
        StringBuilder sb = new StringBuilder();
        ZLTextModel model = start.getModel();
        if (model != null) {
            for (int p = start.getParagraphIndex(); p < model.getParagraphsNumber() && sb.length() < maxLength; p++) {
                String text = model.getParagraphText(p).trim();
                if (p == start.getParagraphIndex()) {
                    text = text.length() > start.getElementIndex()
                            ? model.getParagraphText(p).substring(start.getElementIndex()).trim() : "";
                }
                if (text.isEmpty()) continue;
                if (sb.length() > 0) sb.append(' ');
                sb.append(text, 0, Math.min(text.length(), maxLength - sb.length()));
            }
        }
        myText = sb.toString();
    }

    public String getText() {
        return myText;
    }
}
