package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mianfeia.book.R;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.ReaderView;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

import java.time.Duration;

/** The reader tests' shared steps: idling, the page on screen, and a control of the reader's menu. */
final class ReaderFixture {

    static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    static ReadLayout currentPage(ReaderActivity activity) {
        ReaderView readerView = activity.findViewById(R.id.readView);
        return readerView.getLayoutByIndex(ZLViewEnums.PageIndex.current);
    }

    /** the page's menu button opens the menu, then the control with this label is tapped */
    static void menu(ReaderActivity activity, String label) throws InterruptedException {
        currentPage(activity).findViewById(R.id.menu_botton).performClick();
        idle(50);
        View control = find(activity.getWindow().getDecorView(), label);
        assertNotNull("no menu control " + label, control);
        control.performClick();
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
