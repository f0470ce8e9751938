/*
 * Builds outgoing byte frames from strings. toWireBytes encodes text either as UTF-8 or as one
 * byte per char, and prependIfNeeded and appendIfNeeded add a header or trailer unless the data
 * already carries it. Those two rely on startsWithBytes and endsWithBytes, which treat a null or
 * empty pattern as no match, so empty guards never block framing. toByteGuards turns configured
 * guard strings into the byte[][] form the guard checks take. No state is kept between calls.
 */
package com.normetix.normetix.indexed.utils;

import java.nio.charset.StandardCharsets;

/**
 * WireFramingUtil provides shared byte-level wire framing primitives:
 *
 * <ul>
 * <li>Converting a {@code String} command or data payload into wire
 *     bytes (UTF-8 or raw byte-per-char).</li>
 * <li>Checking whether a byte array starts with a specific byte prefix.</li>
 * <li>Checking whether a byte array ends with a specific byte suffix.</li>
 * <li>Checking if data starts with or ends with <em>any</em> of a set of guard
 *     sequences.</li>
 * <li>Prepending header bytes to a data array, guarded against double-adding.</li>
 * <li>Appending trailer bytes to a data array, guarded against double-adding.</li>
 * <li>Converting a String[] to byte[][] for use as guard sequences.</li>
 * </ul>
 *
 * This utility is stateless.
 */
