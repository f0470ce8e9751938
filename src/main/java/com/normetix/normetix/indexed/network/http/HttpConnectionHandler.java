/*
 * Sends one HTTP request per call to a device at a configured base URL and always hands the caller
 * a String: the raw body on status 200, otherwise a JSON error envelope. One of the
 * initHttpConnection overloads must run first; it creates the client and rebuilds the default
 * headers that every later sendCommand copies and overlays with per-call headers. sendCommand
 * checks state and method and passes the exchange to the client. handleResponse then maps the
 * status, and createErrorResponse builds the envelope with the shared deserializer's ObjectMapper.
 * disconnect drops the client, so later calls get a NotInitialized envelope until the next init.
 */
package com.normetix.normetix.indexed.network.http;

import com.normetix.normetix.indexed.network.http.response.HttpResponseDeserializer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends HTTP requests to MUSE devices. The facade API stays method-agnostic:
 * callers pass the HTTP method per request.
 */
public class HttpConnectionHandler {
    private static final Logger log = LoggerFactory.getLogger(HttpConnectionHandler.class);

    /**
     * Null until an initHttpConnection overload runs, and null again after disconnect; sendCommand
     * tests it before doing anything else.
     */
    private MuseHttpClient httpClient;
    private final HttpResponseDeserializer httpResponseDeserializer;
    /**
     * Headers applied to every request, kept in insertion order. Each init clears and refills the
     * map, so credentials from an earlier connection do not survive a re-init.
     */
    private final Map<String, String> defaultHeaders = new LinkedHashMap<>();

    public HttpConnectionHandler() {
        // Besides parsing, this supplies the ObjectMapper that createErrorResponse serializes
        // with, and callers reach it through getHttpResponseDeserializer.
        this.httpResponseDeserializer = new HttpResponseDeserializer();
    }

    public void initHttpConnection(String baseUrl) {
        // Null credentials take the unauthenticated branch below, so only the Accept header is
        // set.
        initHttpConnection(baseUrl, null, null);
    }

