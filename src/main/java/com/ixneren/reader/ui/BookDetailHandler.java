/*
 * Handler that sets the activity's isLoadChapter flag to true when a message with what code 1001
 * arrives and ignores every other message.
 */
package com.ixneren.reader.ui;

import android.os.Handler;
import android.os.Message;

class BookDetailHandler extends Handler {


    final BookDetailActivity activity;

    BookDetailHandler(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            activity.isLoadChapter = true;
        }
    }

}
