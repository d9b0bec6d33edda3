/*
 * Builds an intent for the given book and chapter through ExternalManager, tagged with the
 * "chapter_content" string, and starts it from the caller's activity.
 */
package com.ixneren.readerapi.content;

import android.app.Activity;
import android.content.Intent;

import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.manager.external.ExternalManager;

/**
 * 从目录打开阅读页, 直接读到选中的章节
 */
public final class ChapterOpener {

    private ChapterOpener() {
    }

    public static void open(Activity activity, ShelfBook book, String chapterId) {
        // A null activity or book does nothing; a null chapterId is still passed on.
        if (activity == null || book == null) {
            return;
        }
        Intent intent = ExternalManager.createIntent(activity, book, "chapter_content", chapterId);
        activity.startActivity(intent);
    }
}
