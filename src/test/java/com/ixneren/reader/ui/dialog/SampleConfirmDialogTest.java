/*
 * Shows SampleConfirmDialog over a StartNewWebActivity and checks what its factory methods put on
 * screen and how its buttons answer. Each test builds a fresh host and shows the dialog through
 * show(), which idles the main looper so the dialog is attached before isShowing is asserted. The
 * test then clicks a button and idles again before reading the answers log. The listener appends
 * one token per callback, so the exact string proves both which callback ran and that it ran only
 * once.
 */
package com.ixneren.reader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.mianfeia.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SampleConfirmDialogTest {

    /**
     * JUnit creates a new test instance for each test method, so this log starts empty in every
     * test.
     */
    private final StringBuilder answers = new StringBuilder();

    private final SampleConfirmDialog.ConfirmDialogListener listener = new SampleConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onCancel() {
            answers.append("cancel;");
        }

        @Override
        public void onConfirm() {
            answers.append("confirm;");
        }
    };

    /**
     * StartNewWebActivity only hosts the dialog here. The url extra is required because without
     * one the page finishes itself, as StartNewWebActivityTest checks, and about:blank gives it a
     * page to load.
     */
    private StartNewWebActivity host() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartNewWebActivity.class);
        intent.putExtra("url", "about:blank");
        return Robolectric.buildActivity(StartNewWebActivity.class, intent).setup().get();
    }

    private SampleConfirmDialog show(StartNewWebActivity activity, SampleConfirmDialog dialog) {
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void confirmButtonAnswersOnConfirmAndCloses() {
        StartNewWebActivity activity = host();
        SampleConfirmDialog dialog = show(activity, SampleConfirmDialog.newInstance("权限申请", "需要定位权限", "取消", "去设置",
                0xFFCCCCCC, listener));

        View root = dialog.getView();
        assertNotNull(root);
        assertEquals("权限申请", ((TextView) root.findViewById(R.id.dlg_confirm_title_view)).getText().toString());
        assertEquals("需要定位权限", ((TextView) root.findViewById(R.id.dlg_confirm_msg_view)).getText().toString());
        // In this overload the single colour argument goes to the cancel button's text.
        assertEquals(0xFFCCCCCC, ((TextView) root.findViewById(R.id.dlg_confirm_cancel_view)).getCurrentTextColor());

        root.findViewById(R.id.dlg_confirm_ok_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("confirm;", answers.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelButtonAnswersOnCancel() {
        StartNewWebActivity activity = host();
        // A null title hides the title view. The second colour argument of create is the one
        // checked on the confirm button.
        SampleConfirmDialog dialog = show(activity, SampleConfirmDialog.create(null, "真的要清空记录吗？", "取消", "确定",
                0xFF282828, 0xFFFF0000, listener));
        View root = dialog.getView();
        assertEquals(View.GONE, root.findViewById(R.id.dlg_confirm_title_view).getVisibility());
        assertEquals(0xFFFF0000, ((TextView) root.findViewById(R.id.dlg_confirm_ok_view)).getCurrentTextColor());

        // Only the cancel callback must have fired; whether the dialog is still showing is not
        // asserted.
        root.findViewById(R.id.dlg_confirm_cancel_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cancel;", answers.toString());
    }

    @Test
    public void giftFlagAndCoinTypeShowTheirIcon() {
        StartNewWebActivity activity = host();
        // The trailing arguments control the icon. A true flag shows it, and so does the type "1"
        // with the flag false. The plain overload without the type leaves the icon hidden.
        SampleConfirmDialog gift = show(activity, SampleConfirmDialog.newInstance(null, "绑定手机", "残忍退出", "立即绑定",
                0xFFCCCCCC, -1, listener, true, ""));
        assertEquals(View.VISIBLE, gift.getView().findViewById(R.id.dlg_confirm_icon_view).getVisibility());
        // Each dialog is dismissed before the next one is shown on the same host.
        gift.dismiss();

        SampleConfirmDialog coin = show(activity, SampleConfirmDialog.newInstance(null, "领金币", "残忍退出", "立即领取",
                0xFFCCCCCC, -1, listener, false, "1"));
        assertEquals(View.VISIBLE, coin.getView().findViewById(R.id.dlg_confirm_icon_view).getVisibility());
        coin.dismiss();

        SampleConfirmDialog plain = show(activity, SampleConfirmDialog.newInstance(null, "真的要清空记录吗？", "取消", "确定",
                0xFF282828, 0xFFFF0000, listener, false));
        assertEquals(View.GONE, plain.getView().findViewById(R.id.dlg_confirm_icon_view).getVisibility());
    }
}
