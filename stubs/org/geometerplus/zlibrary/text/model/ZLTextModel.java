// Stand-in for the text engine's (FBReader fork) ZLTextModel: the paragraphs of a text, each plain
// text or a title. A position in it is (paragraph, element), one element per character.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

public final class ZLTextModel {
    private final List<String> myTexts = new ArrayList<>();
    private final List<Boolean> myTitles = new ArrayList<>();

    public void addParagraph(String text, boolean title) {
        myTexts.add(text == null ? "" : text);
        myTitles.add(title);
    }

    public int getParagraphsNumber() {
        return myTexts.size();
    }

    public String getParagraphText(int index) {
        return index >= 0 && index < myTexts.size() ? myTexts.get(index) : "";
    }

    public boolean isTitle(int index) {
        return index >= 0 && index < myTitles.size() && myTitles.get(index);
    }
}