public final class WireFramingUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private WireFramingUtil() { /* static utility */ }

    // -------------------------------------------------------------------------
    // String → wire byte conversion
    // -------------------------------------------------------------------------

    /**
     * Convert a {@code String} controlString into wire bytes.
     *
     * <ul>
     * <li>{@code binary=false} (printable ASCII mode): encodes using UTF-8,
     *     which is a superset of ASCII for bytes &lt; 128 and safe for payloads
     *     that contain UTF-8 multi-byte sequences.</li>
     * <li>{@code binary=true} (raw mode): casts each char to its low byte,
     *     preserving bytes 0x00–0xFF without re-encoding.</li>
     * </ul>
     *
     * @param controlString the command or data string
     * @param binary        {@code true} = raw mode; {@code false} = printable ASCII mode
     * @return the wire bytes; never {@code null}; empty if the input is null or empty
     */
    public static byte[] toWireBytes(String controlString, boolean binary) {
        // Null and empty input both yield a fresh zero-length array, never null, so callers can
        // frame or concatenate without a null check.
        if (controlString == null || controlString.isEmpty()) {
            return new byte[0];
        }
        if (!binary) {
            // In text mode "é" (U+00E9) becomes two bytes, 0xC3 0xA9, while plain ASCII stays one
            // byte per char.
            return controlString.getBytes(StandardCharsets.UTF_8);
        }
        // Raw: low-byte cast, char N == unsigned byte N.
        byte[] out = new byte[controlString.length()];
        for (int i = 0; i < controlString.length(); i++) {
            // Raw mode keeps only the low byte of each char. "é" becomes the single byte 0xE9, and
            // a char above 0xFF such as U+0141 loses its high byte and becomes 0x41. Output length
            // always equals the string length.
            out[i] = (byte) (controlString.charAt(i) & 0xFF);
        }
        return out;
    }

    // -------------------------------------------------------------------------
    // Prefix / suffix detection
    // -------------------------------------------------------------------------

    /**
     * Return {@code true} if {@code data} starts with {@code prefix}.
     *
     * <p>Iterates byte-by-byte and returns {@code false} if any byte mismatches.
     * Returns {@code false} for null or empty prefix arrays, and for null or
     * too short data.</p>
     *
     * @param data   the data array to check
     * @param prefix the guard prefix sequence
     * @return {@code true} if data starts with prefix
     */
    public static boolean startsWithBytes(byte[] data, byte[] prefix) {
        // An empty prefix counts as no match rather than a vacuous match, so startsWithAny and
        // prependIfNeeded ignore empty guards.
        if (prefix == null || prefix.length == 0) {
            return false;
        }
        if (data == null || data.length < prefix.length) {
            return false;
        }
        // The length check above keeps data[i] in range for every prefix index.
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return {@code true} if {@code data} ends with {@code suffix}.
     *
     * <p>Compares the tail of the data and returns {@code false} if any trailing
     * byte mismatches. Returns {@code false} for null or empty suffix arrays,
     * and for null or too short data.</p>
     *
     * @param data   the data array to check
     * @param suffix the guard suffix sequence
     * @return {@code true} if data ends with suffix
     */
    public static boolean endsWithBytes(byte[] data, byte[] suffix) {
        if (suffix == null || suffix.length == 0) {
            return false;
        }
        if (data == null || data.length < suffix.length) {
            return false;
        }
        // Aligns the suffix with the end of data: a 5-byte array and a 2-byte suffix compare
        // data[3] and data[4].
        int offset = data.length - suffix.length;
        for (int i = 0; i < suffix.length; i++) {
            if (data[offset + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return {@code true} if {@code data} ends with <em>any</em> of the byte
     * sequences in {@code suffixes}.
     *
     * @param data     the data array to check
     * @param suffixes array of guard suffix sequences
     * @return {@code true} if data ends with at least one of the suffixes
     */
    public static boolean endsWithAny(byte[] data, byte[][] suffixes) {
        if (suffixes == null) {
            return false;
        }
        // Stops at the first matching suffix. Null or empty entries never match, because
        // endsWithBytes returns false for them.
        for (byte[] suffix : suffixes) {
            if (endsWithBytes(data, suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return {@code true} if {@code data} starts with <em>any</em> of the byte
     * sequences in {@code prefixes}.
     *
     * @param data     the data array to check
     * @param prefixes array of guard prefix sequences
     * @return {@code true} if data starts with at least one of the prefixes
     */
    public static boolean startsWithAny(byte[] data, byte[][] prefixes) {
        if (prefixes == null) {
            return false;
        }
        for (byte[] prefix : prefixes) {
            if (startsWithBytes(data, prefix)) {
                return true;
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Framing: header prepend / trailer append
    // -------------------------------------------------------------------------

    /**
     * Return a new byte array with {@code prefix} prepended to {@code data},
     * guarded against double-adding.
     *
     * <p>The prefix is NOT applied if:</p>
     * <ul>
     * <li>{@code prefix} is null or empty</li>
     * <li>{@code data} already starts with {@code prefix}</li>
     * <li>{@code data} already starts with one of the {@code prefixGuards}</li>
     * </ul>
     *
     * @param data         the payload bytes (must not be null)
     * @param prefix       the prefix to prepend
     * @param prefixGuards all prefix byte sequences to check for double-add guard
     *                     (if data already starts with any of these, don't add)
     * @return new byte array (or the original array if no prefix was added)
     */
    public static byte[] prependIfNeeded(byte[] data, byte[] prefix, byte[][] prefixGuards) {
        if (prefix == null || prefix.length == 0) {
            return data;
        }
        // Checked before the guards, so the exact prefix never doubles even when prefixGuards is
        // null. Prefix "#" on "#ABC" returns the same array, while on "ABC" it gives "#ABC".
        if (startsWithBytes(data, prefix)) {
            return data;
        }
        // Any other listed header also blocks the prefix, so data already framed with an
        // alternative header passes through unchanged.
        if (startsWithAny(data, prefixGuards)) {
            return data;
        }
        // Only this path allocates. Every other return hands back the caller's own array, so
        // callers must not assume a copy.
        byte[] combined = new byte[prefix.length + data.length];
        System.arraycopy(prefix, 0, combined, 0, prefix.length);
        System.arraycopy(data,   0, combined, prefix.length, data.length);
        return combined;
    }

    /** Line-ending byte sequences used for line-ending guards. */
    private static final byte[][] LINE_ENDING_BYTES = {
        {(byte) 0x0D, (byte) 0x0A},  // CRLF
        {(byte) 0x0A},               // LF
        {(byte) 0x0D}                // CR
    };

    /**
     * Return a new byte array with {@code trailing} appended to {@code data},
     * guarded against double-adding.
     *
     * <p>The trailer is NOT applied if:</p>
     * <ul>
     * <li>{@code trailing} is null or empty</li>
     * <li>{@code data} already ends with {@code trailing}</li>
     * <li>{@code trailing} is a line-ending (CRLF/LF/CR) and {@code data}
     *     already ends with any standard line-ending byte sequence</li>
     * </ul>
     *
     * @param data          the payload bytes (must not be null)
     * @param trailing      the trailer to append
     * @param suffixGuards  suffix guard sequences (not consulted)
     * @return new byte array (or the original array if no trailer was added)
     */
    public static byte[] appendIfNeeded(byte[] data, byte[] trailing, byte[][] suffixGuards) {
        if (trailing == null || trailing.length == 0) {
            return data;
        }
        // Empty data always receives the full trailer, since it is too short to end with anything:
        // an empty array plus CRLF yields just CRLF.
        if (endsWithBytes(data, trailing)) {
            return data;
        }
        // Line-ending guard: if the trailer itself is a line-ending and the data
        // already ends with any standard line-ending, don't add it again.
        if (isLineEnding(trailing) && endsWithAny(data, LINE_ENDING_BYTES)) {
            // Any of CRLF, LF or CR at the end counts. A CRLF trailer is not added to data ending
            // in a lone LF, and an LF trailer is not added after a CR. A trailer that is not
            // exactly a line ending skips this check.
            return data;
        }
        // Copies data first and the trailer after it; e.g. the two bytes "AT" plus CR give three
        // bytes.
        byte[] combined = new byte[data.length + trailing.length];
        System.arraycopy(data,    0, combined, 0,             data.length);
        System.arraycopy(trailing, 0, combined, data.length,  trailing.length);
        return combined;
    }

    /** Return true if the given sequence is one of the standard line-ending sequences. */
    private static boolean isLineEnding(byte[] trailing) {
        if (trailing == null) return false;
        for (byte[] le : LINE_ENDING_BYTES) {
            // Only an exact match of length and bytes counts, so a three-byte trailer that merely
            // ends in CRLF is not a line ending and is appended normally.
            if (le.length == trailing.length) {
                boolean match = true;
                for (int i = 0; i < le.length; i++) {
                    if (le[i] != trailing[i]) { match = false; break; }
                }
                if (match) return true;
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Utility: String[] guard sequences → byte[][]
    // -------------------------------------------------------------------------

    /**
     * Convert an array of guard strings to a {@code byte[][]} for use as guard
     * sequences in {@link #prependIfNeeded} and {@link #appendIfNeeded}.
     *
     * <p>Null and empty entries in {@code guards} are skipped. A null or entirely
     * empty {@code guards} array returns {@code new byte[0][]}.</p>
     *
     * <p>String content is converted in raw mode (each char's low byte).</p>
     *
     * @param guards array of guard strings (may be null or empty)
     * @return byte[][] with one entry per non-null, non-empty string
     */
    public static byte[][] toByteGuards(String... guards) {
        if (guards == null || guards.length == 0) {
            return new byte[0][];
        }
        java.util.ArrayList<byte[]> result = new java.util.ArrayList<>();
        for (String guard : guards) {
            // Null and empty entries are dropped, since an empty guard could never match; the
            // remaining entries keep their input order.
            if (guard != null && !guard.isEmpty()) {
                // Raw mode, so guards compare byte for byte with frames built by toWireBytes(...,
                // true). A guard containing chars above 0x7F would not match the UTF-8 form of the
                // same text.
                result.add(toWireBytes(guard, true));
            }
        }
        // An input holding only null or empty strings also yields a zero-length array.
        return result.toArray(new byte[0][]);
    }
}
