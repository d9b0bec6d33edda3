/*
 * Keeps the bookshelf's in-memory lists (loose books, groups and an optional advert) in step with
 * the book and group DAOs. Most public methods wrap their input in a Message for the worker thread
 * of MessageThread; list inputs are stored in ObjectCache under a string key that travels in the
 * Bundle under LIST_KEY. handleWorkerMessage sends each message to its *InBackground method, which
 * writes to the DAO and usually reloads both lists through loadShelfDatasInBackground. Changes end
 * by posting MSG_REFRESH to the main thread, where handleMainMessage calls the single
 * ShelfChangeListener. getShelfItems merges the lists for display. The class also writes and reads
 * an encrypted .fb file per book and indexes book files under assets.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.crypto.Crypt;
import com.ixneren.reader.thread.MessageThread;
import com.ixneren.reader.util.BitmapUtil;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.db.ShelfBookDao;
import com.ixneren.readerapi.db.ShelfBookGroupDao;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;
import com.ixneren.readerapi.utils.FileUtils;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.ObjectCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架数据管理
 */
public class ShelfManager extends MessageThread {

    // 消息
    private static final int MSG_LOAD_SHELF = 256;
    private static final int MSG_DELETE_BOOKS = 257;
    private static final int MSG_ADD_BOOK = 258;
    private static final int MSG_UPDATE_BOOKS = 259;
    private static final int MSG_MOVE_BOOKS = 260;
    private static final int MSG_ADVERT = 261;
    private static final int MSG_ADD_BOOKS = 262;
    private static final int MSG_LOAD_ASSETS = 263;
    /**
     * The only code handled on the main thread; every other code is sent to the worker and handled
     * in handleWorkerMessage.
     */
    private static final int MSG_REFRESH = 512;

    // 参数
    private static final String LIST_KEY = "list";

    // 默认加密key
    private static final String CRYPT_KEY = "012345abkl@$+_|PM/.?,><";
    /**
     * Created on the first .fb write or read and reused afterwards.
     */
    private Crypt cipher;

    /**
     * Cleared by release, so the next getInstance call builds a new manager.
     */
    private static ShelfManager INSTANCE;

    /**
     * Synchronized so that two threads calling it at the same time still get one instance.
     */
    public static synchronized ShelfManager startWorker() {
        if (INSTANCE == null) {
            INSTANCE = new ShelfManager();
        }
        return INSTANCE;
    }

    // Forms the callers use.
    public static ShelfManager getInstance() { return startWorker(); }
    /**
     * Checks the database, not the in-memory lists.
     */
    public boolean isOnShelf(String bookId) { return isBookInShelf(bookId); }

    /**
     * The context and both DAOs are fetched once here and kept for the life of the instance.
     */
    private ShelfManager() {
        context = GlobalApp.getContext();
        shelfBookDao = BookshelfDatabase.getShelfBookDao();
        groupDao = BookshelfDatabase.getShelfBookGroupDao();
    }

    /**
     * Only one listener is held; setListener replaces the previous one and release clears it.
     */
    private ShelfChangeListener listener;

    // 书架变动监听
    public interface ShelfChangeListener {
        void onShelfChanged();
    }

    // 设置监听
    public void setListener(ShelfChangeListener listener) {
        this.listener = listener;
    }

    // <editor-fold defaultstate="collapsed" desc="数据">

    private Vector<IBook> bookList = new Vector<>();

    /**
     * Books shown on the shelf as of the last reload or add. The bookList field next to it is only
     * cleared in the code shown, and its monitor serves as the lock for reloads and bulk adds.
     */
    private Vector<ShelfBook> shelfBooks = new Vector<>();
    /**
     * Groups that still had at least one database book at the last reload.
     */
    private Vector<ShelfBookGroup> shelfGroups = new Vector<>();

    private Context context;
    private ShelfBookDao shelfBookDao;
    private ShelfBookGroupDao groupDao;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="加载书架">

    public void postLoadShelfDatas(boolean chapterCol) {
        LogUtil.log(this, "loadShelfDatas >>>>>>>>>>>>>>>>");
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_SHELF;
        // The flag is boxed into msg.obj and unboxed again by the MSG_LOAD_SHELF case on the
        // worker.
        msg.obj = chapterCol;
        sendToWorker(msg);
    }

