/*
 * Popup layer drawn as a full-window FrameLayout that is added to the current Activity's decor
 * view. t() shows it: content is built once through initPopupContent, onCreate runs once, and
 * onShow runs on every show. dismiss() removes it and calls onDismiss. The showing flag turns
 * repeated show or dismiss calls into no-ops. While showing, the layer swallows touches and the
 * back key and closes itself as popupInfo allows.
 */
package com.cysanor.library.dialog.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 弹窗基类：铺满Activity窗口的一层，内容由子类的getPopupLayoutId()/getImplLayoutId()给出。
 * t()显示、d()关闭；首次显示时调用onCreate()，每次显示调用onShow()，关闭后调用onDismiss()。
 */
public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setClickable(true);
        // Focusable in touch mode so that requestFocus in t() succeeds and the back key reaches
        // dispatchKeyEvent.
        setFocusableInTouchMode(true);
    }

    /**
     * 弹窗外框的布局，0表示直接使用getImplLayoutId()
     */
    protected int getPopupLayoutId() {
        return 0;
    }

    /**
     * 弹窗内容的布局
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * 放入布局后、首次显示前调用一次
     */
    protected void initPopupContent() {
        int layoutId = getPopupLayoutId() != 0 ? getPopupLayoutId() : getImplLayoutId();
        if (layoutId != 0) {
            // Inflating against this parent with attachToRoot false keeps the layout root's own
            // size attributes as layout params, which makeContentParams then copies.
            View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            addView(content, makeContentParams(content));
        }
    }

    protected FrameLayout.LayoutParams makeContentParams(View content) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        FrameLayout.LayoutParams params = lp == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(lp);
        params.gravity = android.view.Gravity.CENTER;
        return params;
    }

    public View getPopupContentView() {
        // Child 0 is the content because it is added first; views added later, such as
        // CenterPopupView's mask, never displace it.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    private Activity findActivity() {
        Context context = getContext();
        // Walks down wrapped contexts, so a theme wrapper around an Activity yields that Activity;
        // an application context yields null, and t() then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 显示弹窗
     */
    public BasePopupView t() {
        Activity activity = findActivity();
        if (activity == null || activity.isFinishing() || showing) {
            return this;
        }
        if (!created) {
            initPopupContent();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A view can have only one parent, so any old attachment is removed before the view is
        // added to the decor.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        // Runs after attaching so that focus, and with it the back key, lands on this layer.
        requestFocus();
        if (!created) {
            // Set only after the first successful attach, so onCreate runs exactly once and the
            // content is already in the window when it does.
            created = true;
            onCreate();
        }
        onShow();
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput(this);
        }
        return this;
    }

    /**
     * 显示弹窗，同t()
     */
    public BasePopupView y() {
        return t();
    }

    public void show() {
        t();
    }

    /**
     * 关闭弹窗
     */
    public void d() {
        dismiss();
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // Cleared before removal and before onDismiss, so a dismiss or t() called from inside
        // onDismiss sees the popup as closed.
        showing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    /**
     * 是否正在显示
     */
    public boolean p() {
        return isShow();
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * 保留弹窗：已关闭时重新显示，以便稍后再次操作
     */
    public void cache() {
        if (!showing) {
            t();
        }
    }

    private void openSoftInput(View root) {
        // Every EditText in the tree is visited in child order, so when there are several, the
        // last one visited keeps focus and the keyboard.
        if (root instanceof EditText) {
            root.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(root, InputMethodManager.SHOW_IMPLICIT);
            }
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                openSoftInput(group.getChildAt(i));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the popup is showing, both the down and the up back events are consumed, so the
        // Activity never sees them; only the up event dismisses, and only when
        // dismissOnBackPressed is set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View content = getPopupContentView();
            // Content bounds are in this layer's coordinates, the same as the event's; with no
            // content, every tap counts as outside.
            boolean outside = content == null
                    || event.getX() < content.getLeft() || event.getX() > content.getRight()
                    || event.getY() < content.getTop() || event.getY() > content.getBottom();
            if (outside && popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        }
        // Always returns true, so touches never reach the views beneath the layer.
        return true;
    }
}
