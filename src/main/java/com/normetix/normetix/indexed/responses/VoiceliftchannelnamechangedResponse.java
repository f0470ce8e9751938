/*
 * Parses the same channel settings line as the colour handler but reports the channel name. The
 * captured text goes straight to the adapter without convertValue, so a name like "12" stays a
 * String.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceliftchannelnamechangedResponse extends Response {
    public VoiceliftchannelnamechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Voiceliftchannelnamechanged logic...");

        // The name group leaves out the outer quotes but keeps doubled quotes as written, so
        // 'A''B' yields A''B. An empty quoted name yields an empty string.
        String refinedPatternSuccess = "^(?:g_voicelift_channel_settings|g_input_channel_settings) 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gain>(?:0|[1-9]\\d*)),(?<level>(?:0|[1-9]\\d*)),(?<mute>[01]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>,(?<color>[0-7])$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcherSuccess.group("name");

        String finalPath = "voiceLiftChannelName";

        // No index or Boolean mapping applies here; whatever the regex captured is the stored
        // value.
        adapter.update(finalPath, finalValue);
    }
}
