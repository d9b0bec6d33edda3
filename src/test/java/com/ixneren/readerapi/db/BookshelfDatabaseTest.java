/*
 * Exercises the shelf DAOs taken from BookshelfDatabase. The tests save and re-save books, store a
 * group, read the top-level shelf and one group's books, delete a book, and keep comment counts
 * per chapter. The database is closed after each test, so the next test opens it again. The book
 * helper fills every field for a finished book, so the values read back can be compared one by
 * one.
 */
package com.ixneren.readerapi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The shelf saved and read back through the greenDAO DAOs of BookshelfDatabase.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfDatabaseTest {

    @After
    public void closeDatabase() {
        BookshelfDatabase.close();
    }

    /**
     * readTime becomes lastReadTime, which orders the books inside a group. An empty groupId keeps
     * the book at the top level of the shelf.
     */
    private static ShelfBook book(String id, String name, String groupId, long readTime) {
        ShelfBook book = new ShelfBook();
        book.setBookId(id);
        book.setBookName(name);
        book.setAuthorName("作者" + id);
        book.setGroupId(groupId);
        book.setStatus(ShelfBook.STATUS_END);
        book.setCustomBookType(IBook.BookType.Type_IxneRen);
        book.setLastReadTime(readTime);
        return book;
    }

    @Test
    public void shelfIsSavedAndReadBack() {
        ShelfBookDao books = BookshelfDatabase.getShelfBookDao();
        ShelfBookGroupDao groups = BookshelfDatabase.getShelfBookGroupDao();
        books.saveBook(book("10001", "青云剑歌", "", 1000));
        books.saveBook(book("10002", "第二本", "g1", 3000));
        books.saveBook(book("10003", "第三本", "g1", 2000));
        ShelfBookGroup group = new ShelfBookGroup();
        group.setGroupId("g1");
        group.setGroupName("收藏");
        groups.insertOrReplace(group);

        // Saving a book again under the same id replaces its row.
        ShelfBook again = book("10001", "青云剑歌", "", 5000);
        again.setUpdateCount(3);
        // This uses the same id 10001 with read time 5000 and update count 3. The checks below
        // expect these new values and still only three rows.
        books.saveBook(again);

        assertEquals(3, books.getAllBooks().size());
        ShelfBook read = books.getBook("10001");
        assertNotNull(read);
        assertEquals("青云剑歌", read.getBookName());
        assertEquals("作者10001", read.getAuthorName());
        assertEquals(3, read.getUpdateCount());
        assertEquals(Long.valueOf(5000), read.getLastReadTime());
        assertTrue(read.isEnd());
        // The book type is stored as the enum's ordinal, so it is compared with
        // Type_IxneRen.ordinal().
        assertEquals(IBook.BookType.Type_IxneRen.ordinal(), read.getBookType());

        // The top level lists only books outside groups; a group reads its books newest first.
        List<ShelfBook> top = books.loadShelfBooks();
        // Of the three books only 10001 has an empty group id, so the top level holds exactly one
        // book.
        assertEquals(1, top.size());
        assertEquals("10001", top.get(0).getBookId());
        ShelfBookGroup g1 = groups.getGroup("g1");
        assertNotNull(g1);
        assertEquals("收藏", g1.getGroupName());
        List<ShelfBook> inGroup = g1.getDataBaseBooks();
        assertEquals(2, inGroup.size());
        // Group g1 holds 10002 (read time 3000) and 10003 (read time 2000), so newest first puts
        // 10002 at index 0.
        assertEquals("10002", inGroup.get(0).getBookId());
        assertTrue(groups.containsGroup("g1"));
        assertFalse(books.containsBook("99999"));

        books.delete(books.getBook("10003"));
        // After 10003 is deleted, the group is read fresh from the DAO and only 10002 is left.
        assertEquals(1, groups.getGroup("g1").getDataBaseBooks().size());
    }

    @Test
    public void commentCountsOfTwoChaptersKeepTheirOwnRows() {
        // Each new row gets its own _id (it used to be written as 0, so a second chapter replaced the first).
        BookshelfDatabase db = BookshelfDatabase.getInstance();
        db.updateCommentCount("10001", "1000101", 3);
        db.updateCommentCount("10001", "1000102", 5);
        // The third call rewrites chapter 1000101 from 3 to 4, leaving two rows that hold 4 and 5.
        db.updateCommentCount("10001", "1000101", 4);

        assertEquals(4, db.getCommentCount("10001", "1000101"));
        assertEquals(5, db.getCommentCount("10001", "1000102"));
        assertEquals(2, BookshelfDatabase.getChapterCommentDao().count());
    }
}
