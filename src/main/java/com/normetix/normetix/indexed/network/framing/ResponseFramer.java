/*
 * Turns received transport bytes into complete text responses and passes each one to a
 * FramedResponseListener. Bytes are appended to a receive buffer that lasts between calls, so a
 * response split across packets is held until its end arrives. FRAMING_MODE picks the rule. In
 * datagram mode each packet is one response; header_length reads a length field, and fixed_length
 * cuts FIXED_LENGTH-byte blocks. Any other value, including the configured "delimiter", splits on
 * DELIMITERS after an optional CheckPoint header. Frames are decoded as UTF-8, and empty results
 * are never dispatched.
 */
package com.normetix.normetix.indexed.network.framing;

import com.normetix.normetix.indexed.utils.CheckPoint;
import com.normetix.normetix.indexed.utils.ITGByteBuffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accumulates raw transport bytes and emits complete device responses based
 * on the framing settings below.
 */
public class ResponseFramer {
    private static final Logger log = LoggerFactory.getLogger(ResponseFramer.class);

    /** Delimiter of CR used by the transport protocol for this device. */
    private static final String[] DELIMITERS = new String[] { "\r" };
    /** Framing mode for this transport dialect. */
    private static final String FRAMING_MODE = "delimiter";
    /** Length-prefix parsing settings. */
    private static final int LENGTH_OFFSET = 0;
    /**
     * With a one-byte length field a body can be at most 255 bytes, and LENGTH_ENDIAN has no
     * effect; any endian value other than "big" reads wider fields low byte first.
     */
    private static final int LENGTH_WIDTH = 1;
    private static final String LENGTH_ENDIAN = "big";
    /**
     * When true, CHECKSUM_WIDTH extra bytes after the body are counted as part of the frame.
     */
    private static final boolean LENGTH_INCLUDES_CHECKSUM = false;
    /** Fixed-length parsing settings. */
    private static final int FIXED_LENGTH = 255;
    private static final int CHECKSUM_WIDTH = 0;
    private static final boolean EXACT_TEXT_DELIMITER = true;
    private static final boolean BINARY_WIRE = false;

    /**
     * Supplies the optional header bytes; only point.header is read here, while delimiter matching
     * uses DELIMITERS.
     */
    private final CheckPoint point;
    private final FramedResponseListener listener;
    /**
     * Holds bytes not yet consumed by a complete frame; it is trimmed from the front as frames are
     * dispatched.
     */
    private final ITGByteBuffer receiveBuffer = new ITGByteBuffer();

    /**
     * Callback for one framed device response.
     */
    public interface FramedResponseListener {
        /**
         * Receives one decoded, non-empty response.
         */
        void onFramedResponse(String responseData);
    }

    /**
     * Creates a framer from {@link CheckPoint} boundaries and a listener.
     */
    public ResponseFramer(CheckPoint point, FramedResponseListener listener) {
        // A null point means there is no header, and a null listener makes responses get logged
        // instead of delivered.
        this.point = point;
        this.listener = listener;
    }

    /**
     * Builds a {@link CheckPoint} from the header and footer wire literals of the transport protocol.
     */
    public static CheckPoint createCheckPointFromTransportProtocol() {
        CheckPoint point = new CheckPoint();
        // The empty header makes every frame start at buffer offset 0; the footer holds the CR
        // terminator.
        point.header = wireLiteralBuffer("");
        point.footer = wireLiteralBuffer("\r");
        return point;
    }

    /**
     * Handles received packet data.
     * 
     * @param bytesReceived The number of bytes read directly from the socket buffer.
     * @param data The byte array containing the received data.
     */
    public void handleReceive(int bytesReceived, byte[] data) {
        // Null arrays and non-positive counts are ignored, and the buffer is left untouched.
        if (data == null || bytesReceived <= 0) {
            return;
        }
        log.info("handleReceive(" + bytesReceived + " bytes)");
        // In datagram mode the first bytesReceived bytes form one response, and the receive buffer
        // is bypassed.
        if ("datagram".equals(FRAMING_MODE)) {
            byte[] frameBytes = new byte[bytesReceived];
            System.arraycopy(data, 0, frameBytes, 0, bytesReceived);
            String responseData = frameToString(frameBytes);
            if (!responseData.isEmpty()) {
                dispatchResponse(responseData);
            }
            return;
        }
        // Only the first bytesReceived bytes are appended; anything beyond them in the array is
        // ignored.
        receiveBuffer.append(data, 0, bytesReceived);
        parseHeaderAndFooter(point, receiveBuffer);
    }

