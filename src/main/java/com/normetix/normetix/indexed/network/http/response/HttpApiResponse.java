/*
 * Base of the typed HTTP responses that HttpResponseDeserializer reads; an error envelope yields
 * an instance that carries only its ErrorResponse.
 */
package com.normetix.normetix.indexed.network.http.response;

public class HttpApiResponse {
    private ErrorResponse error;

    public ErrorResponse getError() {
        return error;
    }

    public void setError(ErrorResponse error) {
        this.error = error;
    }
}
