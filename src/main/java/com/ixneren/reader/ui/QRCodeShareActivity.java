/*
 * Shows a QR code for the friend-share link string resource, with the app logo decoded into it,
 * and lets the user copy that link to the clipboard. The same resource string feeds the QR image,
 * the copy button and the share values built by cloneShareEntry, so changing it changes all three.
 * onCreate must set the layout before initTitle and initView, because both look up views in it.
 * onDestroy releases the share SDK and recycles the QR bitmap that the activity holds.
 */
package com.ixneren.reader.ui;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.utils.ClipboardUtil;
import com.common.libraries.utils.QRCodeUtil;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;

public class QRCodeShareActivity extends AnalyticsSupportedActivity implements View.OnClickListener {
    private Bitmap qrBitmap = null;
    private Button copyButton = null;
    private TitleBarView titleBar;

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * Builds the share parameters for a picture share of the link, as a new ContentValues on each
     * call.
     */
    final ContentValues cloneShareEntry() {
        ContentValues values = new ContentValues();
        values.put("shareType", "pic");
        values.put("share_title", "好友分享");
        values.put("share_desc", "分享图片二维码");
        values.put("share_contenturl", this.getResources().getString(R.string.friends_share));
        return values;
    }

    private void initTitle() {
        this.titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        this.titleBar.setTitle("好友分享");
        this.titleBar.setTitleColor(0xFF222222);
        this.titleBar.setLeftDrawable(R.drawable.icon_back);
        this.titleBar.setRightDrawable(R.drawable.icon_share_blank);
        this.titleBar.setBackgroundColor(getResources().getColor(com.cysanor.mt.R.color.white));
        // Alpha 0 makes the white background fully transparent while the drawable stays set.
        this.titleBar.getBackground().setAlpha(0);
        this.titleBar.setOnTitleBarClickListener(new QRCodeShareTitleClickListener(this));
    }

    private void initView() {
        qrBitmap = createQrBitmap();
        ((android.widget.ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrBitmap); // the code was made but never shown

        copyButton = (Button) findViewById(R.id.btn_copy_clipboard);
        copyButton.setOnClickListener(this);
    }

    private Bitmap createQrBitmap() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // 160 dp per side, converted to pixels so the code keeps the same physical size across
        // screen densities.
        return QRCodeUtil.createQRCodeBitmap(getResources().getString(R.string.friends_share), ScreenUtils.dip2px(160), ScreenUtils.dip2px(160), "UTF-8", "H", "1", 0xFF88CC88, 0xFFFFFFFF, bmp, 0.2f);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy_clipboard :
                String shareUrl = this.getResources().getString(R.string.friends_share);
                // An empty link resource skips the copy, the event and the toast together.
                if (!TextUtils.isEmpty(shareUrl)) {
                    ClipboardUtil.copy(QRCodeShareActivity.this, shareUrl);
                    StatisticsManager.getInstance().logEvent("2513", "2-2");
                    ToastUtil.showShortToast("复制成功");
                }
                break;
        }
        // Runs for every click, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_qrcode_share);
        initSuspension();
        StatisticsManager.getInstance().logEvent("2513", "1-2");

        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // The guard and the reset to null make sure this bitmap is recycled at most once.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
