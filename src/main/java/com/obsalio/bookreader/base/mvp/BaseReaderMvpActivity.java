/*
 * Base reader screen that turns the open-book Intent into startBean, picks a presenter by book
 * type and attaches the subclass's view to it before the layout is set. When a later Intent names
 * the same book and type, the screen stays and only the source page is updated; a different book
 * or type rebuilds the screen. Subclasses supply the layout, view setup, presenter factory and
 * view.
 */
package com.obsalio.bookreader.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.constant.ReaderEnum;
import com.obsalio.bookreader.manager.external.ExternalManager;

/**
 * 阅读页的基类: 把打开书籍的 Intent (见 {@link ExternalManager#openBook}) 转成 startBean,
 * 按书籍类型绑定 presenter, 再交给子类初始化视图.
 */
public abstract class BaseReaderMvpActivity<V extends MvpView, P extends BaseMvpPresenter<V>> extends AppCompatActivity {

    /**
     * 打开的书籍及其起始位置; Intent 里没有书籍时为 null
     */
    public ReaderBookSetting startBean;

    /**
     * Null when the Intent held no book or bindDefaultPresenter returned null for its type.
     */
    private P mPresenter;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 阅读页已打开时又打开一本书 (singleTask / onNewIntent)
     */
    protected abstract void newInitView(Intent intent);

    public abstract P bindDefaultPresenter(ReaderEnum.ReaderBookType bookType);

    public abstract V bindMvpView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is bound before setContentView and initView, so initView can already use
        // getPresenter; with no book it stays null.
        startBean = createStartBean(getIntent());
        if (startBean != null) {
            bindPresenter(startBean.getBookType());
        }
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An Intent without a usable book is ignored and the current book stays open.
        ReaderBookSetting bean = createStartBean(intent);
        if (bean == null) {
            return;
        }
        // Setting the Intent before recreate lets the rebuilt activity read the new book from
        // getIntent in onCreate.
        setIntent(intent);
        if (startBean == null || mPresenter == null || startBean.getBookType() != bean.getBookType()
                || !startBean.getBookId().equals(bean.getBookId())) {
            // another book: the page views and presenter are built for one book, so the screen
            // is built again for the new one
            recreate();
            return;
        }
        // the same book: the pages keep reading through the current startBean
        startBean.setLastPage(bean.getLastPage());
        newInitView(intent);
    }

    private void bindPresenter(ReaderEnum.ReaderBookType bookType) {
        // The previous presenter lets go of its view before it is replaced.
        if (mPresenter != null) {
            mPresenter.destroyView();
        }
        mPresenter = bindDefaultPresenter(bookType);
        if (mPresenter != null) {
            // bindMvpView is called only when the factory returned a presenter.
            mPresenter.attachView(bindMvpView());
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * 读取 ExternalManager 放进 Intent 的书籍; 本地书 (txt / epub) 的书籍 id 就是文件路径,
     * 整本书作为一"章", 章节 id 也是该路径.
     */
    public static ReaderBookSetting createStartBean(Intent intent) {
        if (intent == null) {
            return null;
        }
        ShelfBook book = (ShelfBook) intent.getSerializableExtra(ExternalManager.EXTRA_BOOK);
        // A missing book or an empty book id yields null, which callers treat as nothing to open.
        if (book == null || TextUtils.isEmpty(book.getBookId())) {
            return null;
        }
        ReaderBookSetting setting = new ReaderBookSetting();
        setting.setBookInfo(book);
        setting.setBookId(book.getBookId());
        setting.setBookName(book.getBookName());
        setting.setAuthorName(book.getAuthorName());
        setting.setBookCove(book.getBookImg());
        setting.setBookType(ExternalManager.getBookType(book));
        String lastPage = intent.getStringExtra(ExternalManager.EXTRA_LAST_PAGE);
        // Defaults to empty so getLastPage never returns null.
        setting.setLastPage(lastPage == null ? "" : lastPage);
        String chapterId = intent.getStringExtra(ExternalManager.EXTRA_CHAPTER_ID);
        // Online books open at the given chapter id, with empty meaning the first chapter. Local
        // books get one chapter whose id is the file path and whose name is the book name; for
        // example, a txt book at /sdcard/a.txt gets chapter id /sdcard/a.txt.
        if (setting.getBookType() == ReaderEnum.ReaderBookType.iks) {
            setting.setChapterId(chapterId == null ? "" : chapterId);
        } else {
            BookChapter chapter = new BookChapter();
            chapter.setBookId(book.getBookId());
            chapter.setChapterId(book.getBookId());
            chapter.setChapterName(book.getBookName());
            setting.setChapter(chapter);
        }
        return setting;
    }
}
