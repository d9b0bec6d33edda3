package com.cysanor.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysanor.library.dialog.impl.LoadingPopupView;
import com.ixneren.reader.ui.dialog.ReadAddPopup;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.mianfeia.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XPopupTest {

    private StartNewWebActivity host() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartNewWebActivity.class);
        intent.putExtra("url", "about:blank");
        return Robolectric.buildActivity(StartNewWebActivity.class, intent).setup().get();
    }

    @Test
    public void customPopupShowsOverThePageAndAnswersItsButtons() {
        StartNewWebActivity activity = host();
        final StringBuilder calls = new StringBuilder();
        ReadAddPopup popup = new ReadAddPopup(activity);
        popup.setReadAddPopupListener(new ReadAddPopup.PopupListener() {
            @Override
            public void onAddToShelf() {
                calls.append("add;");
            }

            @Override
            public void onCloseClick() {
                calls.append("close;");
            }

            @Override
            public void onDismiss() {
                calls.append("dismiss;");
            }

            @Override
            public void onClose() {
                calls.append("exit;");
            }
        });

        new XPopup.Builder(activity).c(false).a(popup).t();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(popup.p());
        assertEquals(decor, popup.getParent());

        // c(false): back does not close it
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(popup.p());

        popup.findViewById(R.id.read_add_shelf_view).performClick();
        assertFalse(popup.p());
        assertNull(popup.getParent());
        assertEquals("dismiss;add;", calls.toString());

        // shown again: the same view comes back
        new XPopup.Builder(activity).a(popup).t();
        assertTrue(popup.p());
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.p());
    }

    @Test
    public void loadingPopupShowsItsTitleInTheBoundLayout() {
        StartNewWebActivity activity = host();
        LoadingPopupView loading = new XPopup.Builder(activity).e(false).a("正在加载...");
        loading.a(R.layout.loading_dialog);
        loading.t();
        assertTrue(loading.p());
        TextView title = (TextView) loading.findViewById(R.id.tv_title);
        assertNotNull(title);
        assertEquals("正在加载...", title.getText().toString());
        loading.d();
        assertFalse(loading.p());
    }
}
