// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry:
// a ListView whose rows slide left to reveal a menu of items made by the menu creator. A row opens
// when it is let go with more than half its menu shown, and closes otherwise; one row is open at a
// time, and a tap elsewhere closes it. Listener names are the minified ones the app implements:
// a_2 menu item clicks, b menu opened/closed, c swipe started/ended.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    /** Menu item clicks (OnMenuItemClickListener); answering false closes the menu. */
    public interface a_2 {
        boolean a(int position, SwipeMenu menu, int index);
    }

    /** The menu of a row opened (a) or closed (b) (OnMenuStateChangeListener). */
    public interface b {
        void a(int position);

        void b(int position);
    }

    /** A swipe on a row started (a) or ended (b) (OnSwipeListener). */
    public interface c {
        void a(int position);

        void b(int position);
    }

    private final int touchSlop;
    private com.baoyz.swipemenulistview.c menuCreator;
    private a_2 menuItemClickListener;
    private b menuStateChangeListener;
    private c swipeListener;

    private float downX;
    private float downY;
    private int downOffset;
    private boolean swiping;
    private boolean closingTap;
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(com.baoyz.swipemenulistview.c creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(a_2 listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(b listener) {
        this.menuStateChangeListener = listener;
    }

    public void setOnSwipeListener(c listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeOpenMenu();
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    SwipeMenuLayout newRowLayout() {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            menuCreator.a(menu);
        }
        return new SwipeMenuLayout(getContext(), menu, new SwipeMenuLayout.ItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuLayout layout, int index) {
                boolean keepOpen = menuItemClickListener != null
                        && menuItemClickListener.a(layout.position, layout.getMenu(), index);
                if (!keepOpen) {
                    closeOpenMenu();
                }
            }
        });
    }

    boolean isOpenLayout(SwipeMenuLayout layout, int position) {
        if (position == openPosition) {
            openLayout = layout;
            return true;
        }
        if (layout == openLayout) {
            openLayout = null;
        }
        return false;
    }

    private SwipeMenuLayout layoutAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void closeOpenMenu() {
        if (openLayout != null) {
            openLayout.setOffset(0);
        }
        int closed = openPosition;
        openLayout = null;
        openPosition = INVALID_POSITION;
        if (closed != INVALID_POSITION && menuStateChangeListener != null) {
            menuStateChangeListener.b(closed);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                closingTap = false;
                onDown(ev);
                if (closingTap) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && closingTap) {
            // The rest of a tap that closed an open menu: it opens nothing.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                closingTap = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (closingTap) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipeIfHorizontal(ev)) {
                    // Dragging left opens the row and dragging right closes it; there is no
                    // setSwipeDirection here, so the library's menus on the left side cannot be
                    // had.
                    touchLayout.setOffset(downOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    endSwipe();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        if (closingTap) {
            // Already handled: intercepted, and now delivered to onTouchEvent.
            return;
        }
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        touchLayout = layoutAt(position);
        if (openLayout != null && (touchLayout != openLayout
                || downX < openLayout.getWidth() - openLayout.getMenuWidth())) {
            // A touch anywhere but on the open menu closes it and does nothing else.
            closeOpenMenu();
            closingTap = true;
            touchLayout = null;
        }
        downOffset = touchLayout == null ? 0 : touchLayout.getOffset();
    }

    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        if (swiping || touchLayout == null || touchLayout.getMenuWidth() == 0) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (swipeListener != null) {
                swipeListener.a(touchLayout.position);
            }
        }
        return swiping;
    }

    private void endSwipe() {
        swiping = false;
        SwipeMenuLayout layout = touchLayout;
        int position = layout.position;
        // Only the distance decides: more than half the menu width shown opens the row. The
        // library also opens on a fast fling, which this stub ignores.
        if (layout.getOffset() * 2 > layout.getMenuWidth()) {
            layout.setOffset(layout.getMenuWidth());
            if (openLayout != layout) {
                openLayout = layout;
                openPosition = position;
                if (menuStateChangeListener != null) {
                    menuStateChangeListener.a(position);
                }
            }
        } else if (openLayout == layout) {
            closeOpenMenu();
        } else {
            layout.setOffset(0);
        }
        if (swipeListener != null) {
            swipeListener.b(position);
        }
    }
}
