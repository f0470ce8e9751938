/*
 * Builds the byte messages that command subclasses hand to a ConnectionHandler, from a template
 * string and a map of placeholder values. createMessage first picks a path. If the template has
 * non-printable characters outside {…} placeholders, or the caller forces HEX, it is expanded byte
 * by byte: values are converted by valueToWireBytes, length bytes are filled in and checksum holes
 * are skipped so a checksum can be appended. Otherwise placeholders are replaced as text, and CRLF
 * is added unless the text already ends in a line ending. Both paths write into one per-instance
 * buffer that is cleared at the start of every call, so concurrent calls on the same instance
 * would share it. fixedWidth and the varargs createMessage are formatting helpers for subclasses
 * and never touch the buffer.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.NormetixAdapter;
import com.normetix.normetix.indexed.network.ConnectionHandler;
import com.normetix.normetix.indexed.utils.ChecksumUtil;
import com.normetix.normetix.indexed.utils.ITGByteBuffer;
import com.normetix.normetix.indexed.utils.WireFramingUtil;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Command
{
    /**
     * Keyed to Command rather than to the subclass, so subclass messages such as the interlock
     * warnings are logged under this class.
     */
    protected static final Logger log = LoggerFactory.getLogger(Command.class);
    private static final byte[] PREFIX_BYTES = WireFramingUtil.toWireBytes("", true);
    private static final byte[] TRAILING_FRAMING_BYTES = WireFramingUtil.toWireBytes("\r\n", true);
    /**
     * Passed with PREFIX_BYTES to prependIfNeeded, and checked by startsWithAnyGuard, to decide
     * whether the prefix is added.
     */
    private static final byte[][] PREFIX_GUARDS = WireFramingUtil.toByteGuards();
    /**
     * Endings that count as an existing terminator (CRLF, LF, CR or NUL); appendIfNeeded and
     * endsWithAnyGuard consult them before adding trailing framing.
     */
    private static final byte[][] SUFFIX_GUARDS = WireFramingUtil.toByteGuards("\r\n", "\n", "\r", "\0");

    /**
     * One buffer per command instance, reused by every createMessage call; its contents are only
     * valid until the next call on the same instance.
     */
    protected final ITGByteBuffer _buffer = new ITGByteBuffer();

    protected final ConnectionHandler connectionHandler;
    protected final NormetixAdapter adapter;

    /**
     * The adapter is read from the handler once here, so a null handler fails at construction.
     */
    public Command(ConnectionHandler pConnectionHandler)
    {
        connectionHandler = pConnectionHandler;
        adapter = connectionHandler.getAdapter();
    }

    /**
     * No override, so the path is chosen by looksBinary from the template alone.
     */
    protected byte[] createMessage(String template, Map<String, String> parameters)
    {
        return createMessage(template, parameters, null);
    }

    /**
     * The override is compared case-insensitively: "HEX" forces the binary path without prefix or
     * trailing framing, "ASCII" forces the text path even for templates with control characters,
     * and any other value, including null, lets looksBinary decide. Null parameters skip the
     * template entirely and return whatever the just-cleared buffer holds.
     */
    protected byte[] createMessage(
        String template,
        Map<String, String> parameters,
        String wireEncodingOverride
    )
    {
        getBuffer().clear();
        if(parameters == null)
        {
            return getBuffer().toByteArray();
        }

        final boolean forceHex = "HEX".equalsIgnoreCase(wireEncodingOverride);
        final boolean forceAscii = "ASCII".equalsIgnoreCase(wireEncodingOverride);
        final boolean useBinary = forceHex || (!forceAscii && looksBinary(template));

        if(useBinary)
        {
            byte[] payload = expandBinaryTemplate(template, parameters);
            // Only apply protocol framing when the template did not specify raw HEX bytes. Raw HEX payloads
            // are sent without prefix or trailing framing.
            final boolean applyProtocolFraming = !forceHex;
            if(applyProtocolFraming)
            {
                payload = WireFramingUtil.prependIfNeeded(payload, PREFIX_BYTES, PREFIX_GUARDS);
            }
            // The checksum is appended after the prefix but before the trailing framing, so
            // ChecksumUtil receives the prefixed payload without the CRLF. It is still appended
            // under a forced HEX override whenever the template carries a checksum marker.
            if(templateHasChecksumMarker(template))
            {
                payload = ChecksumUtil.appendChecksum(payload, "");
            }
            if(applyProtocolFraming)
            {
                payload = WireFramingUtil.appendIfNeeded(payload, TRAILING_FRAMING_BYTES, SUFFIX_GUARDS);
            }
            getBuffer().append(payload);
            log.info("Message Created: {}", ITGByteBuffer.logHex(payload));
            return getBuffer().toByteArray();
        }

        String finalCommand = template;

        // Replacement follows the iteration order of the caller's map, and HashMap has no fixed
        // order. If one value contains another key's text, the result can vary; String.replace
        // also substitutes every occurrence, not just the first.
        for (Map.Entry<String, String> entry : parameters.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // A null value is skipped, so its placeholder stays in the message literally.
            if (value == null) continue;

            // Subclasses pass keys that already include braces. For example, "{mute}" becomes
            // "{{mute}}", which is not found, so the else branch replaces "{mute}" itself.
            String bracePlaceholder = "{" + key + "}";
            if (finalCommand.contains(bracePlaceholder))
            {
                finalCommand = finalCommand.replace(bracePlaceholder, value);
            }
            else
            {
                // A bare key is matched anywhere in the text, including inside longer words of the
                // template.
                finalCommand = finalCommand.replace(key, value);
            }
        }

        // Apply prefix/suffix/trailing framing to the text command.
        String prefix = "";
        String suffix = "";
        String trailingFraming = "\r\n";

        boolean applyTextFraming = true;
        if (applyTextFraming)
        {
            // Prefix: skip when the command already starts with the prefix or a prefix guard.
            if (!prefix.isEmpty() && !finalCommand.startsWith(prefix) && !startsWithAnyGuard(finalCommand))
            {
                finalCommand = prefix + finalCommand;
            }

            // Suffix: skip when the command already ends with a guard, the trailing framing or the suffix.
            if (!suffix.isEmpty() && !endsWithAnyGuard(finalCommand) && !finalCommand.endsWith(suffix))
            {
                finalCommand = finalCommand + suffix;
            }

            // Trailing framing: add CRLF unless the command already ends with a line ending.
            if (!trailingFraming.isEmpty() && !finalCommand.endsWith(trailingFraming) && !endsWithLineEnding(finalCommand))
            {
                finalCommand = finalCommand + trailingFraming;
            }
        }

        getBuffer().append(finalCommand);

        log.info("Message Created: {}", finalCommand);

        return getBuffer().toByteArray();
    }

    /**
     * Always goes through String.format, so even with no arguments "%%" becomes "%" and a lone "%"
     * throws. The result is only returned; nothing is written to the buffer or sent.
     */
    protected String createMessage(String template, Object... parameters)
    {
        String message;

        if (parameters == null || parameters.length == 0)
        {
            message = String.format(template);
        }
        else
        {
            message = String.format(template, parameters);
        }

        log.info("Message Created: {}", message);
        return message;
    }

    protected ITGByteBuffer getBuffer()
    {
        return _buffer;
    }

    /**
     * Left-pads value to exactly width characters, with min and max as optional inclusive bounds
     * given as text. For example, (7, 3, "0", null, null) gives "007", while (1234, 3, …) throws
     * because four digits exceed width 3.
     */
    protected String fixedWidth(int value, int width, String pad, String minText, String maxText)
    {
        if(width < 1 || pad == null || pad.length() != 1)
        {
            throw new IllegalArgumentException("fixed-width field is invalid");
        }

        Integer min = fixedWidthBound(minText);
        Integer max = fixedWidthBound(maxText);
        if((min != null && value < min.intValue()) || (max != null && value > max.intValue()))
        {
            throw new IllegalArgumentException("value is outside the fixed-width field");
        }

        String text = Integer.toString(value);
        // A negative number shorter than the field is rejected, because padding would land before
        // the minus sign: -5 at width 3 would become "0-5". A negative number that fills the width
        // exactly, such as -12 at width 3, passes.
        if(text.length() > width || (text.length() < width && text.charAt(0) == '-'))
        {
            throw new IllegalArgumentException("value does not fit the fixed-width field");
        }

        StringBuilder padded = new StringBuilder(width);
        for(int i = text.length(); i < width; i++)
        {
            padded.append(pad.charAt(0));
        }
        padded.append(text);
        if(padded.length() != width)
        {
            throw new IllegalArgumentException("value does not fit the fixed-width field");
        }
        return padded.toString();
    }

    /**
     * Null or empty means no bound. Surrounding spaces are trimmed, so " 10 " gives 10, and
     * non-numeric text becomes an IllegalArgumentException instead of a NumberFormatException.
     */
    private static Integer fixedWidthBound(String text)
    {
        if(text == null || text.isEmpty())
        {
            return null;
        }
        try
        {
            return Integer.valueOf(text.trim());
        }
        catch(NumberFormatException ex)
        {
            throw new IllegalArgumentException("fixed-width bound is invalid");
        }
    }

    private static boolean endsWithLineEnding(String value)
    {
        return value.endsWith("\r\n") || value.endsWith("\n") || value.endsWith("\r");
    }

    /**
     * Strips at most one ending; CRLF is tested first so that both characters go together.
     */
    private static String withoutTrailingLineEnding(String template)
    {
        if(template.endsWith("\r\n"))
        {
            return template.substring(0, template.length() - 2);
        }
        if(template.endsWith("\n") || template.endsWith("\r"))
        {
            return template.substring(0, template.length() - 1);
        }
        return template;
    }

    /**
     * Returns true if {@code template} represents a binary frame.
     * A template is considered "binary" when it contains raw, non-printable bytes outside of placeholder
     * tokens such as `{data}`; a trailing line ending is ignored.
     */
    private static boolean looksBinary(String template)
    {
        if(template == null || template.isEmpty()) return false;
        String body = withoutTrailingLineEnding(template);

        boolean inPlaceholder = false;
        for(int i = 0; i < body.length(); i++)
        {
            char c = body.charAt(i);
            if(c == '{') { inPlaceholder = true; continue; }
            // A '}' with no open placeholder falls through and is checked like any other printable
            // character.
            if(c == '}') { if (inPlaceholder) { inPlaceholder = false; continue; } }

            // Skip placeholder content
            if(inPlaceholder) continue;

            // If we see a byte outside the printable ASCII range (space..~), treat the template as binary.
            if(c > 255) continue; // ignore non-byte unicode
            if(c < 32 || c > 126)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True for a braced {sum}, {check} or {checksum} in any case, or for a bare CHECKSUMID,
     * CHECKSUM or SUM token as startsWithToken defines it. Bare ID alone is not a marker.
     */
    private static boolean templateHasChecksumMarker(String template)
    {
        if(template == null || template.isEmpty())
        {
            return false;
        }
        String lower = template.toLowerCase();
        if(lower.contains("{sum}") || lower.contains("{check}") || lower.contains("{checksum}"))
        {
            return true;
        }
        for(int i = 0; i < template.length(); i++)
        {
            if(startsWithToken(template, i, "CHECKSUMID")
                || startsWithToken(template, i, "CHECKSUM")
                || startsWithToken(template, i, "SUM")
                || startsWithToken(template, i, "Sum"))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean startsWithAnyGuard(String value)
    {
        if(value == null)
        {
            return false;
        }
        byte[] bytes = WireFramingUtil.toWireBytes(value, true);
        return WireFramingUtil.startsWithAny(bytes, PREFIX_GUARDS);
    }

    /**
     * Also treats an existing CRLF trailing framing as a terminator, so the suffix is not inserted
     * after it.
     */
    private static boolean endsWithAnyGuard(String value)
    {
        if(value == null)
        {
            return false;
        }
        byte[] bytes = WireFramingUtil.toWireBytes(value, true);
        return WireFramingUtil.endsWithAny(bytes, SUFFIX_GUARDS)
            || WireFramingUtil.endsWithBytes(bytes, TRAILING_FRAMING_BYTES);
    }

    /**
     * Walks the template once, copying literal characters as single bytes and replacing
     * placeholders and bare tokens. Checksum holes produce no bytes here; createMessage appends
     * the checksum afterwards.
     */
    private static byte[] expandBinaryTemplate(String template, Map<String, String> parameters)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for(int i = 0; i < template.length();)
        {
            char c = template.charAt(i);
            if(c == '{')
            {
                int end = template.indexOf('}', i);
                // A '{' with no closing '}' later in the template is written as a literal byte and
                // the walk continues.
                if(end < 0)
                {
                    out.write(c & 0xFF);
                    i++;
                    continue;
                }
                String key = template.substring(i + 1, end);
                if(isChecksumKey(key))
                {
                    i = end + 1;
                    continue;
                }

                // Writes one byte holding the wire length of the next placeholder's value, masked
                // to 8 bits: a 4-byte IPv4 value gives 4, and a 300-byte value gives 44. That
                // value is still written when the walk reaches its own placeholder.
                if(isLengthKey(key))
                {
                    String next = nextPlaceholder(template, end + 1);
                    byte[] payload = valueToWireBytes(lookup(parameters, next));
                    out.write(computeLength(payload) & 0xFF);
                    i = end + 1;
                    continue;
                }

                String value = lookup(parameters, key);
                byte[] bytes = valueToWireBytes(value);
                writeBytes(out, bytes);
                i = end + 1;
                continue;
            }

            // A bare CHECKSUMID token is filled with the "id" parameter, or "ID" if "id" is
            // absent, not with a checksum.
            if(startsWithToken(template, i, "CHECKSUMID"))
            {
                String idValue = lookup(parameters, "id");
                if(idValue == null)
                {
                    idValue = lookup(parameters, "ID");
                }
                writeBytes(out, valueToWireBytes(idValue));
                i += "CHECKSUMID".length();
                continue;
            }
            if(startsWithToken(template, i, "CHECKSUM"))
            {
                // Checksums are appended after expansion.
                i += "CHECKSUM".length();
                continue;
            }
            if(startsWithToken(template, i, "Sum") || startsWithToken(template, i, "SUM"))
            {
                // Checksums are appended after expansion.
                i += 3;
                continue;
            }
            // Bare ID is filled the same way. The token rules keep it from matching inside words
            // such as "GRID" or "IDX", but "2ID" matches.
            if(startsWithToken(template, i, "ID"))
            {
                String idValue = lookup(parameters, "id");
                if(idValue == null)
                {
                    idValue = lookup(parameters, "ID");
                }
                writeBytes(out, valueToWireBytes(idValue));
                i += 2;
                continue;
            }

            // Characters above 255 keep only their low byte.
            out.write(c & 0xFF);
            i++;
        }
        return out.toByteArray();
    }

    private static int computeLength(byte[] data)
    {
        return data == null ? 0 : data.length;
    }

    private static boolean isLengthKey(String key)
    {
        return "length".equals(key) || "dataLength".equals(key) || "addressLength".equals(key);
    }

    private static boolean isChecksumKey(String key)
    {
        String normalized = key == null ? "" : key.toLowerCase();
        return "check".equals(normalized)
            || "checksum".equals(normalized)
            || "sum".equals(normalized);
    }

    /**
     * Case-insensitive match at index. It fails if a letter or digit follows the token and, except
     * for CHECKSUM and CHECKSUMID, if a letter precedes it. So "SUM" inside "CHECKSUM" is rejected
     * because of the preceding 'K', while "XCHECKSUM" still matches at index 1.
     */
    private static boolean startsWithToken(String template, int index, String token)
    {
        if(!template.regionMatches(true, index, token, 0, token.length()))
        {
            return false;
        }
        int end = index + token.length();
        if(end < template.length())
        {
            char next = template.charAt(end);
            if((next >= 'A' && next <= 'Z') || (next >= 'a' && next <= 'z') || (next >= '0' && next <= '9'))
            {
                return false;
            }
        }

        boolean checksumHole = "CHECKSUM".equalsIgnoreCase(token) || "CHECKSUMID".equalsIgnoreCase(token);
        if(index > 0 && !checksumHole)
        {
            char previous = template.charAt(index - 1);
            if((previous >= 'A' && previous <= 'Z') || (previous >= 'a' && previous <= 'z'))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the name inside the next {…} after from, or null if there is none; a null name makes
     * lookup return null, so a length byte of 0 is written.
     */
    private static String nextPlaceholder(String template, int from)
    {
        int start = template.indexOf('{', from);
        if(start < 0) return null;
        int end = template.indexOf('}', start);
        if(end < 0) return null;
        return template.substring(start + 1, end);
    }

    /**
     * Tries the key as given, then wrapped in braces, then with braces stripped. Example: the
     * template key "data" finds a map entry stored as "{data}" on the second try.
     */
    private static String lookup(Map<String, String> parameters, String key)
    {
        if(key == null || parameters == null) return null;
        if(parameters.containsKey(key)) return parameters.get(key);
        String braced = "{" + key + "}";
        if(parameters.containsKey(braced)) return parameters.get(braced);
        String bare = key.startsWith("{") && key.endsWith("}") ? key.substring(1, key.length() - 1) : key;
        if(parameters.containsKey(bare)) return parameters.get(bare);
        return null;
    }

    /**
     * Tried in order: dotted IPv4, hex byte list, 0x-prefixed hex, unprefixed hex containing a
     * letter, integer, then the ASCII fallback. The first rule that matches wins.
     */
    private static byte[] valueToWireBytes(String value)
    {
        if(value == null || value.isEmpty()) return new byte[0];
        String trimmed = value.trim();

        if(trimmed.matches("^\\d{1,3}(\\.\\d{1,3}){3}$"))
        {
            String[] octets = trimmed.split("\\.");
            byte[] ipBytes = new byte[4];
            boolean validIpv4 = true;
            for(int i = 0; i < 4; i++)
            {
                int octet = Integer.parseInt(octets[i]);
                if(octet < 0 || octet > 255)
                {
                    validIpv4 = false;
                    break;
                }
                ipBytes[i] = (byte)octet;
            }
            if(validIpv4)
            {
                return ipBytes;
            }
        }

        // Needs at least two tokens of exactly two hex digits, separated by spaces or commas and
        // each optionally 0x-prefixed. For example, "0x01, 0x02" and "01 02" both give {0x01,
        // 0x02}.
        if(trimmed.matches("(?i)^(?:0x)?[0-9A-F]{2}(?:[\\s,]+(?:0x)?[0-9A-F]{2})+$"))
        {
            String[] parts = trimmed.split("[\\s,]+");
            byte[] seq = new byte[parts.length];
            for(int i = 0; i < parts.length; i++)
            {
                String tok = parts[i].regionMatches(true, 0, "0x", 0, 2) ? parts[i].substring(2) : parts[i];
                seq[i] = (byte)Integer.parseInt(tok, 16);
            }
            return seq;
        }

        // "0x1" gives {0x01}; "0x123" is left-padded to "0123" and gives {0x01, 0x23}. Non-hex
        // digits such as "0xZZ" fall back to the ASCII text.
        if(trimmed.length() > 2 && trimmed.regionMatches(true, 0, "0x", 0, 2))
        {
            try
            {
                String hex = trimmed.substring(2);
                if(hex.length() <= 2)
                {
                    return new byte[]{ (byte)Integer.parseInt(hex, 16) };
                }
                if(hex.length() % 2 == 1) hex = "0" + hex;
                byte[] bytes = new byte[hex.length() / 2];
                for(int i = 0; i < bytes.length; i++)
                {
                    bytes[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                }
                return bytes;
            }
            catch(NumberFormatException ignored) {}
            return WireFramingUtil.toWireBytes(trimmed, true);
        }

        // If value looks like a pure hex string (A-F) and even length, treat as hex bytes
        if(trimmed.matches("(?i)[0-9A-F]+") && trimmed.matches(".*[A-Fa-f].*") && trimmed.length() % 2 == 0)
        {
            int len = trimmed.length() / 2;
            byte[] bytes = new byte[len];
            for(int i = 0; i < len; i++)
            {
                bytes[i] = (byte)Integer.parseInt(trimmed.substring(i * 2, i * 2 + 2), 16);
            }
            return bytes;
        }

        // Integer-like values 0..255 become one byte, 256..65535 two big-endian bytes; others fall back to ASCII.
        if(trimmed.matches("-?\\d+"))
        {
            try
            {
                int parsed = Integer.parseInt(trimmed);
                if(parsed >= 0 && parsed <= 0xFF)
                {
                    return new byte[]{ (byte)parsed };
                }
                if(parsed > 0xFF && parsed <= 0xFFFF)
                {
                    return new byte[]{ (byte)((parsed >> 8) & 0xFF), (byte)(parsed & 0xFF) };
                }
            }
            catch(NumberFormatException ignored)
            {
                return WireFramingUtil.toWireBytes(trimmed, true);
            }
        }

        // Fallback: ASCII encode
        return WireFramingUtil.toWireBytes(trimmed, true);
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] data)
    {
        if(data == null) return;
        out.write(data, 0, data.length);
    }
}
