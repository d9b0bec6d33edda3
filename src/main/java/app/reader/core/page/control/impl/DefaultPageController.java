/*
 * Page controller for local books laid out in one engine view. The first page comes from the saved
 * reading record, which is applied once. Each later page change moves the engine's current
 * position to the start of the shown page, so anything that reads that position sees the page on
 * screen.
 */
package app.reader.core.page.control.impl;

import app.reader.core.page.control.base.PageController;
import app.reader.core.page.control.callback.PageCallback;

import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

/**
 * 整本书排在一个引擎视图里的本地书: 打开时从阅读记录 (没有时引擎的当前位置) 开始, 翻页后把引擎的当前位置移到当前页
 * (书签、目录和阅读记录都读引擎的当前位置).
 */
public class DefaultPageController extends PageController {

    public DefaultPageController(ReadPagerManager pager, ReaderView readerView, PageCallback callback) {
        super(pager, readerView, callback);
    }

    /**
     * 打开时的保存位置 (阅读记录) 先移到引擎里, 只用一次; 其后都从引擎的当前位置开始.
     */
    @Override
    protected int startIndex(ReaderBookSetting setting, String id, FBView view) {
        // The saved position is applied only when it names this chapter and pages already exist;
        // clearing it afterwards makes every later call start from the engine's own current page.
        ChapterPosition position = setting.getChapterPosition();
        if (position != null && id.equals(position.getChapterId()) && view.getPageCount() > 0) {
            view.gotoPosition(position.getParagraphIndex(), position.getElementIndex(), 0);
            setting.setChapterPosition(null);
        }
        return clamp(view.getCurrentPageIndex(), view);
    }

    @Override
    protected void onCurrentPageChanged() {
        FBView view = getView(chapterId);
        // With no view, or a negative index because nothing is shown yet, the engine position is
        // left untouched.
        if (view == null || pageIndex < 0) {
            return;
        }
        ZLTextPage page = view.getPage(pageIndex);
        if (page != null && page.mStartCursor != null) {
            view.gotoPosition(page.mStartCursor.getParagraphIndex(), page.mStartCursor.getElementIndex(), 0);
        }
    }
}
