/*
 * Starts a small HTTP server on the loopback address, on a port the system picks. It gives every
 * request the same status, body and headers, and records the last request so a test can check what
 * the app sent. Tests point a URL setting at url and call stop when done.
 */
package com.evvitia.telenova;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** A one-reply HTTP server on 127.0.0.1, for replies that the API stand-in doesn't give. */
public class LocalServer {
    public final String url;
    /**
     * Volatile because the server thread writes these while the test thread polls them.
     */
    public volatile String method;
    public volatile String body;
    public volatile Headers requestHeaders;
    private final HttpServer server;

    /** Answers every request with status and reply, plus the given header name/value pairs. */
    public LocalServer(int status, String reply, String... headers) throws IOException {
        // Port 0 lets the system choose a free port; the real port is read back when url is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            requestHeaders = ex.getRequestHeaders();
            // Written after body and headers, so once a poll sees method non-null, the other two
            // are already set.
            method = ex.getRequestMethod();
            // Headers come in name/value pairs, so ("A","1","B","2") adds A:1 and B:2. An odd
            // count throws when reading headers[i + 1].
            for (int i = 0; i < headers.length; i += 2) ex.getResponseHeaders().add(headers[i], headers[i + 1]);
            byte[] bytes = reply.getBytes(UTF_8);
            // A length of -1 tells the server there is no body, which is what an empty reply
            // needs. Otherwise the exact byte count is sent, for example 11 for {"data":[]}.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