    /**
     * Handles a packet of data.
     * 
     * @param data The byte array containing the received data.
     */
    public void handleReceive(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // The whole array counts as received.
        handleReceive(data.length, data);
    }

    /**
     * Parses and collects data based on the given framing settings.
     * 
     * @param currentPoint the CheckPoint object containing the current state of scanning
     * @param responseBuffer The byte buffer containing the received data to be processed
     */
    protected void parseHeaderAndFooter(CheckPoint currentPoint, ITGByteBuffer responseBuffer) {
        if ("header_length".equals(FRAMING_MODE)) {
            parseHeaderLength(responseBuffer);
            return;
        }

        if ("fixed_length".equals(FRAMING_MODE)) {
            parseFixedLength(responseBuffer);
            return;
        }

        // Each pass dispatches the bytes before the earliest delimiter, then deletes the frame
        // along with its delimiter. For example, with no header, the buffer "OK\rVOL 5\rMU"
        // dispatches "OK" and "VOL 5" and keeps "MU" for the next packet. A lone "\r" gives an
        // empty body, which is dropped but still removed.
        try {
            int headerIndex = findNextHeader(currentPoint, responseBuffer);
            FooterMatch footer = findNextFooter(responseBuffer);
            while (headerIndex > -1 && footer.index > -1) {
                // Bytes before the header are discarded, and both positions are searched again
                // because the deletion shifted every index.
                if (headerIndex > 0) {
                    responseBuffer.delete(0, headerIndex);

                    headerIndex = findNextHeader(currentPoint, responseBuffer);
                    footer = findNextFooter(responseBuffer);
                }

                if (headerIndex > -1 && footer.index > -1) {
                    int frameEnd = footer.index + footer.length;
                    int bodyEnd = footer.index;
                    // The body runs from offset 0, where any header now sits, up to the delimiter
                    // start, so the header stays in the text and the delimiter does not.
                    byte[] frameBytes = responseBuffer.substring(0, bodyEnd).toByteArray();
                    String responseData = frameToString(frameBytes);
                    if (!responseData.isEmpty()) {
                        dispatchResponse(responseData);
                    }
                    responseBuffer.delete(0, frameEnd);

                    headerIndex = findNextHeader(currentPoint, responseBuffer);
                    footer = findNextFooter(responseBuffer);
                }
            }
        } catch (Exception e) {
            // The loop ends on failure; frames already dispatched are gone from the buffer, and
            // the rest waits for the next call.
            log.error("parseHeaderAndFooter error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Finds the earliest framing delimiter in the buffer. Picks the smallest
     * index across all configured delimiters; on a tie, the longest matching
     * delimiter wins.
     */
    private FooterMatch findNextFooter(ITGByteBuffer buffer) {
        // Null or empty entries are skipped, and -1 with length 0 means none was found. Example:
        // with "\r" and "\r\n" both listed, "A\r\n" matches both at 1, and "\r\n" wins, so the
        // whole CRLF is removed.
        int bestIndex = -1;
        int bestLength = 0;
        for (String delimiter : DELIMITERS) {
            if (delimiter == null || delimiter.isEmpty()) {
                continue;
            }
            byte[] delimBytes = wireBytes(delimiter);
            int pos = buffer.indexOfBytes(delimBytes, 0);
            if (pos < 0) {
                continue;
            }
            boolean earlier = bestIndex < 0 || pos < bestIndex;
            boolean longerAtSameIndex = pos == bestIndex && delimBytes.length > bestLength;
            if (earlier || longerAtSameIndex) {
                bestIndex = pos;
                bestLength = delimBytes.length;
            }
        }
        return new FooterMatch(bestIndex, bestLength);
    }

    /**
     * Finds the next occurrence of the start-of-text wire bytes. When there
     * is no header, treats the frame start as offset 0.
     */
    private int findNextHeader(CheckPoint currentPoint, ITGByteBuffer buffer) {
        // With no header, every buffer counts as starting a frame, so framing depends on the
        // delimiter alone.
        if (currentPoint == null || currentPoint.header == null
                || currentPoint.header.length() == 0) {
            return 0;
        }
        return buffer.indexof(currentPoint.header.toByteArray());
    }

    /**
     * Parses the accumulated buffer as one or more length-prefixed frames.
     */
    private void parseHeaderLength(ITGByteBuffer responseBuffer) {
        // Repeats until the header, the length field or the body is not fully buffered; each frame
        // dispatched includes the header and the length field.
        while (true) {
            byte[] data = responseBuffer.toByteArray();
            int headerPos = 0;
            if (point != null && point.header != null && point.header.length() > 0) {
                headerPos = responseBuffer.indexof(point.header.toByteArray());
                if (headerPos < 0) {
                    return;
                }
            }

            int lengthPos = headerPos + LENGTH_OFFSET;
            if (data.length < lengthPos + LENGTH_WIDTH) {
                return;
            }

            int dataLength = 0;
            for (int i = 0; i < LENGTH_WIDTH; i++) {
                // Example with a width of 2: the bytes 0x01 0x02 give 258 in big-endian order and
                // 513 otherwise.
                int byteIndex = "big".equals(LENGTH_ENDIAN) ? i : (LENGTH_WIDTH - 1 - i);
                dataLength = (dataLength << 8) | (data[lengthPos + byteIndex] & 0xFF);
            }

            int trailingChecksum = LENGTH_INCLUDES_CHECKSUM ? CHECKSUM_WIDTH : 0;
            // With the settings above and no header, the buffer 03 41 42 43 gives dataLength 3 and
            // frameEnd 0+1+3+0=4, so all four bytes are dispatched.
            int frameEnd = lengthPos + LENGTH_WIDTH + dataLength + trailingChecksum;
            if (data.length < frameEnd) {
                return;
            }

            dispatchBytes(Arrays.copyOfRange(data, headerPos, frameEnd));
            // Deleting from offset 0 also drops any bytes that came before the header.
            responseBuffer.delete(0, frameEnd);
        }
    }

    /**
     * Parses the accumulated buffer as one or more fixed-size frames.
     */
    private void parseFixedLength(ITGByteBuffer responseBuffer) {
        int frameStartWidth = (point != null && point.header != null) ? point.header.length() : 0;
        // Nothing is emitted until FIXED_LENGTH (255) bytes are buffered; for example, 600 bytes
        // with no header give two frames and leave 90.
        while (responseBuffer.length() >= FIXED_LENGTH) {
            byte[] data = responseBuffer.toByteArray();
            int start = 0;
            if (frameStartWidth > 0) {
                start = responseBuffer.indexof(point.header.toByteArray());
                // If the header is missing, or fewer than FIXED_LENGTH bytes follow it, the buffer
                // is kept for a later call.
                if (start < 0 || data.length < start + FIXED_LENGTH) {
                    return;
                }
            }
            dispatchBytes(Arrays.copyOfRange(data, start, start + FIXED_LENGTH));
            responseBuffer.delete(0, start + FIXED_LENGTH);
        }
    }

    /**
     * Converts wire bytes to a UTF-8 string for listener dispatch.
     */
    private void dispatchBytes(byte[] frame) {
        String responseData = frameToString(frame);
        if (!responseData.isEmpty()) {
            dispatchResponse(responseData);
        }
    }

    /**
     * UTF-8 decode of one framed response for listener dispatch.
     *
     * @param frame wire bytes for one response
     * @return decoded response string
     */
    private String frameToString(byte[] frame) {
        // Invalid UTF-8 sequences are replaced with the replacement character rather than raising
        // an error.
        return new String(frame, StandardCharsets.UTF_8);
    }

    /**
     * Dispatches a complete response to the configured listener or logs it when no listener exists yet.
     * 
     * @param responseData the complete response string that should be handled
     */
    private void dispatchResponse(String responseData) {
        if (listener != null) {
            listener.onFramedResponse(responseData);
            return;
        }
        log.error("Framed response listener is not initialized. Cannot parse: " + responseData);
    }

    private static ITGByteBuffer wireLiteralBuffer(String literal) {
        ITGByteBuffer buffer = new ITGByteBuffer();
        // A null or empty literal gives an empty buffer, which the parsers read as having no
        // header.
        if (literal == null || literal.isEmpty()) {
            return buffer;
        }
        buffer.append(literal);
        return buffer;
    }

    /**
     * Encodes a wire literal as UTF-8 for substring and delimiter search.
     *
     * @param value wire literal
     * @return UTF-8 bytes
     */
    private static byte[] wireBytes(String value) {
        if (value == null || value.isEmpty()) {
            return new byte[0];
        }
        // Delimiters are matched as UTF-8 bytes, the same encoding frameToString decodes with.
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Result of locating the next delimiter in the receive buffer: the byte
     * index of the delimiter start (or -1 when not found) and the byte length
     * of the matched delimiter.
     */
    private static final class FooterMatch {
        final int index;
        final int length;

        FooterMatch(int index, int length) {
            this.index = index;
            this.length = length;
        }
    }
}
