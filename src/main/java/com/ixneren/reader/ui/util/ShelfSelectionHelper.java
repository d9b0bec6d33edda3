/*
 * Holds the shelf edit-mode selection in a static, synchronized map keyed by book id. A move or
 * delete works on a snapshot of that map through ShelfManager and then clears the selection. Every
 * method shares the one static map, so the selection outlives any single screen until clear() or a
 * finished action.
 */
package com.ixneren.reader.ui.util;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架编辑模式下选中的书（按书籍id记录，保持选中顺序），以及对选中书籍的移动到分组和删除
 */
public class ShelfSelectionHelper {

    /**
     * LinkedHashMap keeps first-selection order; selecting the same id again replaces the book but
     * keeps its place.
     */
    private static final Map<String, ShelfBook> SELECTED = new LinkedHashMap<>();

    private ShelfSelectionHelper() {
    }

    public static synchronized void select(ShelfBook book) {
        // Books without an id are ignored, so they can never be selected.
        if (book != null && book.getBookId() != null) {
            SELECTED.put(book.getBookId(), book);
        }
    }

    public static synchronized void unselect(ShelfBook book) {
        if (book != null && book.getBookId() != null) {
            SELECTED.remove(book.getBookId());
        }
    }

    public static synchronized boolean isSelected(ShelfBook book) {
        return book != null && book.getBookId() != null && SELECTED.containsKey(book.getBookId());
    }

    public static synchronized int getSelectedCount() {
        return SELECTED.size();
    }

    public static synchronized List<ShelfBook> getSelectedBooks() {
        // Returns a copy, so callers may iterate while the selection changes.
        return new ArrayList<>(SELECTED.values());
    }

    public static synchronized void clear() {
        SELECTED.clear();
    }

    /**
     * 把选中的书移到分组里；groupId为空时移回书架首页。分组不存在时按groupName新建
     *
     * @return 移动的书籍数
     */
    public static int moveSelectedTo(String groupId, String groupName) {
        // The snapshot is taken under the lock; the database work below runs without it.
        List<ShelfBook> books = getSelectedBooks();
        if (books.isEmpty()) {
            return 0;
        }
        ShelfManager manager = ShelfManager.getInstance();
        // An empty groupId skips group creation and moves the books back to the shelf home page.
        if (!TextUtils.isEmpty(groupId) && !manager.isGroupInDb(groupId)) {
            ShelfBookGroup group = new ShelfBookGroup();
            group.setGroupId(groupId);
            // Falls back to the id when no name is given.
            group.setGroupName(TextUtils.isEmpty(groupName) ? groupId : groupName);
            group.setGroupCreateTime(System.currentTimeMillis());
            manager.saveGroup(group);
        }
        manager.moveBooks(books, groupId);
        // Cleared only after the move call returns.
        clear();
        return books.size();
    }

    /**
     * 删除选中的书
     *
     * @param deleteCache 是否同时删除已下载的章节
     * @return 删除的书籍数
     */
    public static int deleteSelected(boolean deleteCache) {
        List<ShelfBook> books = getSelectedBooks();
        if (books.isEmpty()) {
            return 0;
        }
        ShelfManager.getInstance().deleteBooks(books, deleteCache);
        clear();
        return books.size();
    }
}
