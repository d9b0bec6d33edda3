/*
 * Adds a clear button to an EditText: the right compound drawable, or a default one, is shown only
 * while there is text, and a touch released over it empties the field. Each text change toggles
 * the icon, and with it the background and gravity, through setClearIconVisible.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mianfeia.book.R;

public class ClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;
    private boolean clearEnabled = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Index 2 of getCompoundDrawables is the right drawable. Its bounds are set from its
        // intrinsic size because setCompoundDrawables draws a drawable with the bounds it already
        // has.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ygz220_group_editext_delete_selector);
        }
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // The hit area runs from the start of the right padding-plus-drawable area to
                    // the start of the plain right padding. With width 600, paddingRight 20 and
                    // totalPaddingRight 80, a release at x between 520 and 580 clears the text;
                    // the event still goes to the superclass afterwards.
                    boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                            && (event.getX() < ((getWidth() - getPaddingRight())));
                    if (touchable) {
                        this.setText("");
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        // Hiding sets the right drawable to null, and onTouchEvent checks for exactly that, so a
        // hidden icon cannot clear the text.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        // 设置背景
        if (visible) {
            setBackgroundResource(R.drawable.bg_group_name_edit);
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(clearEnabled){
            // The icon appears for any non-empty text and hides again when the text becomes empty.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
