/*
 * Before each test, starts a local HttpServer on a free port with three endpoints: a JSON
 * envelope, a bare JSON array and a 500 error. Each test builds a request through
 * HttpClientManager and sends it with a callback that stores its outcome in result or error.
 * waitForCallback then pumps the main looper until one of them is set. The handlers record the
 * method, the token header, the query and the body, so the asserts can check both what was sent
 * and what came back.
 */
package com.bellazo.common.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellazo.common.base.BaseApplication;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.liuke.ListResponseCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Call;

/**
 * Requests go through HttpClientManager to a server on 127.0.0.1, as the *Api classes send them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpClientManagerTest {

    /**
     * Shape of the envelope's returnObject on the findFriends endpoint: rows ["a","b"] and total
     * 2.
     */
    static class Page {
        List<String> rows;
        int total;
    }

    /**
     * One element of the bare /report array.
     */
    static class Item {
        String name;
    }

    /**
     * The received fields are volatile because the server's handler thread writes them and the
     * test thread reads them.
     */
    private HttpServer server;
    private String baseUrl;
    private volatile String receivedMethod;
    private volatile String receivedToken;
    private volatile String receivedQuery;
    private volatile String receivedBody;

    /**
     * Set by the callbacks; waitForCallback stops as soon as either one is non-null, so a success
     * must store a non-null value.
     */
    private Object result;
    private Exception error;
    private boolean deliveredOnMainThread;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Replies with an envelope whose success and message fields the callback reads through
        // isSuccess and getMessage.
        server.createContext("/im/contacts/findFriends.do", exchange -> {
            record(exchange);
            reply(exchange, 200, "{\"success\":true,\"message\":\"ok\",\"returnObject\":{\"rows\":[\"a\",\"b\"],\"total\":2}}");
        });
        // A plain array with no envelope, which only a callback that parses the whole response,
        // such as ListResponseCallback, can read.
        server.createContext("/report", exchange -> {
            record(exchange);
            reply(exchange, 200, "[{\"name\":\"n1\"},{\"name\":\"n2\"}]");
        });
        // Status 500 with a plain-text body, used to check the failure path and its message.
        server.createContext("/broken", exchange -> {
            record(exchange);
            reply(exchange, 500, "server down");
        });
        server.start();
        // Built from the port actually bound, since it differs on every run.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() throws Exception {
        // Delay 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void postWithParamsAndHeaders_deliversParsedEnvelope() {
        HttpClientManager.getPostBuilder()
                .addHeader("token", "t-123")
                .addParam("merchantNo", "m1")
                .addParam("start", "2")
                .url(baseUrl + "/im/contacts/findFriends.do")
                .build()
                .execute(new OkHttpCallback<Page>() {
                    @Override
                    public void onResponse(Page page) {
                        // Recorded here and asserted after the wait, because an assert failing
                        // inside the callback would not reach the test thread as a clear failure.
                        deliveredOnMainThread = Looper.myLooper() == Looper.getMainLooper();
                        assertTrue(isSuccess());
                        assertEquals("ok", getMessage());
                        result = page;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        error = e;
                    }
                });
        waitForCallback();

        assertEquals("POST", receivedMethod);
        assertEquals("t-123", receivedToken);
        // The form body keeps the order in which the params were added.
        assertEquals("merchantNo=m1&start=2", receivedBody);
        assertNull(error);
        assertTrue(deliveredOnMainThread);
        Page page = (Page) result;
        assertEquals(2, page.total);
        assertEquals("b", page.rows.get(1));
    }

    @Test
    public void getWithParams_parsesPlainListResponse() {
        // The GET builder uses addParams, and the values go into the query string rather than a
        // body.
        HttpClientManager.getRequestBuilder()
                .addParams("measures", "count")
                .addParams("start_index", "0")
                .url(baseUrl + "/report")
                .build()
                .execute(new ListResponseCallback<List<Item>>() {
                    @Override
                    public void onSuccess(List<Item> items) {
                        result = items;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        error = e;
                    }
                });
        waitForCallback();

        assertEquals("GET", receivedMethod);
        // getRawQuery gives the query exactly as sent, in the order the params were added.
        assertEquals("measures=count&start_index=0", receivedQuery);
        assertNull(error);
        List<?> items = (List<?>) result;
        assertEquals(2, items.size());
        assertEquals("n2", ((Item) items.get(1)).name);
    }

    @Test
    public void errorStatus_reachesFailureCallback() {
        HttpClientManager.getPostBuilder()
                .addParam("merchantNo", "m1")
                .url(baseUrl + "/broken")
                .build()
                .enqueue(new OkHttpCallback<Page>() {
                    @Override
                    public void onSuccess(Page page) {
                        result = page;
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        error = e;
                    }
                });
        waitForCallback();

        assertNull(result);
        assertNotNull(error);
        // A non-2xx reply reaches onFailure with an exception whose message is the response body.
        assertEquals("server down", error.getMessage());
    }

    /**
     * Called first in every handler, before the reply is sent. A GET has no body, so receivedBody
     * is empty for it.
     */
    private void record(HttpExchange exchange) throws IOException {
        receivedMethod = exchange.getRequestMethod();
        receivedToken = exchange.getRequestHeaders().getFirst("token");
        receivedQuery = exchange.getRequestURI().getRawQuery();
        receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is sent in the headers before the bytes are written, and it must match the
        // byte count.
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the stream finishes the exchange, and with it the response.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the main looper until a callback has arrived, for at most 10 seconds. */
    private void waitForCallback() {
        // 10 seconds at 20 ms per pass allows about 500 passes before giving up; after a timeout
        // the asserts fail on the null result or error.
        long deadline = System.currentTimeMillis() + 10_000;
        while (result == null && error == null && System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper, which is how callbacks posted to the main
            // thread get delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the network and server threads time to work between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs any task queued after the final check, so nothing posted late is left
        // pending when the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