    /**
     * Initialize an HTTP or HTTPS MUSE connection. When {@code username} is
     * non-empty it is sent as HTTP Basic auth on every request; when empty,
     * requests run unauthenticated.
     */
    public void initHttpConnection(String baseUrl, String username, String password) {
        this.httpClient = new MuseHttpClient(baseUrl);

        // Clearing first removes any Authorization header left by a previous init before the new
        // defaults go in.
        defaultHeaders.clear();
        defaultHeaders.put("Accept", "application/json");
        if (username != null && !username.isEmpty()) {
            // A null password becomes empty, so username "dev" with no password encodes the text
            // "dev:". The header value is "Basic " followed by the Base64 of user:password in
            // UTF-8.
            String credentials = java.util.Base64.getEncoder().encodeToString(
                    (username + ":" + (password == null ? "" : password))
                            .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            defaultHeaders.put("Authorization", "Basic " + credentials);
        }

        log.info("HTTP client initialized with baseUrl=" + baseUrl);
    }

    /** Initializes a plain HTTP connection from a host and port. */
    public void initHttpConnection(String host, String port) {
        initHttpConnection("http://" + host + ":" + port);
    }

    /**
     * Send an HTTP request with the given method, path, JSON body, and
     * per-call headers. Headers from {@code extraHeaders} merge on top of
     * the instance defaults (e.g. per-call Authorization override).
     */
    public String sendCommand(String msg, String method, String endpoint, Map<String, String> extraHeaders) {
        // Status 0 in these envelopes marks failures that happened before any HTTP response
        // existed.
        if (httpClient == null) {
            log.error("HTTP client is not initialized. Call initHttpConnection first.");
            return createErrorResponse(0, "NotInitialized", "HTTP client is not initialized. Call initHttpConnection first.", "");
        }
        if (method == null || method.trim().isEmpty()) {
            log.error("HTTP method is required");
            return createErrorResponse(0, "InvalidMethod", "HTTP method is required", "");
        }
        // Normalizing lets " post " match the POST case below, while the unsupported-method
        // message still quotes the method as passed.
        String normalizedMethod = method.trim().toUpperCase();

        log.info("sendHTTP(" + normalizedMethod + " " + endpoint + ")");

        // This is a copy, so per-call headers never leak into the defaults. putAll lets extra
        // headers replace defaults with the same key, but keys compare case-sensitively:
        // "authorization" would sit beside "Authorization" rather than replace it.
        Map<String, String> effectiveHeaders = new LinkedHashMap<>(defaultHeaders);
        if (extraHeaders != null) {
            effectiveHeaders.putAll(extraHeaders);
        }

        try {
            switch (normalizedMethod) {
                case "GET":
                case "POST":
                case "PUT":
                case "DELETE":
                case "HEAD":
                case "PATCH":
                    java.net.http.HttpResponse<String> response =
                            httpClient.exchange(normalizedMethod, endpoint, msg, effectiveHeaders);
                    return handleResponse(response, endpoint, normalizedMethod);
                default:
                    log.error("Unsupported HTTP method: " + method);
                    return createErrorResponse(0, "UnsupportedMethod",
                            "Unsupported HTTP method: " + method, "");
            }
        } catch (java.io.IOException e) {
            log.error("HTTP request failed: " + e.getMessage(), e);
            return createErrorResponse(0, "IOException",
                    "Network communication error: " + e.getMessage(), "");
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag; setting it again
            // lets code further up still see the interruption.
            Thread.currentThread().interrupt();
            log.error("HTTP request interrupted: " + e.getMessage(), e);
            return createErrorResponse(0, "InterruptedException",
                    "Request was interrupted: " + e.getMessage(), "");
        }
    }

    /**
     * Only exactly 200 returns the body unchanged. Every other status, including other 2xx codes,
     * becomes an error envelope carrying the status and the body as originalResponse. The named
     * cases differ from the default only in log level and wording.
     */
    private String handleResponse(java.net.http.HttpResponse<String> response, String endpoint, String method) {
        if (response == null) {
            log.error("Null HTTP response for " + method + " " + endpoint);
            return createErrorResponse(0, "NullResponse", "HTTP client returned a null response", "");
        }

        int statusCode = response.statusCode();
        // A null body becomes empty, so the 200 path never returns null and envelopes always carry
        // a string.
        String body = response.body() != null ? response.body() : "";

        switch (statusCode) {
            case 200:
                log.info("SUCCESS: " + method + " " + endpoint + " - Status: 200 OK");
                log.info("Response body: " + body);
                return body;

            case 400:
                log.warn("BAD REQUEST: " + method + " " + endpoint + " - Status: 400 - Invalid request or syntax error");
                log.warn("Response: " + body);
                return createErrorResponse(400, "Bad Request", "Invalid request or syntax error", body);

            case 401:
                log.error("UNAUTHORIZED: " + method + " " + endpoint + " - Status: 401 - Authentication failed");
                log.error("Response: " + body);
                return createErrorResponse(401, "Unauthorized", "Authentication is required and has failed or has not been provided", body);

            case 404:
                log.warn("NOT FOUND: " + method + " " + endpoint + " - Status: 404 - Resource not found");
                log.warn("Response: " + body);
                return createErrorResponse(404, "Not Found", "The requested resource could not be found", body);

            case 405:
                log.warn("METHOD NOT ALLOWED: " + method + " " + endpoint + " - Status: 405 - Method not supported");
                log.warn("Response: " + body);
                return createErrorResponse(405, "Method Not Allowed", "The requested method is not supported", body);

            case 500:
                log.error("INTERNAL SERVER ERROR: " + method + " " + endpoint + " - Status: 500 - Unexpected condition");
                log.error("Response: " + body);
                return createErrorResponse(500, "Internal Server Error", "Unexpected condition was encountered (out of memory, failed operation, etc)", body);

            case 503:
                log.error("SERVICE UNAVAILABLE: " + method + " " + endpoint + " - Status: 503 - Server cannot handle request");
                log.error("Response: " + body);
                return createErrorResponse(503, "Service Unavailable", "The server cannot handle the request", body);

            default:
                log.warn("UNEXPECTED STATUS: " + method + " " + endpoint + " - Status: " + statusCode);
                log.warn("Response: " + body);
                return createErrorResponse(statusCode, "Unexpected Status", "Unexpected HTTP status code", body);
        }
    }

    /**
     * Builds {"error":{"statusCode":..,"error":..,"message":..,"originalResponse":..}}, and
     * LinkedHashMap keeps that key order in the output. For example, a 404 with body "x" yields
     * statusCode 404, error "Not Found" and originalResponse "x".
     */
    private String createErrorResponse(int statusCode, String error, String message, String originalResponse) {
        Map<String, Object> errorBody = new LinkedHashMap<>();
        errorBody.put("statusCode", statusCode);
        errorBody.put("error", error);
        errorBody.put("message", message);
        errorBody.put("originalResponse", originalResponse == null ? "" : originalResponse);

        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("error", errorBody);

        String json = null;
        try {
            json = httpResponseDeserializer.getObjectMapper().writeValueAsString(envelope);
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            log.error("Failed to serialize error response: " + e.getMessage(), e);
        }

        // The serialized text is parsed again and must have a top-level "error" key to be
        // returned. A serialization failure leaves json null and also falls through to the
        // fallback.
        if (json != null && httpResponseDeserializer.isErrorResponse(json)) {
            return json;
        }

        log.error("Replacing unparseable HTTP error envelope for status " + statusCode);
        return fallbackErrorEnvelope(statusCode);
    }

    /**
     * Built by hand so it needs no mapper, and it keeps only the status: 503 gives statusCode 503,
     * error "UnparseableError" and an empty originalResponse.
     */
    private String fallbackErrorEnvelope(int statusCode) {
        return "{\"error\":{\"statusCode\":" + statusCode
                + ",\"error\":\"UnparseableError\",\"message\":\"Device error response could not be encoded\","
                + "\"originalResponse\":\"\"}}";
    }

    public HttpResponseDeserializer getHttpResponseDeserializer() {
        return httpResponseDeserializer;
    }

    public void disconnect() {
        // Only the client reference is dropped; defaultHeaders keep their values until the next
        // init clears them.
        this.httpClient = null;
    }
}
