/*
 * Interface through which a page controller asks the reading page to react to a chapter change,
 * fetch a chapter not yet cached, and release itself.
 */
package app.reader.core.page.control.callback;

import com.obsalio.bookreader.bean.BookChapter;

/**
 * 页面控制器对阅读页的请求: 翻进另一章, 需要 (预先缓存) 某一章.
 */
public interface PageCallback {

    /**
     * 翻页进入了另一章
     *
     * @param chapter 目录中的章节; 本地书为 null
     */
    void onChapterChanged(BookChapter chapter);

    /**
     * @param chapterId 需要的章节 (尚未缓存)
     * @param direction 1 下一章, 2 上一章
     */
    void requestChapter(String chapterId, int direction);

    void release();
}
