package com.cysanor.freebook.test.mvp.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo page: its button asks the server for the user's info through Retrofit and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TestSearchActivityTest extends TestServer {

    @Test
    public void buttonShowsTheServersAnswer() throws Exception {
        TestSearchActivity activity = Robolectric.buildActivity(TestSearchActivity.class).setup().get();
        TextView result = (TextView) activity.findViewById(R.id.tv_test_search);

        activity.findViewById(R.id.btn_test_net).performClick();
        for (int i = 0; i < 300 && result.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        String text = result.getText().toString();
        assertTrue(text, text.startsWith("我展示了{") && text.contains("\"code\""));
    }
}
