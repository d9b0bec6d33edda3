/*
 * Keeps one process-wide selection of shelf books in a static Vector, and every add or remove
 * checks contains first so that no book is held twice. Membership is decided by ShelfBook.equals
 * through the Vector's contains and remove. Queries over the whole selection (isSelected,
 * areAllSelected, getSelectedCount) read a copy made by getSelectedBooks rather than the Vector
 * itself. areAllInShelf checks a mixed list of loose books and groups against the selection.
 */
package com.ixneren.reader.ui.util;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 书籍选中
 */
public class BookSelection {
    /**
     * Shared by every caller and never replaced, only cleared by clearSelection; its contents last
     * for the whole process.
     */
    public static Vector<ShelfBook> selectedBooks = new Vector<>();

    public static void select(ShelfBook book) {
        if (!selectedBooks.contains(book)) {
            selectedBooks.add(book);
        }
    }

    /**
     * A null or empty list does nothing; books already selected are skipped, so calling it twice
     * leaves each book in once.
     */
    public static void selectAll(List<ShelfBook> books) {
        if (books != null && !books.isEmpty()) {
            for (ShelfBook book : books) {
                if (!selectedBooks.contains(book)) {
                    selectedBooks.add(book);
                }
            }
        }
    }

    public static void deselect(ShelfBook book) {
        if (selectedBooks.contains(book)) {
            selectedBooks.remove(book);
        }
    }

    /**
     * A null or empty list does nothing; books that were not selected are ignored.
     */
    public static void deselectAll(List<ShelfBook> books) {
        if (books != null && !books.isEmpty()) {
            for (ShelfBook book : books) {
                if (selectedBooks.contains(book)) {
                    selectedBooks.remove(book);
                }
            }
        }
    }

    public static boolean isSelected(ShelfBook book) {
        return getSelectedBooks().contains(book);
    }

    /**
     * A null or empty list returns false, so an empty page never counts as fully selected.
     */
    public static boolean areAllSelected(List<ShelfBook> books) {
        if (books != null && !books.isEmpty()) {
            return getSelectedBooks().containsAll(books);
        }
        return false;
    }

    public static void clearSelection() {
        selectedBooks.clear();
    }

    public static int getSelectedCount() {
        return getSelectedBooks().size();
    }

    /**
     * Counts selected books whose group id equals gid. A null or empty gid returns 0 without
     * scanning, so loose books are never counted this way.
     */
    public static int countInGroup(String gid) {
        int count = 0;
        if (!TextUtils.isEmpty(gid) && !selectedBooks.isEmpty()) {
            for (ShelfBook book : selectedBooks) {
                if (gid.equals(book.getGroupId())) {
                    count++;
                }
            }
        }
        return count;
    }

    public static List<ShelfBook> getSelectedBooks() {
        // Returns a new ArrayList each call, so callers can iterate or change it without touching
        // the shared Vector.
        return new ArrayList<>(selectedBooks);
    }

    /**
     * Returns true at the first selected book with a non-empty group id. For example, a selection
     * of a book with group "" and a book with group "g1" returns true at index 1.
     */
    public static boolean hasGroupedBook() {
        if(selectedBooks == null || selectedBooks.isEmpty()) {
            return false;
        }
        for(int i=0; i<selectedBooks.size(); i++) {
            ShelfBook book = selectedBooks.get(i);
            if(!TextUtils.isEmpty(book.getGroupId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查书架界面展示的书和分组的书是否在子列表中已选
     */
    public static boolean areAllInShelf(List<IBook> items) {
        // Holds the Vector's own monitor for the whole walk; Vector's methods lock the same
        // monitor, so adds and removes from other threads wait until the check is done.
        synchronized (selectedBooks){
            for (IBook item : items){
                if (item instanceof ShelfBook){
                    ShelfBook book = (ShelfBook)item;
                    if (!isSelected(book)){
                        return false;
                    }
                }else if (item instanceof ShelfBookGroup){
                    ShelfBookGroup group = (ShelfBookGroup)item;
                    // This group is skipped, so its books never need to be selected.
                    if("freebook_recommend".equals(group.getGroupId())){
                        continue;
                    }
                    List<ShelfBook> books = group.getBooks();
                    // A group with no books counts as selected. Items that are neither books nor
                    // groups are ignored, and an empty items list returns true.
                    if (books != null && !books.isEmpty()){
                        for (ShelfBook book : books){
                            if (!isSelected(book)){
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
    }
}
