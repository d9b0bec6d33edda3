/*
 * General confirm dialog that writes every setting into the fragment arguments: title, message,
 * button texts and colors, gift flag and icon type. One full newInstance does this, and the
 * shorter factories and create call it with defaults. initViews reads the settings back to fill
 * the shared confirm layout. Any button tap dismisses the dialog and then reports confirm or
 * cancel to the listener, which is kept in a field rather than in the arguments.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.ui.view.BaseDialog;
import com.mianfeia.book.R;

/**
 * 通用确认框：标题（可空）、内容、取消与确定两个按钮，按钮结果交给ConfirmDialogListener。
 * 按钮颜色传-1表示用默认颜色；showGift为true时内容上方显示礼包图标，type为"1"时显示金币图标。
 */
public class SampleConfirmDialog extends BaseDialog implements View.OnClickListener {

    private static final String TITLE_KEY = "title";
    private static final String MSG_KEY = "msg";
    private static final String CANCEL_KEY = "cancel";
    private static final String OK_KEY = "ok";
    private static final String CANCEL_COLOR_KEY = "cancel_color";
    private static final String OK_COLOR_KEY = "ok_color";
    private static final String GIFT_KEY = "gift";
    private static final String TYPE_KEY = "type";
    public static final String TYPE_COIN = "1";
    /**
     * Sentinel meaning "keep the layout's color"; any other int is applied with setTextColor as an
     * ARGB color.
     */
    public static final int DEFAULT_COLOR = -1;

    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Adds no methods and is interchangeable with ConfirmDialogListener wherever one is expected.
     */
    public interface DialogCallback extends ConfirmDialogListener {
    }

    private ConfirmDialogListener listener;

    public static SampleConfirmDialog newInstance(String title, String msg, String cancel, String ok, int cancelColor,
                                                  ConfirmDialogListener listener) {
        // Defaults used here: confirm color unchanged, no gift icon, no type.
        return newInstance(title, msg, cancel, ok, cancelColor, DEFAULT_COLOR, listener, false, null);
    }

    public static SampleConfirmDialog newInstance(String title, String msg, String cancel, String ok, int cancelColor,
                                                  int okColor, ConfirmDialogListener listener, boolean showGift) {
        return newInstance(title, msg, cancel, ok, cancelColor, okColor, listener, showGift, null);
    }

    public static SampleConfirmDialog newInstance(String title, String msg, String cancel, String ok, int cancelColor,
                                                  int okColor, ConfirmDialogListener listener, boolean showGift, String type) {
        SampleConfirmDialog dialog = new SampleConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(MSG_KEY, msg);
        bundle.putString(CANCEL_KEY, cancel);
        bundle.putString(OK_KEY, ok);
        bundle.putInt(CANCEL_COLOR_KEY, cancelColor);
        bundle.putInt(OK_COLOR_KEY, okColor);
        bundle.putBoolean(GIFT_KEY, showGift);
        bundle.putString(TYPE_KEY, type);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        return dialog;
    }

    public static SampleConfirmDialog create(String title, String msg, String cancel, String ok, int cancelColor,
                                             int okColor, ConfirmDialogListener listener) {
        // Same as the eight-argument newInstance with showGift false.
        return newInstance(title, msg, cancel, ok, cancelColor, okColor, listener, false, null);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity) {
        // Delegates to show(activity) from BaseDialog.
        show(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_sample_confirm_layout;
    }

    @Override
    protected void initViews(Bundle bundle) {
        TextView titleView = (TextView) findView(R.id.dlg_confirm_title_view);
        TextView msgView = (TextView) findView(R.id.dlg_confirm_msg_view);
        TextView cancelView = (TextView) findView(R.id.dlg_confirm_cancel_view);
        TextView okView = (TextView) findView(R.id.dlg_confirm_ok_view);
        ImageView iconView = (ImageView) findView(R.id.dlg_confirm_icon_view);

        String title = bundle.getString(TITLE_KEY);
        // An empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        msgView.setText(bundle.getString(MSG_KEY));

        String cancel = bundle.getString(CANCEL_KEY);
        // Empty cancel text hides both the cancel button and the divider, leaving a single button.
        // The click listener below is still attached, but the view is gone.
        if (TextUtils.isEmpty(cancel)) {
            cancelView.setVisibility(View.GONE);
            findView(R.id.dlg_confirm_divider_view).setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
        }
        okView.setText(bundle.getString(OK_KEY));
        // Using DEFAULT_COLOR as the fallback means a missing key also keeps the layout's color.
        int cancelColor = bundle.getInt(CANCEL_COLOR_KEY, DEFAULT_COLOR);
        if (cancelColor != DEFAULT_COLOR) {
            cancelView.setTextColor(cancelColor);
        }
        int okColor = bundle.getInt(OK_COLOR_KEY, DEFAULT_COLOR);
        if (okColor != DEFAULT_COLOR) {
            okView.setTextColor(okColor);
        }

        boolean showGift = bundle.getBoolean(GIFT_KEY);
        // The gift icon wins: with showGift true and type "1", only the gift image is shown. With
        // neither, the icon keeps its layout visibility.
        if (showGift) {
            iconView.setImageResource(R.drawable.icon_dialog_gift);
            iconView.setVisibility(View.VISIBLE);
        } else if (TYPE_COIN.equals(bundle.getString(TYPE_KEY))) {
            iconView.setImageResource(R.drawable.icon_dialog_coin);
            iconView.setVisibility(View.VISIBLE);
        }

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the dialog closes even when the listener is null.
        dismiss();
        if (listener == null) {
            return;
        }
        // Every view other than the OK view, which here means the cancel view, counts as cancel.
        if (v.getId() == R.id.dlg_confirm_ok_view) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
