package com.cysanor.freebook.test.mvp.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * The demo page: its button asks the server for the user's info through Retrofit and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TestSearchActivityTest {

    @Before
    public void startServer() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
    }

    @After
    public void stopServer() {
        UrlManager.setBaseUrl(null);
        Server.stop();
    }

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
