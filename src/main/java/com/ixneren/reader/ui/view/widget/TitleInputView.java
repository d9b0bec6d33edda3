/*
 * Builds a rounded, light-grey search pill entirely in code: a 16dp search icon followed by a
 * single-line text field that fills the remaining width. In editable mode the field is an EditText
 * the user types into. Otherwise it is a plain TextView, and both the field and the container send
 * taps to onClick, which opens the search page with the stored source tag and hot word. setHotWord
 * keeps the word in mHotWord, so a tap carries it whether it was shown as hint or as text.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.ui.ReaderNavigator;

/**
 * 标题栏里的搜索框：显示当前热词，点击进入搜索页
 */
public class TitleInputView extends LinearLayout implements View.OnClickListener {

    private final ImageView mIconView;
    private final TextView mEditTv;
    private String mHotWord;
    private String mFrom;

    /**
     * @param editable true时可直接输入，false时只作入口
     */
    public TitleInputView(Context context, boolean editable) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All sizes are dp values multiplied by the screen density; e.g. at density 2.0 the
        // horizontal padding is 20px and the vertical padding is 12px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, (int) (6 * density), pad, (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF2F2F2);
        background.setCornerRadius(16 * density);
        setBackground(background);

        mIconView = new ImageView(context);
        mIconView.setImageResource(android.R.drawable.ic_menu_search);
        int icon = (int) (16 * density);
        addView(mIconView, new LayoutParams(icon, icon));

        // The field type is fixed here for the life of the view, and setHotWord and getmEditTv
        // work on whichever type was created.
        mEditTv = editable ? new EditText(context) : new TextView(context);
        mEditTv.setSingleLine(true);
        mEditTv.setBackground(null);
        mEditTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditTv.setHintTextColor(0xFF999999);
        mEditTv.setPadding(pad / 2, 0, 0, 0);
        // A width of 0 with weight 1 makes the field take all the horizontal space the icon
        // leaves.
        addView(mEditTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (!editable) {
            // Both the field and the container get the listener, so a tap anywhere in the pill
            // opens search; in editable mode neither does, and taps only focus the input.
            mEditTv.setOnClickListener(this);
            setOnClickListener(this);
        }
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getmEditTv() {
        return mEditTv;
    }

    public void setmFrom(String from) {
        this.mFrom = from;
    }

    /**
     * @param asHint true时热词作为提示文字显示，否则作为输入内容
     */
    public void setHotWord(String hotWord, boolean asHint) {
        this.mHotWord = hotWord;
        // mHotWord is stored before the branch, so the value sent on click is the same whether it
        // went to the hint or the text.
        if (asHint) {
            mEditTv.setHint(hotWord);
        } else {
            mEditTv.setText(hotWord);
        }
    }

    public String getHotWord() {
        return mHotWord;
    }

    @Override
    public void onClick(View v) {
        // An empty or unset source falls back to "title_bar"; the hot word is passed as is and is
        // null if setHotWord was never called.
        ReaderNavigator.openSearch(getContext(), TextUtils.isEmpty(mFrom) ? "title_bar" : mFrom, mHotWord);
    }
}
