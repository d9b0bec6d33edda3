/*
 * Calls RequestApi against the test server in three ways: a GET for recommended shelf books
 * through an asynchronous listener, a blocking POST for shelf update info run on its own thread,
 * and a check of the URL that a CatalogRequest builds. Both network tests wait with waitFor until
 * a result is stored, then check the parsed bean's code and fields.
 */
package com.ixneren.readerapi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixneren.readerapi.entity.BookUpdateBean;
import com.ixneren.readerapi.entity.BookUpdateInfo;
import com.ixneren.readerapi.entity.RecommendBookBean;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.request.RequestApi;
import com.ixneren.readerapi.network.request.RequestDataException;
import com.ixneren.readerapi.network.request.ResponseListener;
import com.ixneren.readerapi.network.request.api.CatalogRequest;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import server.Server;

/**
 * RequestApi against the server stand-in: a GET (the shelf's recommended books) and a POST (the shelf update
 * check) parsed into their beans.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestApiTest extends TestServer {

    @Test
    public void getRecommendBooksParsesShelfBooks() throws Exception {
        final AtomicReference<RecommendBookBean> result = new AtomicReference<>();
        final AtomicReference<RequestDataException> error = new AtomicReference<>();
        // Requests page 0. The listener keeps both the bean and the exception, so a failure shows
        // up as a non-null error.
        RequestApi.requestRecommendBooks(0, new ResponseListener<RecommendBookBean>() {
            @Override
            public void onResponse(RecommendBookBean response, RequestDataException exception) {
                error.set(exception);
                result.set(response);
            }
        });
        // Waits only on the bean. If the request fails, the bean stays null and the "no answer"
        // assertion reports it.
        waitFor(result);

        RecommendBookBean bean = result.get();
        assertNotNull("no answer", bean);
        assertNull(error.get());
        assertEquals(0, bean.getCode());
        assertFalse(bean.getData().isEmpty());
        ShelfBook first = bean.getData().get(0);
        assertFalse(first.getBookId().isEmpty());
        assertFalse(first.getBookName().isEmpty());
        // Image URLs must be absolute and based on the test server's base URL.
        assertTrue(first.getBookImg().startsWith(Server.baseUrl()));
        assertTrue(bean.getUpdatetime() > 0);
    }

    @Test
    public void postShelfUpdateParsesUpdateInfo() throws Exception {
        final ShelfBook book = new ShelfBook();
        book.setBookId("10001");
        final AtomicReference<Object> result = new AtomicReference<>();
        // fetchBookUpdate waits for Volley's delivery on the main looper, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fetchBookUpdate blocks and returns its bean directly. A null result becomes the
                // string "null", so the wait stops and the failure message says so.
                BookUpdateBean bean = RequestApi.fetchBookUpdate(Collections.singletonList(book));
                result.set(bean == null ? "null" : bean);
            }
        }).start();
        waitFor(result);

        assertTrue("no answer: " + result.get(), result.get() instanceof BookUpdateBean);
        BookUpdateBean bean = (BookUpdateBean) result.get();
        assertEquals(0, bean.getCode());
        // One book is sent, so exactly one update entry for the same id must come back.
        assertEquals(1, bean.getData().size());
        BookUpdateInfo info = bean.getData().get(0);
        assertEquals("10001", info.getBookId());
        // Without a known last chapter every chapter of the book counts as new.
        assertTrue(info.getCount() > 0);
        assertFalse(info.getLastChapter().isEmpty());
    }

    @Test
    public void queryIsJoinedWithAmpersandWhenThePathHoldsOne() {
        // The id carries MIGU_PREFIX, and the expected bid=123 shows that the prefix is stripped
        // before the id reaches the query.
        String url = new CatalogRequest(ShelfBook.MIGU_PREFIX + "123").getUrl();
        // The path already ends in a question mark and orderType=asc, so the remaining parameters
        // must follow an ampersand. Their order is not fixed, so they are checked with contains.
        assertTrue(url, url.startsWith(Server.baseUrl() + "/r/p/catalogdata.jsp?orderType=asc&"));
        assertTrue(url, url.contains("bid=123"));
        assertTrue(url, url.contains("pageSize=10000"));
        assertTrue(url, url.contains("page=1"));
    }
}
