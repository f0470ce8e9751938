/*
 * Tests ConnectionHandler's HTTP transport against a com.sun.net.httpserver server on the loopback
 * address. The server records each request's method, URI, Accept and X-Room headers and body in
 * requests, then answers with a fixed status and body. The tests compare that record with the
 * string sendCommand returns. A 200 body is also parsed as a device line into the adapter's
 * values, while errors return a JSON error envelope and publish nothing.
 */
package com.normetix.normetix.indexed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.normetix.normetix.indexed.network.ConnectionHandler;
import com.normetix.normetix.indexed.network.http.response.HttpApiResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** ConnectionHandler's HTTP transport against a local HTTP server. */
class HttpTransportTest {
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private NormetixAdapter adapter;
    private ConnectionHandler handler;

    @BeforeEach
    void start() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/version", exchange -> answer(exchange, 200, "g_firmware_version 0000 01 NC 01.02.03"));
        server.createContext("/api/missing", exchange -> answer(exchange, 404, "no such thing"));
        server.start();
        // Map::of serves as the DriverContext and gives an empty configuration.
        adapter = (NormetixAdapter) new NormetixDriverProvider().createAdapter("com.normetix.normetix.indexed", Map::of);
        handler = new ConnectionHandler(adapter);
    }

    private void answer(HttpExchange exchange, int status, String body) throws IOException {
        // One record per request, such as "POST /api/version application/json A {"q":1}". A
        // missing header shows as null.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + exchange.getRequestHeaders().getFirst("Accept") + " "
                + exchange.getRequestHeaders().getFirst("X-Room") + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the byte count of the UTF-8 body, and close ends the response.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @AfterEach
    void stop() {
        handler.disconnect();
        adapter.stop();
        server.stop(0);
    }

    @Test
    void okBodyIsReturnedAndParsedLikeADeviceLine() {
        handler.initHttpConnection("127.0.0.1", String.valueOf(server.getAddress().getPort()));
        // The method is passed in lower case but arrives as POST. The Accept header
        // application/json is added by the handler, since only X-Room is passed.
        String response = handler.sendCommand("{\"q\":1}", "post", "/api/version", Map.of("X-Room", "A"));

        assertEquals("g_firmware_version 0000 01 NC 01.02.03", response);
        assertEquals(List.of("POST /api/version application/json A {\"q\":1}"), requests);
        assertEquals("01.02.03", adapter.getValues().get("firmwareVersion"));
    }

    /**
     * A subclass with one extra public field, used to check that deserialize fills the subclass's
     * own members.
     */
    public static class Answer extends HttpApiResponse {
        public String result;
    }

    @Test
    void aNullErrorMemberIsNoError() {
        // An explicit "error": null must not stop the result from being read.
        Answer answer = handler.getHttpResponseDeserializer().deserialize("{\"error\":null,\"result\":\"ok\"}", Answer.class);
        assertEquals("ok", answer.result);
    }

    @Test
    void otherStatusesAndFailuresReturnTheErrorEnvelope() {
        // Before initHttpConnection, an envelope naming NotInitialized is returned and no request
        // reaches the server.
        assertTrue(handler.sendCommand("", "GET", "api/version", null).contains("\"error\":\"NotInitialized\""));

        handler.initHttpConnection("127.0.0.1", String.valueOf(server.getAddress().getPort()));
        // A 404 gives its status, the reason "Not Found", a fixed message, and the server's body
        // as originalResponse.
        assertEquals("{\"error\":{\"statusCode\":404,\"error\":\"Not Found\","
                + "\"message\":\"The requested resource could not be found\",\"originalResponse\":\"no such thing\"}}",
                handler.sendCommand("", "GET", "api/missing", null));
        // TRACE is refused as UnsupportedMethod, and the single recorded request shows it never
        // reached the server.
        assertTrue(handler.sendCommand("", "TRACE", "api/version", null).contains("\"error\":\"UnsupportedMethod\""));
        assertEquals(List.of("GET /api/missing application/json null "), requests);
        // Neither error answers nor refused calls publish any value.
        assertTrue(adapter.getValues().isEmpty());
    }
}
