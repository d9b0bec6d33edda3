/*
 * Fragment dialog built from a title, an image address and a target address stored in its
 * arguments. It marks DialogShowState while visible. On any click other than close, it dismisses
 * itself and opens the target in the app or as a web page.
 */
package com.ixneren.reader.ui.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.view.BaseDialog;
import com.mianfeia.book.R;

/**
 * 运营模板弹窗：标题与图片，点击打开配置的地址
 */
public class TemplateDialog extends BaseDialog implements View.OnClickListener {

    private static final String TITLE_KEY = "title";
    private static final String IMAGE_KEY = "image";
    private static final String URL_KEY = "url";

    /**
     * The values go into the arguments Bundle, which initViews and onClick read back.
     */
    public static TemplateDialog newInstance(String title, String imageUrl, String url) {
        TemplateDialog dialog = new TemplateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(IMAGE_KEY, imageUrl);
        bundle.putString(URL_KEY, url);
        dialog.setArguments(bundle);
        return dialog;
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_template_layout;
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Marked as showing as soon as the views are built; onDismiss clears the flag.
        DialogShowState.showing = true;
        TextView titleView = (TextView) findView(R.id.dlg_template_title_view);
        ImageView imageView = (ImageView) findView(R.id.dlg_template_image_view);
        String title = bundle.getString(TITLE_KEY);
        // An empty title hides the text view; an empty image address leaves the image view without
        // a picture.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        String image = bundle.getString(IMAGE_KEY);
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(imageView);
        }
        imageView.setOnClickListener(this);
        // The image and the title both act as the link.
        titleView.setOnClickListener(this);
        findView(R.id.dlg_template_close_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog first; the close button and a detached fragment stop
        // there.
        dismiss();
        if (v.getId() == R.id.dlg_template_close_view || getActivity() == null) {
            return;
        }
        String url = getArguments() == null ? null : getArguments().getString(URL_KEY);
        // An empty address opens nothing. Otherwise openInnerUrl is tried first, and openWeb is
        // used only when it returns false.
        if (!TextUtils.isEmpty(url) && !ReaderNavigator.openInnerUrl(getActivity(), url)) {
            ReaderNavigator.openWeb(getActivity(), url);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogShowState.showing = false;
    }
}
