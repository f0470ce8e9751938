/*
 * Wraps one Jackson ObjectMapper that ignores unknown fields and treats empty strings as null, and
 * uses it to classify, read and format JSON text from the device. Callers can deserialize whole
 * responses into HttpApiResponse subclasses, where a non-null top-level "error" member yields an
 * instance carrying only the parsed ErrorResponse. They can also read a tree once and pull scalars
 * by JSON Pointer or by key. The same mapper serializes the connection handler's error envelopes,
 * so its settings affect both directions. Failures are logged and come back as null, false or the
 * input text instead of exceptions.
 */
package com.normetix.normetix.indexed.network.http.response;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpResponseDeserializer {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpResponseDeserializer.class);
    private final ObjectMapper objectMapper;

    public HttpResponseDeserializer() {
        this.objectMapper = new ObjectMapper();
        // Configure to ignore unknown properties (in case the JSON response has fields not in our POJO)
        this.objectMapper.configure(
            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, 
            false
        );
        // Configure to handle empty strings as null
        this.objectMapper.configure(
            DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT,
            true
        );
    }

    /**
     * Gets the ObjectMapper instance used for serialization/deserialization.
     * 
     * @return The ObjectMapper instance
     */
    public ObjectMapper getObjectMapper() {
        // Returns the live instance, so configuration changed through it applies to every other
        // method here.
        return objectMapper;
    }



    /**
     * Checks if the JSON string is an error response.
     * 
     * @param jsonResponse The JSON string to check
     * @return true if it's an error response, false otherwise
     */
    public boolean isErrorResponse(String jsonResponse) {
        try {
            JsonNode rootNode = objectMapper.readTree(jsonResponse);
            // A null "error" member, as in {"error":null,"result":...}, is no error, as in
            // isJsonRpcError. Any exception while parsing gives false.
            return rootNode.hasNonNull("error");
        } catch (Exception e) {
            LOGGER.warn("Failed to parse JSON to check for error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Parses a raw JSON into a tree or null. Never throws.
     */
    public JsonNode readTree(String json) {
        // Every exception is swallowed without logging, so a null result carries no reason for the
        // failure.
        try { return objectMapper.readTree(json); } catch (Exception e) { return null; }
    }

    /**
     * Returns a scalar (String/Long/Double/Boolean) at a JSON Pointer path, or null.
     * Objects and arrays are returned as their compact JSON string.
     */
    public Object valueAt(JsonNode root, String pointer) {
        if (root == null || pointer == null) return null;
        // root.at resolves the pointer: "/result/level" on {"result":{"level":3}} yields Long 3. A
        // path that does not exist gives a missing node, which scalar turns into null.
        return scalar(root.at(pointer));
    }

    /**
     * Returns the first value for a key anywhere in the document (depth-first), or null.
     */
    public Object findFirst(JsonNode root, String key) {
        if (root == null || key == null) return null;
        // findValue also searches nested objects, so when a key appears at several depths the
        // first one found wins over later ones.
        return scalar(root.findValue(key));
    }

    /**
     * True if the document carries a non-null top-level "error" member.
     */
    public boolean isJsonRpcError(JsonNode root) {
        return root != null && root.hasNonNull("error");
    }

    /**
     * The integral check comes before the general number check, so 3 becomes Long 3 and 3.5
     * becomes Double 3.5. Missing and JSON null both map to null, so callers cannot tell them
     * apart. Objects and arrays become compact text such as "[1,2]".
     */
    private Object scalar(JsonNode n) {
        if (n == null || n.isMissingNode() || n.isNull()) return null;
        if (n.isBoolean()) return n.booleanValue();
        if (n.isIntegralNumber()) return n.longValue();
        if (n.isNumber()) return n.doubleValue();
        if (n.isTextual()) return n.textValue();
        return n.toString();
    }


    /**
     * Parses an error response from JSON.
     * 
     * @param jsonResponse The JSON string containing the error response
     * @return The parsed ErrorResponse, or null if parsing fails
     */
    public ErrorResponse parseErrorResponse(String jsonResponse) {
        try {
            JsonNode rootNode = objectMapper.readTree(jsonResponse);
            if (!rootNode.has("error")) {
                return null;
            }
            
            JsonNode errorNode = rootNode.get("error");
            // Binds only the inner error object; members that ErrorResponse does not declare are
            // skipped because FAIL_ON_UNKNOWN_PROPERTIES is off.
            return objectMapper.treeToValue(errorNode, ErrorResponse.class);
        } catch (Exception e) {
            LOGGER.error("Failed to parse error response: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Deserializes a JSON string to the specified response class.
     * 
     * @param jsonResponse The JSON string to deserialize
     * @param responseClass The target response class
     * @param <T> The type of the response class, must extend HttpApiResponse
     * @return The deserialized object, or null if deserialization fails
     */
    public <T extends HttpApiResponse> T deserialize(String jsonResponse, Class<T> responseClass) {
        // Whitespace-only text is treated like empty input and never reaches the parser.
        if (jsonResponse == null || jsonResponse.trim().isEmpty()) {
            LOGGER.warn("Received empty JSON response");
            return null;
        }

        try {
            // Check if it's an error response
            if (isErrorResponse(jsonResponse)) {
                // The error path needs a no-argument constructor on the target class. If it is
                // missing or not accessible, the exception is caught below and null is returned.
                // Only the error field is set, and parseErrorResponse parses the text a second
                // time.
                T response = responseClass.getDeclaredConstructor().newInstance();
                response.setError(parseErrorResponse(jsonResponse));
                LOGGER.warn("Deserialized error response: " + response.getError());
                return response;
            }

            // Otherwise, deserialize to the requested class
            T response = objectMapper.readValue(jsonResponse, responseClass);
            LOGGER.info("Successfully deserialized response to " + responseClass.getSimpleName());
            return response;
        } catch (Exception e) {
            LOGGER.error(
                String.format("Failed to deserialize JSON to %s: %s", 
                    responseClass.getSimpleName(), 
                    e.getMessage()),
                e
            );
            LOGGER.error("JSON content: " + jsonResponse);
            return null;
        }
    }

    /**
     * Pretty prints a JSON string for better readability.
     * 
     * @param jsonResponse The JSON string to format
     * @return The formatted JSON string, or the original string if formatting fails
     */
    public String prettyPrint(String jsonResponse) {
        try {
            // Reads into plain Java maps and lists before writing them out indented. Invalid input
            // falls back to the original string unchanged.
            Object json = objectMapper.readValue(jsonResponse, Object.class);
            return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(json);
        } catch (Exception e) {
            LOGGER.warn("Failed to pretty print JSON: " + e.getMessage());
            return jsonResponse;
        }
    }

    /**
     * Checks if a string is valid JSON.
     * 
     * @param jsonResponse The string to check
     * @return true if it's valid JSON, false otherwise
     */
    public boolean isValidJson(String jsonResponse) {
        try {
            // Only whether parsing succeeds matters; the tree is discarded.
            objectMapper.readTree(jsonResponse);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
