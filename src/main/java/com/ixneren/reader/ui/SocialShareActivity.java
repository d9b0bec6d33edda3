/*
 * Bottom share panel that reads its source tag and share fields from the intent, then either hands
 * a plain-text message to the system chooser or copies a link to the clipboard. Optional colour
 * extras restyle the panel and its three text buttons before any click. Every path that acts ends
 * by finishing the activity, as does every other click, including one outside the panel. The two
 * actions leave the panel open only when they find nothing to share.
 */
package com.ixneren.reader.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

/**
 * 分享面板(自底部弹出). extras: "share" 来源(bookDetail/bookRead/bookEnd), "content_value" 分享内容
 * (share_title, share_desc, share_contenturl 图片, share_targeturl 落地页), 可选 "background_color"/"text_color"(夜间).
 * 分享交给系统的分享选择框, 或复制链接
 */
public class SocialShareActivity extends AnalyticsSupportedActivity implements View.OnClickListener {

    /**
     * Null when the intent carries no content_value; getValue then yields null for every key.
     */
    private ContentValues contentValues;
    private String shareFrom;

    @Override
    public String getPageId() {
        return "social_share_page";
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_social_share);
        shareFrom = getIntent().getStringExtra("share");
        contentValues = getIntent().getParcelableExtra("content_value");

        View panel = findViewById(R.id.share_panel);
        String bg = getIntent().getStringExtra("background_color");
        String text = getIntent().getStringExtra("text_color");
        // Each colour is applied only when its extra is non-empty; without the extras the layout's
        // own colours remain.
        if (!TextUtils.isEmpty(bg)) {
            panel.setBackgroundColor(Color.parseColor(bg));
        }
        int[] ids = {R.id.share_system, R.id.share_copy_link, R.id.share_cancel};
        for (int id : ids) {
            TextView view = (TextView) findViewById(id);
            view.setOnClickListener(this);
            if (!TextUtils.isEmpty(text)) {
                view.setTextColor(Color.parseColor(text));
            }
        }
        findViewById(R.id.share_outside).setOnClickListener(this);
    }

    private String getValue(String key) {
        return contentValues == null ? null : contentValues.getAsString(key);
    }

    /**
     * Joins title, description and landing URL with newlines and skips empty parts; for example,
     * title "A", an empty description and URL "u" give "A\nu".
     */
    private String getShareText() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getValue("share_title"))) {
            sb.append(getValue("share_title"));
        }
        if (!TextUtils.isEmpty(getValue("share_desc"))) {
            sb.append('\n').append(getValue("share_desc"));
        }
        if (!TextUtils.isEmpty(getValue("share_targeturl"))) {
            sb.append('\n').append(getValue("share_targeturl"));
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_system) {
            if (contentValues == null) {
                ToastUtil.showToast(R.string.share_no_content);
                return;
            }
            // shareFrom is concatenated as it is, so a missing share extra makes the label end in
            // "null".
            StatisticsManager.getInstance().logBookEvent(getValue("share_bookId"), "2200", "1-2-" + shareFrom);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, getValue("share_title"));
            send.putExtra(Intent.EXTRA_TEXT, getShareText());
            startActivity(Intent.createChooser(send, getString(R.string.share_to)));
            finish();
        } else if (id == R.id.share_copy_link) {
            // The landing page is preferred; the image URL in share_contenturl is copied only when
            // there is no landing URL.
            String url = getValue("share_targeturl");
            if (TextUtils.isEmpty(url)) {
                url = getValue("share_contenturl");
            }
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast(R.string.share_no_content);
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", url));
            ToastUtil.showToast(R.string.share_link_copied);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Slide-in and slide-out from the bottom, so the panel opens and closes like a sheet.
     */
    @Override
    protected void applyPendingTransition() {
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
