/*
 * Gesture listener that each PageTouchHandler creates for its own detector. While the handler's
 * selectionActive flag is set, down and scroll gestures act on the text selection: a down moves
 * the selection cursor under the finger, and a scroll continues the selection drag and redraws.
 * Otherwise those two forward to the handler's onDownEvent and onScrollEvent hooks. Fling and
 * single tap always forward, and double tap returns false. txt and iks books use FBView calls that
 * take the current text page, epub uses coordinate-only calls, and other book types change
 * nothing.
 */
package app.reader.animation;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obsalio.bookreader.constant.ReaderEnum;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.SelectionCursor;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextView;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * The owning handler; its reader and selectionActive flag decide how each gesture is handled.
     */
    final PageTouchHandler handler;

    TouchGestureListener(PageTouchHandler paramAnonymousReader) {
        this.handler = paramAnonymousReader;

    }

    public boolean onDown(MotionEvent paramAnonymousMotionEvent) {
        if (this.handler.selectionActive) {
            final ZLTextView localFBView = this.handler.reader.getFBView();
            ReaderEnum.ReaderBookType localBookType = ZLApplication.Instance().getBookType();
            SelectionCursor.Which which;
            ZLTextPage page = null;
            // txt and iks need the current text page to locate a cursor, and epub needs only
            // coordinates. Any other type yields null, so nothing moves.
            switch (localBookType) {
                case txt:
                case iks:
                    page = this.handler.reader.getCurrentTextPage();
                    which = localFBView.findSelectionCursor(page, (int) paramAnonymousMotionEvent
                            .getX(), (int) paramAnonymousMotionEvent.getY());
                    break;
                case epub:
                    which = localFBView.findSelectionCursor((int) paramAnonymousMotionEvent.getX(), (int)
                            paramAnonymousMotionEvent.getY());
                    break;
                default:
                    which = null;
                    break;
            }

            // A cursor is moved only when the down lands on one; either way the down counts as
            // handled.
            if (which != null) {
                switch (localBookType) {
                    case txt:
                    case iks:
                        localFBView.moveSelectionCursorTo(page,
                                which,
                                (int) paramAnonymousMotionEvent.getX(), (int) paramAnonymousMotionEvent
                                        .getY());
                        break;
                    case epub:
                        localFBView.moveSelectionCursorTo(which,
                                (int) paramAnonymousMotionEvent.getX(),
                                (int) paramAnonymousMotionEvent.getY());
                        break;
                }
            }
            return true;
        }
        // Without a selection the down goes to the handler; the base hook returns false.
        return this.handler.onDownEvent(paramAnonymousMotionEvent);
    }

    public boolean onFling(MotionEvent paramAnonymousMotionEvent1, MotionEvent
            paramAnonymousMotionEvent2,
                           float paramAnonymousFloat1, float paramAnonymousFloat2) {
        // Forwarded even while a selection is active.
        return handler.onFlingEvent(paramAnonymousMotionEvent1, paramAnonymousMotionEvent2, paramAnonymousFloat1,
                paramAnonymousFloat2);
    }

    public void onLongPress(MotionEvent paramAnonymousMotionEvent) {
        super.onLongPress(paramAnonymousMotionEvent);

    }

    public boolean onScroll(MotionEvent paramAnonymousMotionEvent1, MotionEvent
            paramAnonymousMotionEvent2,
                            float paramAnonymousFloat1, float paramAnonymousFloat2) {
        // Without a selection the scroll goes to the handler's hook.
        if (!this.handler.selectionActive) {
            return this.handler.onScrollEvent(paramAnonymousMotionEvent1, paramAnonymousMotionEvent2,
                    paramAnonymousFloat1, paramAnonymousFloat2);
        }

        // The selection follows the current move event (the second argument); the first is the
        // gesture's starting down.
        FBView localFBView = this.handler.reader.getFBView();
        ReaderEnum.ReaderBookType localBookType = ZLApplication.Instance().getBookType();
        switch (localBookType) {
            case txt:
            case iks:
                localFBView.onFingerMoveAfterLongPress(this.handler.reader.getCurrentTextPage(),
                        (int) paramAnonymousMotionEvent2.getX(), (int) paramAnonymousMotionEvent2
                                .getY());
                break;
            case epub:
                localFBView.onFingerMoveAfterLongPress((int) paramAnonymousMotionEvent2.getX(), (int)
                        paramAnonymousMotionEvent2
                                .getY());
                break;
        }

        // The reader redraws after every selection move, whatever the book type.
        this.handler.reader.refreshReader();

        return true;
    }

    public boolean onSingleTapUp(MotionEvent paramAnonymousMotionEvent) {
        return this.handler.onSingleTapEvent(paramAnonymousMotionEvent);
    }

    /**
     * Returning false leaves double taps unconsumed.
     */
    public boolean onDoubleTap(MotionEvent paramAnonymousMotionEvent) {

        return false;
    }

}
