// Stand-in for the text engine's (FBReader fork) TOCTree: a table-of-contents entry with its title,
// the paragraph it points to, an id and whether the list shows it as the current one.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class TOCTree extends ZLTree<TOCTree> {
    public static final class Reference {
        public final int ParagraphIndex;
        public final ZLTextModel Model;

        public Reference(int paragraphIndex, ZLTextModel model) {
            ParagraphIndex = paragraphIndex;
            Model = model;
        }
    }

    private String myText;
    private String myChapterId;
    private Reference myReference;
    private boolean mySelect;

    public TOCTree() {
        super(null);
    }

    public TOCTree(TOCTree parent) {
        super(parent);
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
    }

    public String getChapterId() {
        return myChapterId;
    }

    public void setChapterId(String chapterId) {
        myChapterId = chapterId;
    }

    public Reference getReference() {
        return myReference;
    }

    public void setReference(ZLTextModel model, int paragraphIndex) {
        myReference = new Reference(paragraphIndex, model);
    }

    public boolean isSelect() {
        return mySelect;
    }

    public void setSelect(boolean select) {
        mySelect = select;
    }
}
