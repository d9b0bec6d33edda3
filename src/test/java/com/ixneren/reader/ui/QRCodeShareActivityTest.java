/*
 * Starts QRCodeShareActivity with native graphics so the generated bitmap holds real pixels. The
 * shown image is decoded back to text with the ZXing reader, and both that text and the clipboard
 * contents are compared with the friends_share string resource.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mianfeia.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The friends-share screen as 我的 -> 邀请好友 opens it: it shows a QR code of the share link
 * (decoded back here), and 复制分享链接 puts the link on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeShareActivityTest {

    @Test
    public void showsTheShareLinkAsQrCodeAndCopiesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeShareActivity.class).putExtra("url", "");
        QRCodeShareActivity activity = Robolectric.buildActivity(QRCodeShareActivity.class, intent).setup().get();
        String link = activity.getString(R.string.friends_share);

        ImageView code = activity.findViewById(R.id.iv_qr_code);
        assertNotNull(code.getDrawable());
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, with the bitmap width as stride, which is
        // the layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes. decode
        // throws if no code is found, so the test fails there rather than getting null back.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(link, decoded);

        // The click is handled synchronously, so the clipboard is read right after it without
        // idling the looper.
        activity.findViewById(R.id.btn_copy_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
