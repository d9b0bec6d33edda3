/*
 * Epub variant of BookReaderPresenter that builds chapters from a CatalogueManager. loadBook
 * registers the parsed BookModel and picks the chapter from any restored position, or else the
 * first TOC entry. It then waits for the reading view to be measured, sizes the FBView paint
 * context to it and paginates the whole TOC before drawing. Chapter navigation goes through the
 * same CatalogueManager, which is created once and reused.
 */
package com.obsalio.bookreader.activity.presenter;

import android.text.TextUtils;

import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.manager.catalogue.CatalogueManager;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import java.util.List;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public class EpubReaderPresenter extends BookReaderPresenter {


    /**
     * Created by the first loadBook and registered with ChapterManager; getNextChapter and
     * getPreChapter dereference it, so they need loadBook to have run first.
     */
    CatalogueManager catalogueManager;

    @Override
    public void restoreRecordPosition(ReaderRecordInfo info) {
        if (info != null) {
            ChapterPosition chapterPosition = new ChapterPosition(readerSetting.getBookId(), readerSetting.getVolumeId(), readerSetting.getChapterId(), info.getParagraphIndex(), info.getElementIndex());
            readerSetting.setChapterPosition(chapterPosition);
        }
        onChapterChanged(readerSetting.getBookId(), readerSetting.getChapterId());
    }

    @Override
    public boolean cacheNextChapter(String nextChapterId) {
        if (!TextUtils.isEmpty(nextChapterId)) {
            // Records the reading direction that getNext reports; true is returned only for a
            // non-empty id.
            isNext = true;
            cacheChapter(nextChapterId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean cachePreChapter(String preChapterId) {
        if (!TextUtils.isEmpty(preChapterId)) {
            isNext = false;
            cacheChapter(preChapterId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void drawView() {
        getView().drawEpubView();
    }

    @Override
    public Object getNextChapter(String currtChapterId) {
        return catalogueManager.nextChapter(currtChapterId);
    }

    @Override
    public Object getPreChapter(String currtChapterId) {
        return catalogueManager.preChapter(currtChapterId);
    }

    private void cacheChapter(String chapterId) {

    }


    @Override
    public void getReaderChapter(ReaderBookSetting setting) {
        super.getReaderChapter(setting);
    }


    @Override
    public void loadBook(String path, BookModel bookModel) {
        ChapterManager.getInstance().putBookModel(path, bookModel);
        // Reusing the manager on later loads keeps a single one registered with ChapterManager.
        if (catalogueManager == null) {
            catalogueManager = new CatalogueManager(path);
            ChapterManager.getInstance().addCatalogueManager(catalogueManager);
        }
        catalogueManager.load();
        // Stays empty when there is no saved position, which selects the first TOC entry below.
        String chapterId = "";
        ChapterPosition chapterPosition = readerSetting.getChapterPosition();
        if (chapterPosition != null) {
            chapterId = chapterPosition.getChapterId();
            // Keeps the setting's chapter id in step with the restored position, so later view
            // lookups by chapter id use it.
            readerSetting.setChapterId(chapterId);
        }

        List<TOCTree> tocTrees = catalogueManager.getTocTrees(chapterId);

        if (tocTrees != null && tocTrees.size() > 0) {
            if(!TextUtils.isEmpty(chapterId)){
                for (TOCTree content :tocTrees) {
                    // If no entry matches the saved id, the setting's epub chapter is left
                    // unchanged.
                    if(content.getChapterId().equals(chapterId)){
                        readerSetting.setEpubChapter(content);
                        break;
                    }
                }
            }else{
                TOCTree content = tocTrees.get(0);
                readerSetting.setEpubChapter(content);
            }

            FBView fbView = (FBView) ChapterManager.getInstance().getReaderView(path);
            int wh[];
            // 等待阅读视图完成测量
            do {
                wh = getView().getBookReaderViewWh();
                if (wh == null || wh[0] <= 0 || wh[1] <= 0) android.os.SystemClock.sleep(20);
            } while (wh == null || wh[0] <= 0 || wh[1] <= 0);
            // Both size pairs of the geometry get the measured width and height, and the last two
            // values are 0.
            fbView.setPaintContext(
                    new ZLAndroidPaintContext(
                            Paths.getSystemInfo(path),
                            new ZLAndroidPaintContext.Geometry(wh[0], wh[1], wh[0], wh[1], 0, 0)
                    )
            );
            // The whole TOC list is paginated at once, which is why the paint context has to be
            // set first.
            fbView.epubChapterToPager(tocTrees);
            drawView();
        } else {
            // Passes true for isActivityFinish after the parse failure.
            getView().error("书籍解析失败", true);
        }
    }
}
