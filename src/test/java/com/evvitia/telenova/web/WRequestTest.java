/*
 * Exercises WRequest directly, with a fresh LocalServer for each request. It covers form POSTs
 * with and without params to string and JSON callbacks, GET and DELETE with custom headers, and
 * each failure path. Both callback objects write into the shared result field. serve resets result
 * to null and await polls until a callback sets it. Constructing a WRequest sends it, with no
 * further call.
 */
package com.evvitia.telenova.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvitia.telenova.LocalServer;
import com.evvitia.telenova.Poll;
import com.evvitia.telenova.web.interfaces.WJsonResult;
import com.evvitia.telenova.web.interfaces.WStringResult;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WRequestTest {
    /**
     * The fixed text passed to onFailure when the failing error carries no message of its own.
     */
    private static final String RETRY = "Errore durante la richiesta.\nTi preghiamo di riprovare";
    private LocalServer server;
    /**
     * Written by whichever callback runs; null means no reply has been handled yet.
     */
    private String result;

    private final WStringResult strings = new WStringResult() {
        @Override
        public void onSuccess(String response) {
            result = "ok " + response;
        }

        @Override
        public void onFailure(String response) {
            result = "failed " + response;
        }
    };

    private final WJsonResult json = new WJsonResult() {
        @Override
        public void onSuccess(JsonObject response) {
            result = "ok " + response;
        }

        @Override
        public void onFailure(String response) {
            result = "failed " + response;
        }
    };

    /**
     * Starts a server with the given status, body and optional header name and value pairs, and
     * clears result before the request goes out.
     */
    private String serve(int status, String reply, String... headers) throws Exception {
        server = new LocalServer(status, reply, headers);
        result = null;
        return server.url;
    }

    private String await() {
        Poll.until(() -> result != null);
        return result;
    }

    private static RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("idprogramma", "3");
        return params;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void postsFormsToStringCallbacks() throws Exception {
        new WRequest(serve(200, "{\"success\":1}"), params(), strings);
        assertEquals("ok {\"success\":1}", await());
        assertEquals("POST", server.method);
        // The params arrive as a URL-encoded form body.
        assertEquals("idprogramma=3", server.body);

        // Without params the request is still a POST.
        new WRequest(serve(200, "done"), strings);
        assertEquals("ok done", await());
        assertEquals("POST", server.method);
    }

    @Test
    public void postsFormsToJsonCallbacks() throws Exception {
        new WRequest(serve(200, "{\"data\":[]}"), params(), json);
        assertEquals("ok {\"data\":[]}", await());
        assertEquals("idprogramma=3", server.body);

        new WRequest(serve(200, "{\"success\":1}"), json);
        assertEquals("ok {\"success\":1}", await());
        assertEquals("POST", server.method);
    }

    @Test
    public void getSendsHeadersAndParsesTheBody() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Device", "device-1");
        // The method is picked by the string argument, here "get", and the map entries are sent as
        // request headers.
        new WRequest(serve(200, "{\"id\":7}"), headers, "get", json);
        assertEquals("ok {\"id\":7}", await());
        assertEquals("GET", server.method);
        assertEquals("device-1", server.requestHeaders.getFirst("X-Device"));
    }

    @Test
    public void deleteAnswersWithTheResponseHeaders() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Device", "device-1");
        new WRequest(serve(200, "", "X-Removed", "3"), headers, "delete", json);
        // A DELETE reply is reported as a JSON object of its response headers rather than its
        // body. The server's X-Removed comes back under the name X-removed.
        assertTrue(await().contains("\"X-removed\":\"3\""));
        assertEquals("DELETE", server.method);
        assertEquals("device-1", server.requestHeaders.getFirst("X-Device"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        // a non-200 success reply to a JSON POST passes on its body
        new WRequest(serve(201, "created"), params(), json);
        // 201 is a success status, but a JSON POST only treats 200 as success.
        assertEquals("failed created", await());

        // a 200 reply that is not a JSON object passes on its body
        new WRequest(serve(200, "<html>error</html>"), params(), json);
        assertEquals("failed <html>error</html>", await());
        // An empty body isn't a JSON object either, so onFailure gets an empty string, which
        // leaves "failed ".
        new WRequest(serve(200, ""), new HashMap<>(), "get", json);
        assertEquals("failed ", await());

        // an error passes on its message
        new WRequest(serve(500, "broken"), params(), strings);
        // An HTTP error status reports its code and reason phrase, not the body.
        assertEquals("failed status code: 500, reason phrase: Internal Server Error", await());
        new WRequest(serve(404, ""), new HashMap<>(), "delete", json);
        assertEquals("failed status code: 404, reason phrase: Not Found", await());

        // a reply that isn't HTTP fails, after the client's retries, with an error that has no
        // message: the fixed retry text
        try (ServerSocket garbage = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // The thread answers every connection with one line that isn't HTTP, and keeps
            // accepting because the client retries. Closing the socket at the end of the try makes
            // accept throw, and the thread returns.
            new Thread(() -> {
                while (true) {
                    try (Socket client = garbage.accept()) {
                        client.getOutputStream().write("garbage\r\n".getBytes());
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            result = null;
            new WRequest("http://127.0.0.1:" + garbage.getLocalPort() + "/", strings);
            assertEquals("failed " + RETRY, await());
        }
    }
}
