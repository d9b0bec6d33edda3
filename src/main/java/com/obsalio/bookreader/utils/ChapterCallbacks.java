/*
 * Declares the listener through which a chapter load reports either the loaded chapter or a
 * failure code with the chapter id and a message.
 */
package com.obsalio.bookreader.utils;

import com.obsalio.bookreader.bean.BookChapter;

/**
 * 章节加载 (app.reader.chapter.load.ChapterLoadTask) 的回调
 */
public class ChapterCallbacks {

    public interface ChapterListener {
        /**
         * 章节内容已保存到本地 (见 {@link BookPathUtils})
         */
        void onLoaded(BookChapter chapter);

        void onFailed(int code, String chapterId, String msg);
    }
}
