/*
 * Parses a g_output_mute line and turns its mute field into an index (0 or 1) before sending it to
 * the adapter under outputChannel/outputChannel/<outputChannel>/outputMute. The index is found from
 * three parallel sources: the wire digits, a plain integer, or a display label. The two option
 * arrays must stay the same length and in the same order, because a position in either array is the
 * value that is sent.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutputmutechangedResponse extends Response {
    public OutputmutechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Outputmutechanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_output_mute 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<mute>[01])$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("mute");

        String finalPath = String.format("outputChannel/outputChannel/%s/outputMute", matcher.group("outputChannel"));

        // Index 0 means "Without muting" and index 1 means "With muting". Each position here
        // matches the wire digit at the same position in wireOptions.
        String[] updateOptions = new String[]{"Without muting", "With muting"};
        String[] wireOptions = new String[]{"0", "1"};
        Integer numericIndex = null;
        // An Integer inside 0..1 is kept as the index. An Integer outside that range is sent as it
        // is, and the method returns.
        if (finalValue instanceof Integer) {
            int idx = ((Integer) finalValue).intValue();
            if (idx >= 0 && idx < updateOptions.length) {
                numericIndex = Integer.valueOf(idx);
            } else {
                adapter.update(finalPath, finalValue);
                return;
            }
        } else {
            String rawValue = String.valueOf(finalValue);
            // The wire text is looked up first. For example, "1" is found at position 1, so 1 is
            // sent.
            int wireIdx = Arrays.asList(wireOptions).indexOf(rawValue);
            if (wireIdx >= 0) {
                numericIndex = Integer.valueOf(wireIdx);
            }
            // If the wire lookup fails, the trimmed text is parsed as an integer. A number outside
            // 0..1, or text that does not parse, leaves the index null.
            if (numericIndex == null) {
                try {
                    numericIndex = Integer.valueOf(Integer.parseInt(rawValue.trim()));
                } catch (NumberFormatException ignored) {}
                if (numericIndex != null && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
                return;
            }
            // As a last step, the text is looked up as a display label, so "With muting" becomes
            // 1. Text that is not a label goes through convertValue.
            int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
            adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            return;
        }
        // This line is reached only when finalValue was an Integer within range. The index is sent
        // unboxed.
        adapter.update(finalPath, numericIndex.intValue());
    }
}
