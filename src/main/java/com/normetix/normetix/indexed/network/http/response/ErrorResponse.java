/*
 * The error member of a JSON error envelope, as HttpConnectionHandler builds it: the HTTP status
 * (0 when no response arrived), a short error name, a message and the device's original body.
 */
package com.normetix.normetix.indexed.network.http.response;

public class ErrorResponse {
    private int statusCode;
    private String error;
    private String message;
    private String originalResponse;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOriginalResponse() {
        return originalResponse;
    }

    public void setOriginalResponse(String originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public String toString() {
        return statusCode + " " + error + ": " + message;
    }
}