    public void loadShelfDatasInBackground(boolean chapterCol) {
        // Taking the bookList lock keeps a reload from interleaving with addBooksInBackground,
        // which takes the same lock.
        synchronized (bookList) {
            LogUtil.log(this, "loadShelfDatasInBackground >>>>>>>>>>>>>>>>");
            bookList.clear();
            shelfBooks.clear();
            shelfGroups.clear();

            // This local variable shadows the field, so the loop adds to the field through
            // this.shelfBooks.
            List<ShelfBook> shelfBooks = shelfBookDao.loadShelfBooks();
            if (shelfBooks != null && !shelfBooks.isEmpty()) {
                for (ShelfBook sb : shelfBooks) {
                    // With chapterCol true, a Txt book whose file (its book id is used as the
                    // path) no longer exists is deleted from the database and left off the shelf.
                    // Other book types, and every book when chapterCol is false, are kept.
                    if (chapterCol) {
                        if (sb.getBookType() == IBook.BookType.Type_Txt.ordinal()) {
                            if (FileUtils.isFileExist(sb.getBookId())) {
                                // Writes a .fb file only for Type_IxneRen books, and only when
                                // none exists yet.
                                saveBookFile(sb);
                                this.shelfBooks.add(sb);
                            } else {
                                shelfBookDao.delete(sb);
                            }


                        } else {
                            saveBookFile(sb);
                            this.shelfBooks.add(sb);
                        }


                    } else {

                        saveBookFile(sb);
                        this.shelfBooks.add(sb);
                    }
                }
            }

            List<ShelfBookGroup> groups = groupDao.loadAll();
            if (groups != null && !groups.isEmpty()) {
                for (ShelfBookGroup g : groups) {
                    // Groups with no database books are deleted here, so each reload also prunes
                    // empty groups.
                    if (g.getDataBaseBooks() == null || g.getDataBaseBooks().isEmpty()) {
                        groupDao.delete(g);
                    } else {
                        shelfGroups.add(g);
                    }
                }
            }

            // Posted while the lock is still held; the listener runs later on the main thread.
            sendEmptyToMain(MSG_REFRESH);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="添加和更新">


    public boolean isBookInShelf(String bookId) {
        LogUtil.log(this, "isBookInShelf bookid is " + bookId);
        // A null or empty id returns false without a database query.
        return TextUtils.isEmpty(bookId) ? false : shelfBookDao.containsBook(bookId);
    }

    public void addBook(ShelfBook book) {
        // The shelf check runs here on the caller's thread and runs again in addBookInBackground
        // on the worker before saving.
        if (book != null && !isBookInShelf(book.getBookId())) {
            Message msg = Message.obtain();
            msg.what = MSG_ADD_BOOK;
            msg.obj = book;
            sendToWorker(msg);
        }
    }


    public void updateBook(ShelfBook book) {
        // Only books already on the shelf are updated. chapterCol false selects the full save,
        // which also refreshes the book's group.
        if (book != null && isBookInShelf(book.getBookId())) {
            List<ShelfBook> _temp_update_list = new ArrayList<>();
            _temp_update_list.add(book);
            updateBooks(_temp_update_list,false);
        }
    }

    // 添加书列表
    public void addBooks(List<ShelfBook> books) {
        if (books != null && !books.isEmpty()) {
            // The list is copied, so the caller can keep changing its own list; the worker clears
            // the copy after use. The key is built from the copy's hashCode and passed by name,
            // and the worker fetches the list from ObjectCache with it.
            List<ShelfBook> addList = new ArrayList<>(books.size());
            addList.addAll(books);
            String key = "add_books_" + addList.hashCode();
            ObjectCache.put(key, addList);

            Bundle b = new Bundle();
            b.putString(LIST_KEY, key);

            Message msg = Message.obtain();
            msg.what = MSG_ADD_BOOKS;
            msg.setData(b);
            sendToWorker(msg);
        }
    }

    private AdvertData advert;

    // 清除广告
    public void clearAdvert() {
        // Sends a refresh only when an advert was actually present.
        if (advert != null) {
            advert = null;
            sendEmptyToMain(MSG_REFRESH);
        }
    }


    // 设置广告：广告可能为空
    public void setAdvert(Object data) {
        // Anything that is not AdvertData is dropped here; clearAdvert is the way to remove an
        // advert.
        if (data != null && data instanceof AdvertData) {
            Message msg = Message.obtain();
            msg.what = MSG_ADVERT;
            msg.obj = data;
            sendToWorker(msg);
        }
    }

    // 更新书列表
    public void updateBooks(List<ShelfBook> books, boolean chapterCol) {
        if (books != null && !books.isEmpty()) {
            List<ShelfBook> updateList = new ArrayList<>(books.size());
            updateList.addAll(books);
            String key = "upd_books_" + updateList.hashCode();
            ObjectCache.put(key, updateList);

            Bundle b = new Bundle();
            b.putString(LIST_KEY, key);
            // Under the key chapterFlag, false makes updateBooksInBackground save the whole book
            // and refresh its group, while true calls only updateBook.
            b.putBoolean("chapterFlag", chapterCol);

            Message msg = Message.obtain();
            msg.what = MSG_UPDATE_BOOKS;
            msg.setData(b);
            sendToWorker(msg);
        }
    }


    public void addBookToShelf(ShelfBook book) {
        // Runs on the caller's thread, not on the worker.
        addBookInBackground(book);
    }

    private void addBookInBackground(ShelfBook book) {
        if (!isBookInShelf(book.getBookId())) {
            LogUtil.log(this, "addBookInBackground is 2 " + book.getGroupId());
            shelfBookDao.saveBook(book);
            // Index 0 is only the stored order; getShelfItems sorts by last read time before
            // display.
            shelfBooks.add(0, book); // 新添加放在最前面
            sendEmptyToMain(MSG_REFRESH);
        }
    }


    private void setAdvertInBackground(Object data) {
        if (data instanceof AdvertData) {
            AdvertData ad = (AdvertData) data;
            // A hidden advert clears the slot instead of being shown.
            if (ad.isVisiable()) {
                advert = ad;
            } else {
                advert = null;
            }
        } else {
            advert = null;
        }
        sendEmptyToMain(MSG_REFRESH);
    }

    public List<ShelfBook> getShelfBooks() {
        // Read from the DAO, not from the in-memory lists.
        return shelfBookDao.getAllBooks();
    }

    public ShelfBook getShelfBook(String bookId) {
        return shelfBookDao.getBook(bookId);
    }

    /**
     * Builds a new list on each call. For example, an advert, a book last read at 100 and a group
     * at 200 come out as advert, group, book.
     */
    public List<IBook> getShelfItems() {
        List<IBook> items = new ArrayList<>();

        if (advert != null) {
            items.add(advert);
        }

        if (!shelfBooks.isEmpty()) {
            items.addAll(shelfBooks);
        }
        if (!shelfGroups.isEmpty()) {
            items.addAll(shelfGroups);
        }
        sortByLastRead(items);
        return items;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="删除">

    public void deleteBooks(List<ShelfBook> books, boolean deleteCache) {
        if (books != null && !books.isEmpty()) {
            com.ixneren.reader.shelfcloud.ShelfCloudSync.getInstance().deleteBooks(books); // or the next sync brings them back
            // The caller's own list is cached, not a copy; deleteBooksInBackground clears it when
            // done, so the caller must not reuse it.
            String bkey = "del_books_" + books.hashCode();
            ObjectCache.put(bkey, books);

            Bundle b = new Bundle();
            b.putString(LIST_KEY, bkey);
            b.putBoolean("delete_cache", deleteCache);

            Message msg = Message.obtain();
            msg.what = MSG_DELETE_BOOKS;
            msg.setData(b);
            sendToWorker(msg);
        }
    }

    // 从书架移除一本书
    public void removeBook(ShelfBook book, boolean refresh) {
        // With refresh true, this only posts a reload with chapterCol true, which drops Txt books
        // whose file is gone. With false, the book leaves the in-memory list, the UI refreshes and
        // the database row is then deleted on the caller's thread.
        if (refresh) {
            postLoadShelfDatas(refresh);
        } else {
            if (shelfBooks != null && shelfBooks.contains(book)) {
                shelfBooks.remove(book);
                sendEmptyToMain(MSG_REFRESH);
                // Looks the row up again by id so that the delete gets the database's own
                // instance.
                ShelfBook _temp = shelfBookDao.getBook(book.getBookId());
                if (_temp != null) {
                    shelfBookDao.delete(_temp);
                }
            }
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="分组">

    public boolean isGroupInDb(String groupId) {
        return this.groupDao.containsGroup(groupId);
    }

    public void saveGroup(ShelfBookGroup group) {
        // Writes at once on the caller's thread. With a listener set, the shelf refreshes; without
        // one, message code 514 goes out through MessageCenter instead.
        groupDao.insertOrReplace(group);
        if (listener != null) {
            sendEmptyToMain(MSG_REFRESH);
        } else {
            Message msg = Message.obtain();
            msg.what = 514;
            MessageCenter.sendMessage(msg);
        }
    }

    public void moveBooks(List<ShelfBook> books, String targetGid) {
        if (books != null && !books.isEmpty()) {
            // Copied for the same reason as in addBooks; moveBooksInBackground clears the copy.
            List<ShelfBook> _temp_moves = new ArrayList<>(books.size());
            _temp_moves.addAll(books);

            String bgId = "move_books_" + _temp_moves.hashCode();
            ObjectCache.put(bgId, _temp_moves);

            Bundle b = new Bundle();
            b.putString(LIST_KEY, bgId);
            b.putString("group", targetGid);

            Message msg = Message.obtain();
            msg.what = MSG_MOVE_BOOKS;
            msg.setData(b);
            sendToWorker(msg);
        }
    }

    // 完全移动到一个书架 不管前面在什么地方
    public void moveBook(ShelfBook book, String targetId) {
        // Runs entirely on the caller's thread, including the reload at the end. For example, a
        // book in group g1 moved to null gets group id "" and shows as a loose book, and g1's
        // cover is rebuilt if it still holds books.
        if (book != null) {
            String orgId = book.getGroupId();
            // A null target is stored as "", which marks a book as not grouped.
            book.setGroupId(targetId == null ? "" : targetId);
            shelfBookDao.saveBook(book);

            if (!TextUtils.isEmpty(orgId)) {
                ShelfBookGroup orgGroup = groupDao.getGroup(orgId);
                // Covers are rebuilt only for groups that still hold books; an emptied group is
                // left for the reload, which deletes it.
                if (orgGroup != null && orgGroup.getDataBaseBooks() != null && !orgGroup.getDataBaseBooks().isEmpty()) {
                    BitmapUtil.refreshGroupCover(orgGroup);
                }
            }

            if (!TextUtils.isEmpty(targetId)) {
                ShelfBookGroup targetGroup = groupDao.getGroup(targetId);
                if (targetGroup != null && targetGroup.getDataBaseBooks() != null && !targetGroup.getDataBaseBooks().isEmpty()) {
                    BitmapUtil.refreshGroupCover(targetGroup);
                }
            }
            loadShelfDatasInBackground(false);
        }
    }

    private void moveBooksInBackground(List<ShelfBook> books, String targetId) {
        if (books != null && !books.isEmpty()) {
            for (ShelfBook book : books) {
                String orgId = book.getGroupId();
                // A null or empty target moves the book to the top level.
                if (TextUtils.isEmpty(targetId)) {
                    book.setGroupId(""); // 直接移到首页
                } else {
                    book.setGroupId(targetId);
                }
                LogUtil.log(this, "devuser>>>>>>>>" + book.getGroupId());
                shelfBookDao.saveBook(book); // 先更新图书对应的GroupId

                if (!TextUtils.isEmpty(orgId)) {
                    ShelfBookGroup orgGroup = groupDao.getGroup(orgId);
                    if (orgGroup != null && orgGroup.getDataBaseBooks() != null && !orgGroup.getDataBaseBooks().isEmpty()) {
                        BitmapUtil.refreshGroupCover(orgGroup);
                    }
                }

                if (!TextUtils.isEmpty(targetId)) {
                    ShelfBookGroup targetGroup = groupDao.getGroup(targetId);
                    if (targetGroup != null && targetGroup.getDataBaseBooks() != null && !targetGroup.getDataBaseBooks().isEmpty()) {
                        BitmapUtil.refreshGroupCover(targetGroup);
                    }
                }
            }
            // Clears the cached copy once every book is saved.
            books.clear();
            loadShelfDatasInBackground(false);

        }
    }

    // </editor-fold>

    @Override
    protected void handleMainMessage(Message msg) {
        // Runs on the main thread and handles only MSG_REFRESH; other codes are ignored.
        switch (msg.what) {
            case MSG_REFRESH:
                if (listener != null) {
                    listener.onShelfChanged();
                }
                break;
        }
    }

    /**
     * Runs on the worker thread. For each list message, the list is fetched from ObjectCache by
     * the key in the Bundle, and an empty key skips the message. The casts expect the sender to
     * have stored a List of ShelfBook.
     */
    @Override
    protected void handleWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SHELF:
                loadShelfDatasInBackground((Boolean) msg.obj);
                break;

            case MSG_DELETE_BOOKS:
                if (msg.getData() != null) {
                    String fkey = msg.getData().getString(LIST_KEY);
                    if (!TextUtils.isEmpty(fkey)) {
                        // If ObjectCache no longer holds the key, a null list is passed and
                        // deleteBooksInBackground does nothing.
                        List<ShelfBook> dellist = (List<ShelfBook>) ObjectCache.get(fkey);
                        deleteBooksInBackground(dellist, msg.getData().getBoolean("delete_cache"));
                    }
                }
                break;
            case MSG_ADD_BOOK:
                addBookInBackground((ShelfBook) msg.obj);
                break;

            case MSG_UPDATE_BOOKS:
                if (msg.getData() != null) {
                    String fkey = msg.getData().getString(LIST_KEY);
                    if (!TextUtils.isEmpty(fkey)) {
                        List<ShelfBook> updatelist = (List<ShelfBook>) ObjectCache.get(fkey);
                        updateBooksInBackground(updatelist,msg.getData().getBoolean("chapterFlag"));
                    }
                }
                break;
            case MSG_MOVE_BOOKS:
                if (msg.getData() != null) {
                    String fkey = msg.getData().getString(LIST_KEY);
                    if (!TextUtils.isEmpty(fkey)) {
                        List<ShelfBook> movelist = (List<ShelfBook>) ObjectCache.get(fkey);
                        String gid = msg.getData().getString("group");
                        moveBooksInBackground(movelist, gid);
                    }
                }
                break;
            case MSG_ADVERT:
                setAdvertInBackground(msg.obj);
                break;
            case MSG_ADD_BOOKS:
                if (msg.getData() != null) {
                    String fkey = msg.getData().getString(LIST_KEY);
                    if (!TextUtils.isEmpty(fkey)) {
                        List<ShelfBook> addlist = (List<ShelfBook>) ObjectCache.get(fkey);
                        addBooksInBackground(addlist);
                    }
                }
                break;
            case MSG_LOAD_ASSETS:
                loadAssetBookList();
                break;
        }
    }

    /**
     * Locks bookList, as the reload does, before touching shelfBooks. Other code taking both locks
     * must use the same order. Grouped books are only saved here; the reload lists them.
     */
    private void addBooksInBackground(List<ShelfBook> books) {
        synchronized (bookList) {
            if (books != null && !books.isEmpty()) {
                for (ShelfBook book : books) {
                    shelfBookDao.saveBook(book);

                    if (TextUtils.isEmpty(book.getGroupId())) {
                        shelfBooks.add(0, book); // 新添加放在最前面
                    }
                }
                books.clear();
                // The nested reload takes the bookList lock again, which Java's reentrant monitors
                // allow.
                loadShelfDatasInBackground(false);
            }
        }
    }

    private void updateBooksInBackground(List<ShelfBook> books,Boolean chapterCol) {
        LogUtil.log(this,"updateBookInBackground is "+chapterCol);
        if (books != null && !books.isEmpty()) {
            for (ShelfBook book : books) {
                if (isBookInShelf(book.getBookId())) {
                    // chapterCol false saves the whole book and updates its group; true only calls
                    // updateBook and leaves groups untouched.
                    if (chapterCol==false){
                        // 更新书
                        shelfBookDao.saveBook(book);

                        // 更新书时，若该书在分组里那也更新分组图标内容
                        if (!TextUtils.isEmpty(book.getGroupId())) {
                            ShelfBookGroup orgGroup = groupDao.getGroup(book.getGroupId());
                            if (orgGroup != null) {
                                if (orgGroup.getDataBaseBooks() != null && !orgGroup.getDataBaseBooks().isEmpty()) {
                                    // 分组的分组时间设置成书的最后阅读时间
                                    orgGroup.setGroupCreateTime(book.getLastReadTime());
                                    groupDao.insertOrReplace(orgGroup); // 重新插入，更新分组
                                    BitmapUtil.refreshGroupCover(orgGroup);
                                } else {
                                    // A group with no database books is deleted here instead of
                                    // being rewritten.
                                    groupDao.delete(orgGroup);
                                }
                            }
                        }
                    }else {
                        // 保存
                        shelfBookDao.updateBook(book);
                    }

                }
            }

            // 已刷新修改过书列表，移除该书列表
            books.clear();
            // 刷新界面
            loadShelfDatasInBackground(false);
        }
    }

    private void deleteBooksInBackground(List<ShelfBook> books, boolean deleteCache) {
        if (books != null && !books.isEmpty()) {
            try {
                List<ShelfBook> tempList = new ArrayList<>();

                for (ShelfBook book : books) {
                    // With deleteCache, a Txt book's file at its book id is deleted; any other
                    // type loses its directory BOOK_CACHE_DIR/bookId.
                    if (deleteCache) {
                        if (book.getBookType() == IBook.BookType.Type_Txt.ordinal()) {
                            FileUtils.deleteFile(book.getBookId());
                        } else {
                            FileUtils.deleteDirectory(GlobalConstants.BOOK_CACHE_DIR + "/" + book.getBookId());
                        }
                    }

                    // The books are copied to tempList so that the caller's list can be cleared
                    // separately.
                    tempList.add(book);
                }

                // All rows are deleted in one call before any group is checked, so each group's
                // book list below already reflects the delete.
                shelfBookDao.deleteInTx(tempList);

                shelfBooks.removeAll(tempList);

                for (ShelfBook book : tempList) {
                    String gid = book.getGroupId();
                    if (!TextUtils.isEmpty(gid)) {
                        ShelfBookGroup group = groupDao.getGroup(gid);
                        if (group != null) {
                            // A group emptied by this delete is removed from the database and from
                            // memory; a group that still holds books only gets its cover rebuilt.
                            if (group.getDataBaseBooks() == null || group.getDataBaseBooks().isEmpty()) {
                                groupDao.deleteInTx(group);
                                shelfGroups.remove(group);
                            } else {
                                BitmapUtil.refreshGroupCover(group);
                            }
                        }
                    }
                }

                books.clear();
                tempList.clear();
                loadShelfDatasInBackground(false);

            } catch (Exception e) {
                e.printStackTrace();
                books.clear();
            }
        }
    }

    public void sortByLastRead(List<? extends IBook> items) {
        try { //捕获并发修改异常
            if (items != null && items.size() > 1) {
                // Collections.sort is stable, so items with equal times keep the order they were
                // added in.
                Collections.sort(items, new Comparator<IBook>() {
                    @Override
                    public int compare(IBook o1, IBook o2) {
                        // 广告始终排在第一
                        if (!(o1 instanceof AdvertData)) {

                            // Puts an advert ahead of any other item.
                            if (o2 instanceof AdvertData) {
                                return 1;
                            }

                            // 按最后阅读时间倒序排列
                            long time1 = o1.getLastReadTime() == null ? 0L : o1.getLastReadTime();
                            long time2 = o2.getLastReadTime() == null ? 0L : o2.getLastReadTime();

                            if (time1 > time2) { // 负数：位置不变
                                return -1;
                            } else if (time1 == time2) { // 相同位置
                                return 0;
                            } else {
                                return 1; // 改变位置
                            }
                        }
                        // Reached when o1 is an advert, which places it first.
                        return -1;
                    }
                });
            }
        } catch (ConcurrentModificationException e) {
            // The exception is printed and the list keeps whatever order it had.
            e.printStackTrace();
        }
    }

    //保存书籍信息到文件
    public void saveBookFile(ShelfBook book) {
        //保存本地信息
        if (IBook.BookType.Type_IxneRen.ordinal() == book.getBookType()) {
            // Only Type_IxneRen books get a .fb file, in BOOK_CACHE_DIR/bookId. An existing
            // file is never rewritten, so later changes to the name or author are not stored.
            File dir = new File(GlobalConstants.BOOK_CACHE_DIR, book.getBookId());
            // Creates BOOK_CACHE_DIR/bookId if it is missing.
            if (!dir.isDirectory() || !dir.exists()) {
                dir.mkdirs();
            }
            File fbFile = new File(dir, ".fb");
            if (!fbFile.exists() || !fbFile.isFile()) {
                String bookString = null;
                try {
                    JSONObject jo = new JSONObject();
                    // Keys i, n and an hold the id, name and author; readBookFile reads the same
                    // keys back.
                    jo.put("i", book.getBookId());
                    jo.put("n", book.getBookName());
                    jo.put("an", book.getAuthorName());
                    bookString = jo.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If the JSON could not be built, nothing is written.
                if (!TextUtils.isEmpty(bookString)) {
                    if (cipher == null) {
                        cipher = new Crypt(CRYPT_KEY);
                    }
                    // The JSON text is encrypted with Crypt under CRYPT_KEY, the same key
                    // readBookFile uses.
                    String encryptString = cipher.encrypt(bookString);


                    FileOutputStream out = null;
                    try {
                        fbFile.createNewFile();
                        out = new FileOutputStream(fbFile);
                        // Written as UTF-8, which readBookFile uses again when it decodes the
                        // bytes.
                        out.write(encryptString.getBytes("utf-8"));
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    //从.fb文件读取书籍信息
    public ShelfBook readBookFile(File file) {
        ShelfBook shelfBook = null;
        // Only a file named exactly .fb is read; anything else returns null.
        if (file != null && file.exists() && file.isFile() && ".fb".equals(file.getName())) {
            String account = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // The buffer is sized from available() and filled with one read.
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                if (cipher == null) {
                    cipher = new Crypt(CRYPT_KEY);
                }
                account = cipher.decrypt(new String(bytes, "utf-8"));
                LogUtil.d(this, "file2Account:" + account);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(account)) {

                try {
                    JSONObject jo = new JSONObject(account);
                    String bookId = jo.optString("i");
                    String bookName = jo.optString("n");
                    // A book is built only when both the id and the name are present. A missing
                    // author becomes "" through optString, and in every other case the method
                    // returns null.
                    if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookName)) {
                        shelfBook = new ShelfBook();
                        shelfBook.setCustomBookType(IBook.BookType.Type_IxneRen);
                        shelfBook.setBookName(bookName);
                        shelfBook.setBookId(bookId);
                        shelfBook.setAuthorName(jo.optString("an"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return shelfBook;
    }

    /**
     * 记录assets中book_data下的书籍文件
     */
    private Map<String, List<String>> assetBookMap;

    /**
     * 加载Asssets中的静态数据
     */
    private void loadAssetBookList() {
        // The map is rebuilt in full on each load.
        if (assetBookMap == null) {
            assetBookMap = new HashMap<>();
        } else {
            assetBookMap.clear();
        }
        AssetManager am = GlobalApp.getContext().getAssets();
        try {
            // Top-level entries whose names end in .json are skipped; every other entry is listed
            // as a folder. For example, x/Abc.FBZ maps key x to the name Abc, with the 4-character
            // extension cut off.
            String[] books = am.list("book_data");
            if (books != null) {
                for (String book : books) {
                    if (book.endsWith(".json")) {
                        continue;
                    }
                    String[] temp = am.list("book_data/" + book);
                    if (temp != null) {
                        List<String> bl = new ArrayList<>();
                        for (String b : temp) {
                            if (b.endsWith(".FBZ")) {
                                bl.add(b.substring(0, b.length() - 4));
                            }
                        }
                        assetBookMap.put(book, bl);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void postLoadAssets() {
        // The asset index is filled only after the worker runs this message; until then the
        // queries below return false.
        sendEmptyToWorker(MSG_LOAD_ASSETS);
    }


    public boolean containsAssetBook(String sex, String bookName) {
        if (assetBookMap != null) {
            // bookName must be given without the .FBZ extension, since the stored names have it
            // cut off.
            List<String> list = assetBookMap.get(sex);
            if (list != null) {
                return list.contains(bookName);
            }
        }
        return false;
    }

    public boolean hasAssetDirectory(String sex) {
        return assetBookMap != null && assetBookMap.containsKey(sex);
    }

    public void release() {
        // Stops the worker and clears the singleton and the listener; a later getInstance call
        // creates a new manager.
        super.quitThread();
        INSTANCE = null;
        listener = null;
    }
}
