/*
 * Base for the per-message response handlers. It holds the adapter that receives parsed values and
 * supplies helpers that turn captured text into typed values. The subclasses shown here match a
 * message first, then pass a group, often after convertValue, to adapter.update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;
import com.normetix.normetix.indexed.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Response {
    /**
     * One logger is shared by all subclasses and is named after Response, so their log lines all
     * carry this class name.
     */
    protected static final Logger log = LoggerFactory.getLogger(Response.class);
    protected final NormetixAdapter adapter;

    public Response(final NormetixAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Parses one device line and publishes what it carries; each handler overrides it with its
     * own pattern, so the base class publishes nothing.
     */
    public void process(String message) {
    }

    /**
     * Checks ON and OFF through StringUtils.equalsIgnoreCase first, then tries an int, then
     * returns the text itself. "on" gives true, "12" gives 12, and "1.5" logs a warning and stays
     * "1.5".
     */
    protected Object convertValue(String value) {
        if (StringUtils.equalsIgnoreCase(value, "ON")) {
            return true;
        }

        if (StringUtils.equalsIgnoreCase(value, "OFF")) {
            return false;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            log.warn("Failed to parse int, fall back to String");

            return value;
        }
    }

    /**
     * Maps each char to its low eight bits. "A" gives 65 and "AB" gives the list [65, 66], while
     * null and empty input come back unchanged.
     */
    protected Object wireByteValue(String rawValue) {
        if (rawValue == null || rawValue.isEmpty()) {
            return rawValue;
        }

        if (rawValue.length() == 1) {
            return (int) rawValue.charAt(0) & 0xFF;
        }

        List<Integer> values = new ArrayList<>(rawValue.length());
        for (int index = 0; index < rawValue.length(); index++) {
            values.add((int) rawValue.charAt(index) & 0xFF);
        }

        return values;
    }

    /**
     * A regex of the form "$n" reads group n from the already-matched matcher as raw, unconverted
     * text. Any other regex is searched anywhere in the message, and its first group is passed
     * through convertValue. An index above groupCount, a parse or group failure, or no find all
     * give null.
     */
    protected Object extractResponse(final Matcher matcher, final String message, final String regex) {
        Object val = null;

        if (regex.startsWith("$")) {
            try {
                // Every "$" is stripped, so "$2" gives 2.
                int groupIndex = Integer.parseInt(regex.replace("$", ""));
                if (groupIndex <= matcher.groupCount()) {
                    val = matcher.group(groupIndex);
                }
            } catch (Exception e) {
                log.warn("Invalid group index in JSON: " + regex);
            }
        } else {
            try {
                Pattern subPattern = Pattern.compile(regex);
                Matcher subMatcher = subPattern.matcher(message);
                if (subMatcher.find()) {
                    val = convertValue(subMatcher.group(1));
                }
            } catch (Exception e) {
                log.error("Failed to process sub-regex extraction", e);
            }
        }

        return val;
    }
}
