/*
 * Collects request headers in a map through chained calls and hands out a copy. Factories preset
 * Accept plus a Basic or Bearer Authorization header. A later put replaces an earlier one under
 * the same key, so calling header("Accept", ...) after basic overrides the preset.
 */
package com.normetix.normetix.indexed.network.http;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class HttpHeadersBuilder {
    private final Map<String, String> headers = new HashMap<>();

    private HttpHeadersBuilder() {
    }

    public static HttpHeadersBuilder create() {
        return new HttpHeadersBuilder();
    }

    public static HttpHeadersBuilder basic(String username, String password) {
        HttpHeadersBuilder builder = new HttpHeadersBuilder();
        // Plain string concatenation is used here, so a null password gives the text "user:null"
        // before encoding.
        String credentials = Base64.getEncoder().encodeToString(
                (username + ":" + password).getBytes(StandardCharsets.UTF_8)
        );
        builder.headers.put("Accept", "application/json");
        builder.headers.put("Authorization", "Basic " + credentials);
        return builder;
    }

    public static HttpHeadersBuilder bearer(String token) {
        HttpHeadersBuilder builder = new HttpHeadersBuilder();
        builder.headers.put("Accept", "application/json");
        builder.headers.put("Authorization", "Bearer " + token);
        return builder;
    }

    public HttpHeadersBuilder header(String name, String value) {
        // A null name or value is skipped without notice, and the chain still continues.
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public HttpHeadersBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public HttpHeadersBuilder jsonContentType() {
        return header("Content-Type", "application/json");
    }

    public Map<String, String> build() {
        // Returns a new HashMap each time, so later builder calls never change maps already built;
        // HashMap keeps no header order.
        return new HashMap<>(headers);
    }
}
