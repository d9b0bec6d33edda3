/*
 * Checks which query keys RequestApi's request classes use for their arguments. UrlManager is
 * pointed at a local MockWebServer, and the recorded request is read back. Each test queues one
 * minimal JSON answer and makes the call with a listener that stores either the parsed response or
 * the exception. It idles until something is stored, then takes the request and checks its path
 * and parameters. After each test the base URL is set back to null and the server is shut down.
 */
package com.ixneren.readerapi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixneren.reader.index.entity.IntegralBean;
import com.ixneren.reader.util.EarnMoneyUtil.EarnReportTaskBean;
import com.ixneren.readerapi.network.request.RequestApi;
import com.ixneren.readerapi.network.request.RequestDataException;
import com.ixneren.readerapi.network.request.ResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The arguments RequestApi hands to its request classes reach the right query keys (the integral check
 * used to send the user id as bookId, the task reward its four ids shifted).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestApiArgumentsTest {

    private MockWebServer server;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start();
        // server.url("") gives the root URL of the server on its chosen port, and every request
        // built after this goes there.
        UrlManager.setBaseUrl(server.url("").toString());
    }

    @After
    public void stop() throws Exception {
        UrlManager.setBaseUrl(null);
        server.shutdown();
    }

    /**
     * Stores the response when there is one and the exception otherwise, so the wait ends on
     * success and failure alike. If both are null nothing is stored and the wait runs out its
     * time.
     */
    private static <T> ResponseListener<T> into(final AtomicReference<Object> ref) {
        return new ResponseListener<T>() {
            @Override
            public void onResponse(T response, RequestDataException exception) {
                ref.set(response != null ? response : exception);
            }
        };
    }

    private static void waitFor(AtomicReference<Object> ref) throws InterruptedException {
        // Runs at most 200 rounds of idling plus 25 ms, about five seconds. It returns silently on
        // timeout, and the recorded request is checked anyway.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void integralCheckSendsUidAndBookIdUnderTheirOwnKeys() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\"}"));
        AtomicReference<Object> result = new AtomicReference<>();
        // Book id 10001 and user id 77 differ, so a swap of the two would show up in the
        // assertions below.
        RequestApi.requestIntegral("10001", "77", RequestApiArgumentsTest.<IntegralBean>into(result));
        waitFor(result);

        // Waits up to five seconds. A null request means the call never reached the server.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/cx/itf/checkBookIntegral", url.encodedPath());
        assertEquals("10001", url.queryParameter("bookId"));
        assertEquals("77", url.queryParameter("uid"));
    }

    @Test
    public void taskRewardSendsEachIdUnderItsKey() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\"}"));
        AtomicReference<Object> result = new AtomicReference<>();
        // type 1, answer status 2, welfare id 3, quiz id 4
        RequestApi.requestEarnReport(RequestApiArgumentsTest.<EarnReportTaskBean>into(result), 1, 2, 3, 4);
        waitFor(result);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/cx/userscore/receiveTaskOrReward", url.encodedPath());
        // The expected mapping is quiz id 4 to taskid, answer status 2 to status, welfare id 3 to
        // myTaskId, and type 1 to type.
        assertEquals("4", url.queryParameter("taskid"));
        assertEquals("2", url.queryParameter("status"));
        assertEquals("3", url.queryParameter("myTaskId"));
        assertEquals("1", url.queryParameter("type"));
    }
}
