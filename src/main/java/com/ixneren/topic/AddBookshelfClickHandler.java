/*
 * Click handler for an "add to bookshelf" button on a book mentioned in a comment. It asks the
 * shared book service whether the book is already shelved. If it is not, it builds a ShelfBook
 * from the comment's book fields and inserts it. Either way, the button then changes to its added,
 * disabled state.
 */
package com.ixneren.topic;

import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.ixneren.dbservice.entity.comment.CommentBooksBean;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;

/**
 * 评论里提到的书: 加入书架, 按钮变为"已加入"
 */
class AddBookshelfClickHandler implements View.OnClickListener {
    private final BaseCommentItem item;
    private final CommentBooksBean book;
    private final TextView addView;

    AddBookshelfClickHandler(BaseCommentItem item, CommentBooksBean book, TextView addView) {
        this.item = item;
        this.book = book;
        this.addView = addView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Checking first keeps a book that is already shelved from being inserted twice, and
            // the toast appears only when a real insert happened.
            if (!GlobalApp.getBookService().isInBookshelf(book.getBookId())) {
                ShelfBook shelfBook = new ShelfBook();
                shelfBook.setBookId(book.getBookId());
                shelfBook.setBookName(book.getBookName());
                shelfBook.setBookImgUrl(book.getCover());
                shelfBook.setStatus(book.getStatus());
                // The current time becomes the last-read time, so the new book is treated as just
                // read.
                shelfBook.setLastReadTime(System.currentTimeMillis());
                GlobalApp.getBookService().insertBook(shelfBook);
                ToastUtil.showShortToast("已加入书架");
            }
            // This also runs when the book was already on the shelf, which puts the button in line
            // with the stored state.
            addView.setText("已加入");
            addView.setEnabled(false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
