/*
 * Tests StartNewWebActivity against a MockWebServer on the loopback address that answers
 * /h5/activity with a small titled page and 404 for any other path. launch builds the intent with
 * url and refresh-flag extras and runs the activity to resumed, and webViewOf reaches the WebView
 * inside the WebViewController. Robolectric's WebView loads nothing, so the tests read the
 * shadow's recorded calls. renderLoadedPage fetches the page itself and feeds the title and load
 * callbacks to the clients the activity installed. The server starts before each test and shuts
 * down after it.
 */
package com.ixneren.reader.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StartNewWebActivityTest {

    /**
     * Its title is the text the title-bar test expects to see.
     */
    private static final String PAGE = "<html><head><title>书城活动</title></head><body>每日好书</body></html>";

    private MockWebServer server;
    private String pageUrl;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/h5/activity")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(PAGE);
            }
        });
        // Port 0 lets the system pick a free port, which is why pageUrl is built from the server
        // only after it is bound.
        server.start(InetAddress.getLoopbackAddress(), 0);
        pageUrl = server.url("/h5/activity").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private ActivityController<StartNewWebActivity> launch(String url, int refreshFlag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartNewWebActivity.class);
        intent.putExtra("url", url);
        // The flag is passed through as given; the tests below use only 0 and 333.
        intent.putExtra("web_refresh_flag", refreshFlag);
        return Robolectric.buildActivity(StartNewWebActivity.class, intent).setup();
    }

    private static WebView webViewOf(Activity activity) {
        // The view under R.id.web_view is a WebViewController, so the WebView is taken from it.
        return ((WebViewController) activity.findViewById(R.id.web_view)).getWebView();
    }

    /**
     * Plays the browser engine's part, which Robolectric lacks: fetches the page the web view was
     * asked to load and reports its title and the finished load to the web view's clients.
     */
    private static void renderLoadedPage(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Copies the stream until read returns -1 at its end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        // Captures the first title non-greedily. The body is decoded as UTF-8, matching the
        // server's charset header, because the title is Chinese text.
        Matcher matcher = Pattern.compile("<title>(.*?)</title>").matcher(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        assertTrue(matcher.find());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Progress 100 and the title are reported first, then the successful-load callbacks. The
        // final idle runs any UI work those callbacks posted.
        chrome.onProgressChanged(webView, 100);
        chrome.onReceivedTitle(webView, matcher.group(1));
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheUrlAndShowsThePageTitle() throws Exception {
        StartNewWebActivity activity = launch(pageUrl, 0).get();
        WebView webView = webViewOf(activity);
        // The page is loaded during setup, so the URL is already recorded when launch returns.
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());

        renderLoadedPage(webView);

        TitleBarView titleBar = (TitleBarView) activity.findViewById(R.id.title_bar_view);
        assertEquals("书城活动", titleBar.getmTitleView().getText().toString());
    }

    @Test
    public void backGoesBackInThePageHistoryBeforeClosing() {
        StartNewWebActivity activity = launch(pageUrl, 0).get();
        WebView webView = webViewOf(activity);
        // The shadow's back history is forced. With it true, back must call goBack once and keep
        // the activity open; with it false, back finishes the activity.
        shadowOf(webView).setCanGoBack(true);

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshFlag333ReloadsWhenThePageComesBack() {
        ActivityController<StartNewWebActivity> vip = launch(pageUrl, 333);
        WebView vipView = webViewOf(vip.get());
        assertEquals(0, shadowOf(vipView).getReloadInvocations());
        // With flag 333 nothing reloads on the first start, and one pause and resume gives exactly
        // one reload. With flag 0 there is none.
        vip.pause().resume();
        assertEquals(1, shadowOf(vipView).getReloadInvocations());

        ActivityController<StartNewWebActivity> plain = launch(pageUrl, 0);
        WebView plainView = webViewOf(plain.get());
        plain.pause().resume();
        assertEquals(0, shadowOf(plainView).getReloadInvocations());
    }

    @Test
    public void withoutUrlThePageCloses() {
        // The intent has no url extra at all. setup still completes, and the activity marks itself
        // finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartNewWebActivity.class);
        StartNewWebActivity activity = Robolectric.buildActivity(StartNewWebActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** WebViewChromeClient's openFileChooser now overrides the public WebChromeClient method. */
    @Test
    public void fileChooserResultReachesThePage() {
        // Calls the ValueCallback<Uri> form of openFileChooser on the client the activity
        // installed. It must start a picker for a result with request code 2, and a result
        // delivered under that code must reach the callback.
        StartNewWebActivity activity = launch(pageUrl, 0).get();
        WebView webView = webViewOf(activity);
        final Uri[] picked = new Uri[1];
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                picked[0] = value;
            }
        }, "image/*", "");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(2, started.requestCode);

        Uri image = Uri.parse("content://media/external/images/1");
        // onActivityResult is called directly with request code 2 and RESULT_OK. The callback must
        // receive exactly the intent's data uri.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0]);
    }
}
