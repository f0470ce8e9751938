/*
 * Sends one HTTP request per exchange to a path under a fixed base URL with java.net.http, and
 * returns the response whatever its status; HttpConnectionHandler maps the statuses.
 */
package com.normetix.normetix.indexed.network.http;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MuseHttpClient {
    private final HttpClient client = HttpClient.newHttpClient();
    private final String baseUrl;

    public MuseHttpClient(String baseUrl) {
        // "http://dev/api/" and "http://dev/api" give the same request URLs.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    /**
     * Joins the base URL and the endpoint with one "/", sends the body as UTF-8 when it is not
     * empty, and sets every header.
     */
    public HttpResponse<String> exchange(String method, String endpoint, String body,
            Map<String, String> headers) throws IOException, InterruptedException {
        String path = endpoint == null ? "" : endpoint.replaceFirst("^/", "");
        HttpRequest.BodyPublisher publisher = (body == null || body.isEmpty())
                ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8);
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUrl + "/" + path))
                .method(method, publisher);
        if (headers != null) {
            headers.forEach(request::header);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }
}
