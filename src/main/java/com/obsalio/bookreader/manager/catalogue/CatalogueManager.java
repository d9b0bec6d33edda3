/*
 * Holds the top-level table-of-contents entries of a local book and steps to the next or previous
 * entry by chapter id. The entries come from the book model that ChapterManager keeps under the
 * file path. load() must run after that model has been stored; until then the list stays empty and
 * every lookup returns null.
 */
package com.obsalio.bookreader.manager.catalogue;

import com.obsalio.bookreader.manager.chapter.ChapterManager;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;

import java.util.Collections;
import java.util.List;

/**
 * 本地书 (epub / txt) 的目录: 书籍模型的第一级目录项.
 */
public class CatalogueManager {

    private final String path;
    private List<TOCTree> tocTrees = Collections.emptyList();

    public CatalogueManager(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * 从 ChapterManager 里这本书的书籍模型读目录
     */
    public void load() {
        // Keeps the previous list when the model is missing, is not a BookModel, or has no TOC
        // tree.
        Object model = ChapterManager.getInstance().getBookModels().get(path);
        if (model instanceof BookModel && ((BookModel) model).TOCTree != null) {
            tocTrees = ((BookModel) model).TOCTree.subtrees();
        }
    }

    public List<TOCTree> getTocTrees(String chapterId) {
        return tocTrees;
    }

    private int indexOf(String chapterId) {
        for (int i = 0; i < tocTrees.size(); i++) {
            if (tocTrees.get(i).getChapterId().equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    public TOCTree nextChapter(String chapterId) {
        int index = indexOf(chapterId);
        // The next entry is null for an unknown id or for the last entry; preChapter likewise
        // returns null for the first entry at index 0.
        return index >= 0 && index + 1 < tocTrees.size() ? tocTrees.get(index + 1) : null;
    }

    public TOCTree preChapter(String chapterId) {
        int index = indexOf(chapterId);
        return index > 0 ? tocTrees.get(index - 1) : null;
    }
}
