/*
 * Turns lines and byte frames received from the device into state updates on one shared
 * NormetixAdapter. parseResponse tests each text line against an ordered series of
 * regular expressions. It hands the whole line to one or more per-value Response handlers, or to
 * local processors that write values to adapter paths themselves. parseRawResponse handles the
 * binary export frame, where a text header is followed by a length-counted payload. Only the
 * adapter reference outlives a call, and a new handler object is built for every message. Because
 * the first matching pattern wins, the order of the checks decides where each line goes.
 */
package com.normetix.normetix.indexed;

import com.normetix.normetix.indexed.responses.Acknowledgment2Response;
import com.normetix.normetix.indexed.responses.AcknowledgmentResponse;
import com.normetix.normetix.indexed.responses.AecchannelenablechangedResponse;
import com.normetix.normetix.indexed.responses.AgcenablechangedResponse;
import com.normetix.normetix.indexed.responses.AgctargetchangedResponse;
import com.normetix.normetix.indexed.responses.AnaloglinegainchangedResponse;
import com.normetix.normetix.indexed.responses.AutoattenuationenabledchangedResponse;
import com.normetix.normetix.indexed.responses.AutoattenuationholdtimechangedResponse;
import com.normetix.normetix.indexed.responses.AutoattenuationlevelchangedResponse;
import com.normetix.normetix.indexed.responses.BeamsensitivitychangedResponse;
import com.normetix.normetix.indexed.responses.BootuppresetbankchangedResponse;
import com.normetix.normetix.indexed.responses.CameragobackhomeenabledchangedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup10changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup11changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup12changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup13changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup14changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup15changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup1changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup2changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup3changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup4changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup5changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup6changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup7changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup8changedResponse;
import com.normetix.normetix.indexed.responses.Camerapresetgroup9changedResponse;
import com.normetix.normetix.indexed.responses.CamerapresethomechangedResponse;
import com.normetix.normetix.indexed.responses.CameratimetogobackhomechangedResponse;
import com.normetix.normetix.indexed.responses.CameratimetorecallpresetchangedResponse;
import com.normetix.normetix.indexed.responses.CommandnakResponse;
import com.normetix.normetix.indexed.responses.DantelatencychangedResponse;
import com.normetix.normetix.indexed.responses.DantenetworkmodechangedResponse;
import com.normetix.normetix.indexed.responses.DanteprimarygatewayaddresschangedResponse;
import com.normetix.normetix.indexed.responses.DanteprimaryipaddresschangedResponse;
import com.normetix.normetix.indexed.responses.DanteprimaryipmodechangedResponse;
import com.normetix.normetix.indexed.responses.DanteprimarysubnetmaskchangedResponse;
import com.normetix.normetix.indexed.responses.Dantetx5signalchangedResponse;
import com.normetix.normetix.indexed.responses.Dantetx6signalchangedResponse;
import com.normetix.normetix.indexed.responses.DeviceidanswerResponse;
import com.normetix.normetix.indexed.responses.DeviceidchangedResponse;
import com.normetix.normetix.indexed.responses.DevicemutechangedResponse;
import com.normetix.normetix.indexed.responses.FirmwareversionchangedResponse;
import com.normetix.normetix.indexed.responses.GainsharemodechangedResponse;
import com.normetix.normetix.indexed.responses.GainshareweightchangedResponse;
import com.normetix.normetix.indexed.responses.Gpiport1functionchangedResponse;
import com.normetix.normetix.indexed.responses.Gpiport2functionchangedResponse;
import com.normetix.normetix.indexed.responses.HeadercolorchangedResponse;
import com.normetix.normetix.indexed.responses.InputchannelcolorchangedResponse;
import com.normetix.normetix.indexed.responses.InputchannellevelchangedResponse;
import com.normetix.normetix.indexed.responses.InputchannelmutechangedResponse;
import com.normetix.normetix.indexed.responses.InputchannelnamechangedResponse;
import com.normetix.normetix.indexed.responses.InputlevelchangedResponse;
import com.normetix.normetix.indexed.responses.InputmutechangedResponse;
import com.normetix.normetix.indexed.responses.InputsourcechangedResponse;
import com.normetix.normetix.indexed.responses.InterlockgroupidchangedResponse;
import com.normetix.normetix.indexed.responses.InterlockmuteenabledchangedResponse;
import com.normetix.normetix.indexed.responses.InterlockpowerenabledchangedResponse;
import com.normetix.normetix.indexed.responses.InterlockpresetrecallenabledchangedResponse;
import com.normetix.normetix.indexed.responses.LeddimmerchangedResponse;
import com.normetix.normetix.indexed.responses.LedmutecolorchangedResponse;
import com.normetix.normetix.indexed.responses.LedpowersavecolorchangedResponse;
import com.normetix.normetix.indexed.responses.LedunmutecolorchangedResponse;
import com.normetix.normetix.indexed.responses.LevelmeternotificationintervalchangedResponse;
import com.normetix.normetix.indexed.responses.LogenabledchangedResponse;
import com.normetix.normetix.indexed.responses.LogoutputdestinationchangedResponse;
import com.normetix.normetix.indexed.responses.LowcutchangedResponse;
import com.normetix.normetix.indexed.responses.MicgainchangedResponse;
import com.normetix.normetix.indexed.responses.Negativeacknowledgment2Response;
import com.normetix.normetix.indexed.responses.NegativeacknowledgmentResponse;
import com.normetix.normetix.indexed.responses.OutputchannellevelchangedResponse;
import com.normetix.normetix.indexed.responses.OutputchannelmutechangedResponse;
import com.normetix.normetix.indexed.responses.OutputlevelchangedResponse;
import com.normetix.normetix.indexed.responses.OutputmutechangedResponse;
import com.normetix.normetix.indexed.responses.PermissiondevicenamechangedResponse;
import com.normetix.normetix.indexed.responses.PhantompowerchangedResponse;
import com.normetix.normetix.indexed.responses.PresetbanknamechangedResponse;
import com.normetix.normetix.indexed.responses.PresetbanknumberchangedResponse;
import com.normetix.normetix.indexed.responses.RemotemuteenabledchangedResponse;
import com.normetix.normetix.indexed.responses.RemotepowersaveenabledchangedResponse;
import com.normetix.normetix.indexed.responses.RemotepresetrecalllinkenabledchangedResponse;
import com.normetix.normetix.indexed.responses.Response;
import com.normetix.normetix.indexed.responses.SetackResponse;
import com.normetix.normetix.indexed.responses.SetacknowledgmentResponse;
import com.normetix.normetix.indexed.responses.SetnakResponse;
import com.normetix.normetix.indexed.responses.SmartmixenablechangedResponse;
import com.normetix.normetix.indexed.responses.TalkerpositionnotificationintervalchangedResponse;
import com.normetix.normetix.indexed.responses.VoiceliftchannelcolorchangedResponse;
import com.normetix.normetix.indexed.responses.VoiceliftchannelnamechangedResponse;
import com.normetix.normetix.indexed.responses.VoicelifteqbandenabledchangedResponse;
import com.normetix.normetix.indexed.responses.VoicelifteqenabledchangedResponse;
import com.normetix.normetix.indexed.responses.VoicelifteqfiltertypechangedResponse;
import com.normetix.normetix.indexed.responses.VoicelifteqfrequencychangedResponse;
import com.normetix.normetix.indexed.responses.VoicelifteqgainchangedResponse;
import com.normetix.normetix.indexed.responses.VoicelifteqmodechangedResponse;
import com.normetix.normetix.indexed.responses.VoicelifteqqvaluechangedResponse;
import com.normetix.normetix.indexed.responses.VoiceliftlevelchangedResponse;
import com.normetix.normetix.indexed.responses.VoiceliftmicgainchangedResponse;
import com.normetix.normetix.indexed.responses.VoiceliftmutechangedResponse;
import com.normetix.normetix.indexed.responses.VoiceliftprocessinglevelchangedResponse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-message state, so successive calls do not affect each other; every regular
 * expression is compiled again on each call, either through String.matches or Pattern.compile.
 */
public class NormetixResponses {


    /**
     * Obtained with Response.class rather than this class, so the debug and warning output here
     * appears under the Response logger's name and shares that logger's level setting.
     */
    protected static final Logger log = LoggerFactory.getLogger(Response.class);

    /**
     * Receiver of every decoded value, shared with all handler objects created below; set once in
     * the constructor and not checked for null there.
     */
    NormetixAdapter adapter;

    /**
     * The adapter passed in is the only target for updates; each handler built later is given this
     * same reference.
     */
    public NormetixResponses(NormetixAdapter adapter) {
        this.adapter=adapter;
    }

    /**
     * Handles a raw `export` answer: a header line terminated by CR, followed by
     * DATA_SIZE bytes of payload and a trailing CR.
     * ```
     * export 0000 <UNIT_ID> <CONTINUE_MODE> <FILE_ID>,<CHECKSUM>,<DATA_SIZE>,
     * <binary data with size DATA_SIZE>
     * ```
     * The payload is stored as exported data.
     *
     * @param data   received bytes
     * @param length number of valid bytes in data
     * @return true if a complete export frame was handled
     */
    public boolean parseRawResponse(byte[] data, int length) {
        // Stays -1 until the first carriage return is found, which marks a frame that has no
        // header terminator yet.
        int cr = -1;
        // Rejects a null buffer, a non-positive length, and a length larger than the array, so the
        // scan below never reads past the buffer.
        if (data == null || length <= 0 || length > data.length) {
            return false;
        }

        // Find the carriage return of the header.
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF compares the byte as unsigned; only the first CR counts, so a CR
            // inside the payload cannot move the header end.
            if ((data[i] & 0xFF) == 0x0D) {
                cr = i;
                break;
            }
        }
        // Without a CR there is no complete header, so the bytes are left for the text path or a
        // later call.
        if (cr < 0) {
            return false;
        }

        // Header line of the export response.
        final String header = new String(data, 0, cr, StandardCharsets.ISO_8859_1);
        // Accepts unit id as two hex digits, continue mode CS, CM or CE, file id p1 to p16 or log,
        // a checksum of one to eight hex digits, then a positive decimal size and a trailing
        // comma; only the size is captured.
        final Matcher matcher = Pattern.compile("^export 0000 [0-9A-Fa-f]{2} (?:CS|CM|CE) "
                + "(?:p(?:[1-9]|1[0-6])|log),[0-9A-Fa-f]{1,8},([1-9][0-9]*),$").matcher(header);
        // Any other header, including a non-export answer that happens to end in CR, returns false
        // so the caller can try another path.
        if (!matcher.matches()) {
            return false;
        }

        try {
            // Digits that exceed int range make parseInt throw NumberFormatException, which the
            // catch below turns into false.
            final int size = Integer.parseInt(matcher.group(1));
            // Payload starts right after the header CR.
            final int offset = cr + 1;
            // Needs size bytes plus one closing CR inside length. Example: header "export 0000 01
            // CS p1,ABCD,4," has cr = 28, so offset = 29, the payload is bytes 29 to 32, byte 33
            // must be 0x0D and length must be at least 34. Sizes above 1024 are refused even if
            // enough bytes are present.
            if (size < 1 || size > 1024 || offset + size >= length
                    || (data[offset + size] & 0xFF) != 0x0D) {
                return false;
            }
            // copyOfRange gives the adapter its own array covering exactly the payload, so reusing
            // data for the next read does not alter the stored export.
            adapter.update("data/exportedData", Arrays.copyOfRange(data, offset, offset + size));
            // true only after the update, so a caller can take true to mean the frame was consumed
            // and stored.
            return true;
        } catch (RuntimeException exception) {
            // Any runtime failure, such as an oversized size number or an exception from
            // adapter.update, is reported as an unhandled frame rather than thrown.
            return false;
        }
    }

    /**
     * Parses incoming response from device.
     *
     * @param receivedMessage incoming string
     */
    public void parseResponse(String receivedMessage) {
        // Logged before any check, so every line, including ones that match nothing, shows up at
        // debug level.
        log.debug("parseResponse({})", receivedMessage);

        // should not be empty
        if (receivedMessage==null || receivedMessage.isEmpty()) {
            // Null or empty lines are dropped without a warning, unlike unmatched lines at the
            // end.
            return;
        }

        // Output channel settings, camera device, input EQ and export lines are routed first to
        // the local processors in this class, which check the full shape themselves and write
        // straight to adapter paths.
        if (receivedMessage.matches("^g_output_channel_settings 0000 [0-9A-Fa-f]{2} NC [01],[0-3],.*$")) {
            processOutputChannelSettings(receivedMessage);
            return;
        }
        // Camera device number must be the literal 1; enabled and protocol are single 0 or 1
        // digits, and the address is any non-empty text without commas.
        if (receivedMessage.matches("^g_camera_device 0000 [0-9A-Fa-f]{2} NC 1,[01],[^,]+,[1-9][0-9]*,[01]$")) {
            processCameraDevice(receivedMessage);
            return;
        }
        // Accepts any tail after channel 0 to 6; processInputEq then requires exactly 21 fields
        // and numeric values before it updates anything.
        if (receivedMessage.matches("^g_input_eq 0000 [0-9A-Fa-f]{2} NC [0-6],.*$")) {
            processInputEq(receivedMessage);
            return;
        }
        // Text form of an export answer, where the payload arrived as part of the line;
        // processExport compares the declared size with the text length.
        if (receivedMessage.matches("^export 0000 [0-9A-Fa-f]{2} (?:CS|CM|CE) (?:p(?:[1-9]|1[0-6])|log),[0-9A-Fa-f]{1,8},[1-9][0-9]*,.*$")) {
            processExport(receivedMessage);
            return;
        }
        // Channel may be any run of digits; level is a non-negative integer written without
        // leading zeros, so "05" fails and the line falls through to later checks.
        if (receivedMessage.matches("^GICL 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<inputChannel>\\d+),(?<level>(?:0|[1-9]\\d*))$")) {
            processInputchannellevelchanged(receivedMessage);
            return;
        }
        // Mute must be a single 0 or 1 with nothing after it.
        if (receivedMessage.matches("^GICM 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<inputChannel>\\d+),(?<mute>[01])$")) {
            processInputchannelmutechanged(receivedMessage);
            return;
        }
        // One g_input_gain_level line carries mic gain, line gain, input level, two skipped fields
        // and mute for channel 0 to 6, so four handlers each get the same full line and pick out
        // their own field.
        if (receivedMessage.matches("^g_input_gain_level 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<micGain>(?:0|[1-9]\\d*)),(?<lineGain>(?:0|[1-9]\\d*)),(?<inputLevel>(?:0|[1-9]\\d*)),[^,]*,[^,]*,(?<inputMute>[01]),.*$")) {
            processMicgainchanged(receivedMessage);
            processAnaloglinegainchanged(receivedMessage);
            processInputlevelchanged(receivedMessage);
            processInputmutechanged(receivedMessage);
            return;
        }
        // Needs channel 0 to 6, source, phantom power, a skipped field, low cut, AEC and smart mix
        // flags, then a name in matching single or double quotes, where a doubled quote stands for
        // one. It ends with color 0 to 7, two numbers and an optional comma. Example:
        // 2,0,1,x,1,0,1,'Mic 3',4,10,20 feeds all seven handlers.
        if (receivedMessage.matches("^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$")) {
            processInputsourcechanged(receivedMessage);
            processPhantompowerchanged(receivedMessage);
            processLowcutchanged(receivedMessage);
            processAecchannelenablechanged(receivedMessage);
            processSmartmixenablechanged(receivedMessage);
            processInputchannelnamechanged(receivedMessage);
            processInputchannelcolorchanged(receivedMessage);
            return;
        }
        // Smart mix channel allows 0 to 5, one fewer than the input channel checks above; the
        // second field is skipped and gain share weight is the third.
        if (receivedMessage.matches("^g_smart_mix 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-5]),[^,]*,(?<gainShareWeight>(?:0|[1-9]\\d*)),.*$")) {
            processGainshareweightchanged(receivedMessage);
            return;
        }
        // Output channels are only 0 or 1 in every output check below.
        if (receivedMessage.matches("^GOCL 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<level>(?:0|[1-9]\\d*))$")) {
            processOutputchannellevelchanged(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^GOCM 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<mute>[01])$")) {
            processOutputchannelmutechanged(receivedMessage);
            return;
        }
        // Fields after the level are matched by .* and ignored here.
        if (receivedMessage.matches("^g_output_level 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<level>(?:0|[1-9]\\d*)),.*$")) {
            processOutputlevelchanged(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_output_mute 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<mute>[01])$")) {
            processOutputmutechanged(receivedMessage);
            return;
        }
        // Single-field g_audio_system is the device mute; the nine-field form further down carries
        // other settings, and the field count separates them.
        if (receivedMessage.matches("^g_audio_system 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<mute>[01])$")) {
            processDevicemutechanged(receivedMessage);
            return;
        }
        // Four hex digits limited by the alternation to 0000 through 03E7, that is 0 to 999
        // decimal; 03E8 fails, as does any two-digit id, which then goes to the check below. Both
        // GDID and g_deviceid spellings are accepted.
        if (receivedMessage.matches("^(?:GDID|g_deviceid) 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<deviceId>(?:000[0-9A-Fa-f]|00[1-9A-Fa-f][0-9A-Fa-f]|0[1-2][0-9A-Fa-f]{2}|03[0-9A-Da-d][0-9A-Fa-f]|03E[0-7]))$")) {
            processDeviceidchanged(receivedMessage);
            return;
        }
        // Two-digit hex ids cannot satisfy the four-digit pattern above, so they always arrive
        // here.
        if (receivedMessage.matches("^g_deviceid 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<deviceId>[0-9A-Fa-f]{2})$")) {
            processDeviceidanswer(receivedMessage);
            return;
        }
        // AGC target may be negative, for example 1,x,-20; the middle field is skipped.
        if (receivedMessage.matches("^g_agc 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<agcEnable>[01]),[^,]*,(?<agcTarget>-?\\d+)$")) {
            processAgcenablechanged(receivedMessage);
            processAgctargetchanged(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_gainshare_mode 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gainshareMode>[01])$")) {
            processGainsharemodechanged(receivedMessage);
            return;
        }
        // Processing level is a single digit from 1 to 5.
        if (receivedMessage.matches("^g_voicelift 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<voiceliftProcessingLevel>[1-5])$")) {
            processVoiceliftprocessinglevelchanged(receivedMessage);
            return;
        }
        // Short five-field channel form: gain, level, mute, quoted name and color. A
        // g_input_channel_settings line of this shape lacks the many fields the earlier check
        // needs, so it is handled as a voicelift channel.
        if (receivedMessage.matches("^(?:g_voicelift_channel_settings|g_input_channel_settings) 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gain>(?:0|[1-9]\\d*)),(?<level>(?:0|[1-9]\\d*)),(?<mute>[01]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>,(?<color>[0-7])$")) {
            processVoiceliftmicgainchanged(receivedMessage);
            processVoiceliftlevelchanged(receivedMessage);
            processVoiceliftmutechanged(receivedMessage);
            processVoiceliftchannelnamechanged(receivedMessage);
            processVoiceliftchannelcolorchanged(receivedMessage);
            return;
        }
        // Twenty fields in fixed order: EQ enable, band 1 with filter type, bands 2 and 3 without
        // filter type, band 4 with filter type, then EQ mode. Numbers must have no leading zeros,
        // and each of the seven handlers receives the whole line.
        if (receivedMessage.matches("^g_voicelift_eq 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<eqEnabled>[01]),(?<band1Enabled>[01]),(?<filterType1>[012]),(?<frequency1>(?:0|[1-9]\\d*)),(?<gain1>(?:0|[1-9]\\d*)),(?<q1>(?:0|[1-9]\\d*)),(?<band2Enabled>[01]),(?<frequency2>(?:0|[1-9]\\d*)),(?<gain2>(?:0|[1-9]\\d*)),(?<q2>(?:0|[1-9]\\d*)),(?<band3Enabled>[01]),(?<frequency3>(?:0|[1-9]\\d*)),(?<gain3>(?:0|[1-9]\\d*)),(?<q3>(?:0|[1-9]\\d*)),(?<band4Enabled>[01]),(?<filterType4>[012]),(?<frequency4>(?:0|[1-9]\\d*)),(?<gain4>(?:0|[1-9]\\d*)),(?<q4>(?:0|[1-9]\\d*)),(?<eqMode>[01])$")) {
            processVoicelifteqenabledchanged(receivedMessage);
            processVoicelifteqbandenabledchanged(receivedMessage);
            processVoicelifteqfiltertypechanged(receivedMessage);
            processVoicelifteqfrequencychanged(receivedMessage);
            processVoicelifteqgainchanged(receivedMessage);
            processVoicelifteqqvaluechanged(receivedMessage);
            processVoicelifteqmodechanged(receivedMessage);
            return;
        }
        // Only the quoted device name is required; anything after the closing quote is accepted
        // and ignored here.
        if (receivedMessage.matches("^g_permission 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<quote>[\"'])(?<deviceName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*$")) {
            processPermissiondevicenamechanged(receivedMessage);
            return;
        }
        // Exactly twelve comma-separated fields of any content, empty allowed; the first six go to
        // handlers, and the last six only fix the count, so eleven or thirteen fields fall
        // through.
        if (receivedMessage.matches("^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$")) {
            processDantenetworkmodechanged(receivedMessage);
            processDantelatencychanged(receivedMessage);
            processDanteprimaryipmodechanged(receivedMessage);
            processDanteprimaryipaddresschanged(receivedMessage);
            processDanteprimarysubnetmaskchanged(receivedMessage);
            processDanteprimarygatewayaddresschanged(receivedMessage);
            return;
        }
        // Version must be three two-digit groups such as 01.02.03; a single-digit group fails.
        if (receivedMessage.matches("^g_firmware_version 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<version>\\d{2}\\.\\d{2}\\.\\d{2})$")) {
            processFirmwareversionchanged(receivedMessage);
            return;
        }
        // Header color accepts only 0, 1, 3, 4, 5 or 8.
        if (receivedMessage.matches("^g_header_color 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<headerColor>0|1|3|4|5|8)$")) {
            processHeadercolorchanged(receivedMessage);
            return;
        }
        // Log destination accepts 0 or 2 only.
        if (receivedMessage.matches("^g_log 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<enabled>0|1),(?<outputDestination>0|2)$")) {
            processLogenabledchanged(receivedMessage);
            processLogoutputdestinationchanged(receivedMessage);
            return;
        }
        // Four fields are required and a fifth is optional, yet all four LED handlers run; the
        // unmute color handler receives a four-field line when the fifth field is absent.
        if (receivedMessage.matches("^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$")) {
            processLeddimmerchanged(receivedMessage);
            processLedpowersavecolorchanged(receivedMessage);
            processLedmutecolorchanged(receivedMessage);
            processLedunmutecolorchanged(receivedMessage);
            return;
        }
        // Unlike the other answers, this one carries a continue mode (CS, CM or CE) instead of NC,
        // so a bank name list arriving over several lines is routed line by line; bank is 1 to 16.
        if (receivedMessage.matches("^g_name_bank 0000 (?<unitNo>[0-9A-Fa-f]{2}) (?<continueSelect>CS|CM|CE) (?<bankNumber>1[0-6]|[1-9]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>$")) {
            processPresetbanknamechanged(receivedMessage);
            return;
        }
        // Bootup bank also allows 0, which the name bank check above does not.
        if (receivedMessage.matches("^g_bootup_preset 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<bankNumber>0|1[0-6]|[1-9])$")) {
            processBootuppresetbankchanged(receivedMessage);
            return;
        }
        // Interval must be a positive integer without leading zeros; 0 falls through to the
        // warning.
        if (receivedMessage.matches("^g_level_meter_interval 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<interval>[1-9]\\d*)$")) {
            processLevelmeternotificationintervalchanged(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_talkerposition_interval 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<interval>[1-9]\\d*)$")) {
            processTalkerpositionnotificationintervalchanged(receivedMessage);
            return;
        }
        // Bank number has no upper limit in this pattern.
        if (receivedMessage.matches("^g_preset_number 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<bank>[1-9]\\d*)$")) {
            processPresetbanknumberchanged(receivedMessage);
            return;
        }
        // Three 0 or 1 flags followed by two GPI port functions from 0 to 3, split across five
        // handlers.
        if (receivedMessage.matches("^g_remotecontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<powerSave>[01]),(?<mute>[01]),(?<presetLink>[01]),(?<gpi1>[0-3]),(?<gpi2>[0-3])$")) {
            processRemotepowersaveenabledchanged(receivedMessage);
            processRemotemuteenabledchanged(receivedMessage);
            processRemotepresetrecalllinkenabledchanged(receivedMessage);
            processGpiport1functionchanged(receivedMessage);
            processGpiport2functionchanged(receivedMessage);
            return;
        }
        // Group id is a positive integer; the fifth field is required but passed to no handler of
        // its own.
        if (receivedMessage.matches("^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\\d*),(?<reserved>\\d+)$")) {
            processInterlockpowerenabledchanged(receivedMessage);
            processInterlockmuteenabledchanged(receivedMessage);
            processInterlockpresetrecallenabledchanged(receivedMessage);
            processInterlockgroupidchanged(receivedMessage);
            return;
        }
        // Four leading fields are skipped; Dante TX6, beam sensitivity 0 to 2, auto attenuation
        // flag, attenuation level and hold time follow.
        if (receivedMessage.matches("^g_audio_system 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<reserved1>[^,]*),(?<reserved2>[^,]*),(?<reserved3>[^,]*),(?<reserved4>[^,]*),(?<tx6>[01]),(?<beamSensitivity>[012]),(?<autoAttenuation>[01]),(?<attenuationLevel>(?:0|[1-9]\\d*)),(?<holdTime>(?:0|[1-9]\\d?|100))$")) {
            processDantetx6signalchanged(receivedMessage);
            processBeamsensitivitychanged(receivedMessage);
            processAutoattenuationenabledchanged(receivedMessage);
            processAutoattenuationlevelchanged(receivedMessage);
            processAutoattenuationholdtimechanged(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_dante_tx5 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<tx5>[01])$")) {
            processDantetx5signalchanged(receivedMessage);
            return;
        }
        // First value is HOME or 1 to 100, followed by fifteen more values from 1 to 100, sixteen
        // in total; sixteen handlers each receive the full list.
        if (receivedMessage.matches("^g_camera_preset 0000 [0-9A-Fa-f]{2} NC (?:HOME|[1-9][0-9]?|100),(?:[1-9][0-9]?|100)(?:,(?:[1-9][0-9]?|100)){14}$")) {
            processCamerapresethomechanged(receivedMessage);
            processCamerapresetgroup1changed(receivedMessage);
            processCamerapresetgroup2changed(receivedMessage);
            processCamerapresetgroup3changed(receivedMessage);
            processCamerapresetgroup4changed(receivedMessage);
            processCamerapresetgroup5changed(receivedMessage);
            processCamerapresetgroup6changed(receivedMessage);
            processCamerapresetgroup7changed(receivedMessage);
            processCamerapresetgroup8changed(receivedMessage);
            processCamerapresetgroup9changed(receivedMessage);
            processCamerapresetgroup10changed(receivedMessage);
            processCamerapresetgroup11changed(receivedMessage);
            processCamerapresetgroup12changed(receivedMessage);
            processCamerapresetgroup13changed(receivedMessage);
            processCamerapresetgroup14changed(receivedMessage);
            processCamerapresetgroup15changed(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_output_channel_settings 0000 [0-9A-Fa-f]{2} NC [01],[0-3],.*$")) {
            processOutputChannelSettings(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^export 0000 [0-9A-Fa-f]{2} (?:CS|CM|CE) (?:p(?:[1-9]|1[0-6])|log),[0-9A-Fa-f]{1,8},[1-9][0-9]*,.*$")) {
            processExport(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_camera_device 0000 [0-9A-Fa-f]{2} NC 1,[01],[^,]+,[1-9][0-9]*,[01]$")) {
            processCameraDevice(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_input_eq 0000 [0-9A-Fa-f]{2} NC [0-6],[01],[01],[012],[0-9]+,[0-9]+,[0-9]+,[01],[0-9]+,[0-9]+,[0-9]+,[01],[0-9]+,[0-9]+,[0-9]+,[01],[012],[0-9]+,[0-9]+,[0-9]+,[01]$")) {
            processInputEq(receivedMessage);
            return;
        }
        // Recall time and go-home time must be positive integers; the go-home flag is 0 or 1.
        if (receivedMessage.matches("^g_camera_control 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<recallTime>[1-9]\\d*),(?<goHomeEnabled>[01]),(?<goHomeTime>[1-9]\\d*)$")) {
            processCameratimetorecallpresetchanged(receivedMessage);
            processCameragobackhomeenabledchanged(receivedMessage);
            processCameratimetogobackhomechanged(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^g_camera_control 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<recallTime>[1-9]\\d*),(?<goHomeEnabled>[01]),(?<goHomeTime>[1-9]\\d*)$")) {
            processCameratimetorecallpresetchanged(receivedMessage);
            processCameragobackhomeenabledchanged(receivedMessage);
            processCameratimetogobackhomechanged(receivedMessage);
            return;
        }
        // Any non-space command token followed by ACK is caught here, so later ACK checks only see
        // what this one rejects.
        if (receivedMessage.matches("^(?<command>\\S+) ACK$")) {
            processSetacknowledgment(receivedMessage);
            return;
        }
        // NAK with one of the listed error codes; other two-digit codes, such as 06, fail here and
        // reach the general NAK check below.
        if (receivedMessage.matches("^(?<command>\\S+) NAK (?<errorCode>01|02|03|04|05|90|92|93|99)$")) {
            processCommandnak(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^(?<command>[A-Za-z_]+) ACK$")) {
            processSetack(receivedMessage);
            return;
        }
        // Receives NAK lines whose two-digit code is outside the list checked just above.
        if (receivedMessage.matches("^(?<command>\\S+) NAK (?<errorCode>[0-9]{2})$")) {
            processSetnak(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^(?<command>[A-Za-z0-9_]+) ACK$")) {
            processAcknowledgment(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^(?<command>\\S+) NAK (?<errorCode>[0-9]{2})$")) {
            processNegativeacknowledgment(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^(?<command>\\S+) ACK$")) {
            processAcknowledgment2(receivedMessage);
            return;
        }
        if (receivedMessage.matches("^(?<command>\\S+) NAK (?<errorCode>[0-9]{2})$")) {
            processNegativeacknowledgment2(receivedMessage);
            return;
        }
        // Reached when no pattern matched; the line is logged at warn level and no state changes.
        log.warn("No matching processor found for message: {}", receivedMessage);

    }

    /**
     * Builds a new handler for every line and passes the full GICL text; only the adapter is
     * shared between calls.
     */
    private void processInputchannellevelchanged(String message) {
        new InputchannellevelchangedResponse(adapter).process(message);
    }

    private void processInputchannelmutechanged(String message) {
        new InputchannelmutechangedResponse(adapter).process(message);
    }

    /**
     * First of four handlers fed the same g_input_gain_level line, running in the order mic gain,
     * line gain, input level and mute.
     */
    private void processMicgainchanged(String message) {
        new MicgainchangedResponse(adapter).process(message);
    }

    private void processAnaloglinegainchanged(String message) {
        new AnaloglinegainchangedResponse(adapter).process(message);
    }

    private void processInputlevelchanged(String message) {
        new InputlevelchangedResponse(adapter).process(message);
    }

    private void processInputmutechanged(String message) {
        new InputmutechangedResponse(adapter).process(message);
    }

    /**
     * Gets the full g_input_channel_settings line; six more handlers follow with the same text,
     * ending with the channel color.
     */
    private void processInputsourcechanged(String message) {
        new InputsourcechangedResponse(adapter).process(message);
    }

    private void processPhantompowerchanged(String message) {
        new PhantompowerchangedResponse(adapter).process(message);
    }

    private void processLowcutchanged(String message) {
        new LowcutchangedResponse(adapter).process(message);
    }

    private void processAecchannelenablechanged(String message) {
        new AecchannelenablechangedResponse(adapter).process(message);
    }

    private void processSmartmixenablechanged(String message) {
        new SmartmixenablechangedResponse(adapter).process(message);
    }

    private void processInputchannelnamechanged(String message) {
        new InputchannelnamechangedResponse(adapter).process(message);
    }

    private void processInputchannelcolorchanged(String message) {
        new InputchannelcolorchangedResponse(adapter).process(message);
    }

    /**
     * Receives the g_smart_mix line, in which channels run only from 0 to 5.
     */
    private void processGainshareweightchanged(String message) {
        new GainshareweightchangedResponse(adapter).process(message);
    }

    private void processOutputchannellevelchanged(String message) {
        new OutputchannellevelchangedResponse(adapter).process(message);
    }

    private void processOutputchannelmutechanged(String message) {
        new OutputchannelmutechangedResponse(adapter).process(message);
    }

    private void processOutputlevelchanged(String message) {
        new OutputlevelchangedResponse(adapter).process(message);
    }

    private void processOutputmutechanged(String message) {
        new OutputmutechangedResponse(adapter).process(message);
    }

    /**
     * Receives only the single-field g_audio_system form.
     */
    private void processDevicemutechanged(String message) {
        new DevicemutechangedResponse(adapter).process(message);
    }

    /**
     * Called for four-digit ids between 0000 and 03E7, from either the GDID or the g_deviceid
     * command.
     */
    private void processDeviceidchanged(String message) {
        new DeviceidchangedResponse(adapter).process(message);
    }

    /**
     * Called for two-digit ids that the four-digit check cannot match.
     */
    private void processDeviceidanswer(String message) {
        new DeviceidanswerResponse(adapter).process(message);
    }

    private void processAgcenablechanged(String message) {
        new AgcenablechangedResponse(adapter).process(message);
    }

    private void processAgctargetchanged(String message) {
        new AgctargetchangedResponse(adapter).process(message);
    }

    private void processGainsharemodechanged(String message) {
        new GainsharemodechangedResponse(adapter).process(message);
    }

    private void processVoiceliftprocessinglevelchanged(String message) {
        new VoiceliftprocessinglevelchangedResponse(adapter).process(message);
    }

    /**
     * Starts the five-handler chain for the short voicelift channel form, which can also arrive
     * under the g_input_channel_settings command name.
     */
    private void processVoiceliftmicgainchanged(String message) {
        new VoiceliftmicgainchangedResponse(adapter).process(message);
    }

    private void processVoiceliftlevelchanged(String message) {
        new VoiceliftlevelchangedResponse(adapter).process(message);
    }

    private void processVoiceliftmutechanged(String message) {
        new VoiceliftmutechangedResponse(adapter).process(message);
    }

    private void processVoiceliftchannelnamechanged(String message) {
        new VoiceliftchannelnamechangedResponse(adapter).process(message);
    }

    private void processVoiceliftchannelcolorchanged(String message) {
        new VoiceliftchannelcolorchangedResponse(adapter).process(message);
    }

    /**
     * First of seven handlers for the twenty-field g_voicelift_eq line; the band handlers after it
     * get the same text holding all four bands.
     */
    private void processVoicelifteqenabledchanged(String message) {
        new VoicelifteqenabledchangedResponse(adapter).process(message);
    }

    private void processVoicelifteqbandenabledchanged(String message) {
        new VoicelifteqbandenabledchangedResponse(adapter).process(message);
    }

    private void processVoicelifteqfiltertypechanged(String message) {
        new VoicelifteqfiltertypechangedResponse(adapter).process(message);
    }

    private void processVoicelifteqfrequencychanged(String message) {
        new VoicelifteqfrequencychangedResponse(adapter).process(message);
    }

    private void processVoicelifteqgainchanged(String message) {
        new VoicelifteqgainchangedResponse(adapter).process(message);
    }

    private void processVoicelifteqqvaluechanged(String message) {
        new VoicelifteqqvaluechangedResponse(adapter).process(message);
    }

    private void processVoicelifteqmodechanged(String message) {
        new VoicelifteqmodechangedResponse(adapter).process(message);
    }

    private void processPermissiondevicenamechanged(String message) {
        new PermissiondevicenamechangedResponse(adapter).process(message);
    }

    /**
     * First of six Dante handlers; the fields they read are free text, so any value checks belong
     * to the handlers.
     */
    private void processDantenetworkmodechanged(String message) {
        new DantenetworkmodechangedResponse(adapter).process(message);
    }

    private void processDantelatencychanged(String message) {
        new DantelatencychangedResponse(adapter).process(message);
    }

    private void processDanteprimaryipmodechanged(String message) {
        new DanteprimaryipmodechangedResponse(adapter).process(message);
    }

    private void processDanteprimaryipaddresschanged(String message) {
        new DanteprimaryipaddresschangedResponse(adapter).process(message);
    }

    private void processDanteprimarysubnetmaskchanged(String message) {
        new DanteprimarysubnetmaskchangedResponse(adapter).process(message);
    }

    private void processDanteprimarygatewayaddresschanged(String message) {
        new DanteprimarygatewayaddresschangedResponse(adapter).process(message);
    }

    private void processFirmwareversionchanged(String message) {
        new FirmwareversionchangedResponse(adapter).process(message);
    }

    private void processHeadercolorchanged(String message) {
        new HeadercolorchangedResponse(adapter).process(message);
    }

    private void processLogenabledchanged(String message) {
        new LogenabledchangedResponse(adapter).process(message);
    }

    private void processLogoutputdestinationchanged(String message) {
        new LogoutputdestinationchangedResponse(adapter).process(message);
    }

    private void processLeddimmerchanged(String message) {
        new LeddimmerchangedResponse(adapter).process(message);
    }

    private void processLedpowersavecolorchanged(String message) {
        new LedpowersavecolorchangedResponse(adapter).process(message);
    }

    private void processLedmutecolorchanged(String message) {
        new LedmutecolorchangedResponse(adapter).process(message);
    }

    /**
     * Also runs for a four-field g_led line, in which no unmute color is present, and then stores
     * none.
     */
    private void processLedunmutecolorchanged(String message) {
        new LedunmutecolorchangedResponse(adapter).process(message);
    }

    /**
     * Called once per g_name_bank line, so a multi-line bank list reaches this handler several
     * times.
     */
    private void processPresetbanknamechanged(String message) {
        new PresetbanknamechangedResponse(adapter).process(message);
    }

    private void processBootuppresetbankchanged(String message) {
        new BootuppresetbankchangedResponse(adapter).process(message);
    }

    private void processLevelmeternotificationintervalchanged(String message) {
        new LevelmeternotificationintervalchangedResponse(adapter).process(message);
    }

    private void processTalkerpositionnotificationintervalchanged(String message) {
        new TalkerpositionnotificationintervalchangedResponse(adapter).process(message);
    }

    private void processPresetbanknumberchanged(String message) {
        new PresetbanknumberchangedResponse(adapter).process(message);
    }

    /**
     * Shares the g_remotecontrol line with four other handlers, the last two reading GPI port
     * functions.
     */
    private void processRemotepowersaveenabledchanged(String message) {
        new RemotepowersaveenabledchangedResponse(adapter).process(message);
    }

    private void processRemotemuteenabledchanged(String message) {
        new RemotemuteenabledchangedResponse(adapter).process(message);
    }

    private void processRemotepresetrecalllinkenabledchanged(String message) {
        new RemotepresetrecalllinkenabledchangedResponse(adapter).process(message);
    }

    private void processGpiport1functionchanged(String message) {
        new Gpiport1functionchangedResponse(adapter).process(message);
    }

    private void processGpiport2functionchanged(String message) {
        new Gpiport2functionchangedResponse(adapter).process(message);
    }

    /**
     * First of four interlock handlers for g_synccontrol.
     */
    private void processInterlockpowerenabledchanged(String message) {
        new InterlockpowerenabledchangedResponse(adapter).process(message);
    }

    private void processInterlockmuteenabledchanged(String message) {
        new InterlockmuteenabledchangedResponse(adapter).process(message);
    }

    private void processInterlockpresetrecallenabledchanged(String message) {
        new InterlockpresetrecallenabledchangedResponse(adapter).process(message);
    }

    private void processInterlockgroupidchanged(String message) {
        new InterlockgroupidchangedResponse(adapter).process(message);
    }

    /**
     * Receives the nine-field g_audio_system line, not the single-field mute form.
     */
    private void processDantetx6signalchanged(String message) {
        new Dantetx6signalchangedResponse(adapter).process(message);
    }

    private void processBeamsensitivitychanged(String message) {
        new BeamsensitivitychangedResponse(adapter).process(message);
    }

    private void processAutoattenuationenabledchanged(String message) {
        new AutoattenuationenabledchangedResponse(adapter).process(message);
    }

    private void processAutoattenuationlevelchanged(String message) {
        new AutoattenuationlevelchangedResponse(adapter).process(message);
    }

    private void processAutoattenuationholdtimechanged(String message) {
        new AutoattenuationholdtimechangedResponse(adapter).process(message);
    }

    private void processDantetx5signalchanged(String message) {
        new Dantetx5signalchangedResponse(adapter).process(message);
    }

    /**
     * First of ten handlers that all get the same sixteen-value g_camera_preset line.
     */
    private void processCamerapresethomechanged(String message) {
        new CamerapresethomechangedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup1changed(String message) {
        new Camerapresetgroup1changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup2changed(String message) {
        new Camerapresetgroup2changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup3changed(String message) {
        new Camerapresetgroup3changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup4changed(String message) {
        new Camerapresetgroup4changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup5changed(String message) {
        new Camerapresetgroup5changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup6changed(String message) {
        new Camerapresetgroup6changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup7changed(String message) {
        new Camerapresetgroup7changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup8changed(String message) {
        new Camerapresetgroup8changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup9changed(String message) {
        new Camerapresetgroup9changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup10changed(String message) {
        new Camerapresetgroup10changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup11changed(String message) {
        new Camerapresetgroup11changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup12changed(String message) {
        new Camerapresetgroup12changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup13changed(String message) {
        new Camerapresetgroup13changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup14changed(String message) {
        new Camerapresetgroup14changedResponse(adapter).process(message);
    }

    private void processCamerapresetgroup15changed(String message) {
        new Camerapresetgroup15changedResponse(adapter).process(message);
    }

    /**
     * Writes output unity and name for channel 0 or 1 straight to adapter paths, without a
     * separate handler object.
     */
    private void processOutputChannelSettings(String message) {
        // Stricter than the dispatcher check: the name must follow the unity field directly and be
        // in single quotes, with two single quotes inside it standing for one.
        final Matcher matcher = Pattern.compile(
                "^g_output_channel_settings 0000 ([0-9A-Fa-f]{2}) NC ([01]),([0-3]),'((?:''|[^'])*)',.*$")
                .matcher(message);
        // A line accepted by the looser dispatcher pattern but lacking the quoted name ends here,
        // and nothing is updated.
        if (!matcher.matches()) {
            return;
        }

        // The regex allows one digit 0 or 1 only, so this parse cannot fail.
        final int channel = Integer.parseInt(matcher.group(2));
        // The device digits 0, 2 and 3, the tokens SetoutputchannelsettingsCommand sends, stand for
        // the unity indexes 0 to 2; another digit is stored as it is. Example:
        // g_output_channel_settings 0000 01 NC 1,2,'Mix''s',x stores 1 (10dBV) at
        // outputChannel/outputChannel/1/outputUnity.
        final int unity = Arrays.asList("0", "2", "3").indexOf(matcher.group(3));
        adapter.update("outputChannel/outputChannel/" + channel + "/outputUnity",
                unity >= 0 ? Integer.valueOf(unity) : Integer.valueOf(matcher.group(3)));
        // Undoes the quote doubling, so Mix''s is stored as Mix's.
        adapter.update("outputChannel/outputChannel/" + channel + "/outputChannelName",
                matcher.group(4).replace("''", "'"));
    }

    /**
     * Handles an export answer whose payload arrived as text on the same line rather than through
     * parseRawResponse.
     */
    private void processExport(String message) {
        // With limit 5 the payload, spaces included, stays whole in parts[4].
        final String[] parts = message.split(" ", 5);
        if (parts.length != 5) {
            return;
        }

        // With limit 4 commas inside the payload stay in fields[3]; fields[0] to fields[2] are the
        // file id, checksum and declared size.
        final String[] fields = parts[4].split(",", 4);
        if (fields.length != 4) {
            return;
        }

        try {
            // The dispatcher pattern guarantees digits, but values beyond int range throw
            // NumberFormatException, which leads to the warning below.
            final int size = Integer.parseInt(fields[2]);
            // ISO-8859-1 encodes each char as one byte, so the length equals the character count.
            // Example: p1,ABCD,4,abcd gives size 4 and four bytes.
            final byte[] bytes = fields[3].getBytes(StandardCharsets.ISO_8859_1);
            // A size mismatch, for example a payload cut short, is dropped without any log entry.
            if (size != bytes.length) {
                return;
            }
            // Stored under the same key that parseRawResponse uses, so a later export from either
            // path replaces the earlier one.
            adapter.update("data/exportedData", bytes);
        } catch (NumberFormatException exception) {
            log.warn("Ignoring malformed export frame: {}", message);
        }
    }

    /**
     * Records the camera device settings as five flat adapter keys.
     */
    private void processCameraDevice(String message) {
        // Same shape as the dispatcher check, repeated here to capture the groups.
        final Matcher matcher = Pattern.compile(
                "^g_camera_device 0000 ([0-9A-Fa-f]{2}) NC 1,([01]),([^,]+),([1-9][0-9]*),([01])$")
                .matcher(message);
        if (!matcher.matches()) {
            return;
        }

        // The pattern only admits device number 1, so the constant is always the parsed value.
        adapter.update("cameraDeviceNo", 1);
        adapter.update("cameraDeviceEnabled", Integer.valueOf(matcher.group(2)));
        // The address is kept as the raw text, any run of non-comma characters, without parsing.
        adapter.update("cameraDeviceIpAddress", matcher.group(3));
        // A port above int range makes Integer.valueOf throw; nothing here catches it, so it
        // reaches the caller of parseResponse after the enabled flag and address are already
        // stored.
        adapter.update("cameraDevicePort", Integer.valueOf(matcher.group(4)));
        adapter.update("cameraDeviceProtocol", Integer.valueOf(matcher.group(5)));
    }

    /**
     * Writes a whole input EQ answer for one channel: the enable flag, the EQ mode, then four
     * bands of per-band values.
     */
    private void processInputEq(String message) {
        // Everything after the first " NC " is the comma list; the dispatcher pattern guarantees
        // that marker exists.
        final String payload = message.substring(message.indexOf(" NC ") + 4);
        // Limit -1 keeps trailing empty fields, so a line ending in an extra comma counts 22
        // fields and is rejected.
        final String[] values = payload.split(",", -1);
        // Twenty-one fields: the channel, the EQ enable flag, eighteen band values (five, four,
        // four and five per band) and the EQ mode.
        if (values.length != 21) {
            return;
        }

        try {
            final int channel = Integer.parseInt(values[0]);
            // Channels outside 0 to 6 are dropped before any update is made.
            if (channel < 0 || channel > 6) {
                return;
            }

            // Stored as a Boolean that is true only for exactly "1"; "0" and any other text give
            // false.
            adapter.update("inputChannel/inputChannel/" + channel + "/inputEqEnable",
                    "1".equals(values[1]));
            // Mode is written before the band loop, so it stays in place even if a band value
            // fails to parse later.
            adapter.update("inputChannel/inputChannel/" + channel + "/inputEqMode",
                    Integer.valueOf(values[20]));

            // Field positions per band; bands 2 and 3 carry no filter type.
            final int[] enabled = {2, 7, 11, 15};
            // A -1 entry marks a band with no filter type field. Example: band 3 reads enabled
            // from 15, filter from 16, frequency from 17, gain from 18 and Q from 19.
            final int[] filter = {3, -1, -1, 16};
            final int[] frequency = {4, 8, 12, 17};
            final int[] gain = {5, 9, 13, 18};
            final int[] q = {6, 10, 14, 19};
            // Bands are numbered 0 to 3 in the adapter paths, even though the fields are grouped
            // as bands 1 to 4.
            for (int band = 0; band < 4; band++) {
                final String prefix = "inputChannelEqBand/inputChannel/" + channel
                        + "/eqBand/" + band + "/";
                adapter.update(prefix + "inputEqBandEnabled", "1".equals(values[enabled[band]]));
                // Bands 1 and 2 get no inputEqFilterType key at all, rather than a default value.
                if (filter[band] >= 0) {
                    adapter.update(prefix + "inputEqFilterType", Integer.valueOf(values[filter[band]]));
                }
                // A non-numeric value throws here; updates made earlier for this channel stay in
                // place and the warning below is logged.
                adapter.update(prefix + "inputEqFrequency", Integer.valueOf(values[frequency[band]]));
                adapter.update(prefix + "inputEqGain", Integer.valueOf(values[gain[band]]));
                adapter.update(prefix + "inputEqQValue", Integer.valueOf(values[q[band]]));
            }
        } catch (NumberFormatException exception) {
            // Logged at warn level with the whole line, so a partly applied update can be traced
            // from the log.
            log.warn("Ignoring malformed input EQ answer: {}", message);
        }
    }

    /**
     * First of three handlers for g_camera_control: recall time, go-home flag and go-home time.
     */
    private void processCameratimetorecallpresetchanged(String message) {
        new CameratimetorecallpresetchangedResponse(adapter).process(message);
    }

    private void processCameragobackhomeenabledchanged(String message) {
        new CameragobackhomeenabledchangedResponse(adapter).process(message);
    }

    private void processCameratimetogobackhomechanged(String message) {
        new CameratimetogobackhomechangedResponse(adapter).process(message);
    }

    /**
     * Receives every ACK line, since its check accepts any command token without spaces.
     */
    private void processSetacknowledgment(String message) {
        new SetacknowledgmentResponse(adapter).process(message);
    }

    /**
     * Receives NAK lines whose codes are in the fixed list of 01 to 05, 90, 92, 93 and 99.
     */
    private void processCommandnak(String message) {
        new CommandnakResponse(adapter).process(message);
    }

    private void processSetack(String message) {
        new SetackResponse(adapter).process(message);
    }

    /**
     * Receives NAK lines with any other two-digit code.
     */
    private void processSetnak(String message) {
        new SetnakResponse(adapter).process(message);
    }

    private void processAcknowledgment(String message) {
        new AcknowledgmentResponse(adapter).process(message);
    }

    private void processNegativeacknowledgment(String message) {
        new NegativeacknowledgmentResponse(adapter).process(message);
    }

    private void processAcknowledgment2(String message) {
        new Acknowledgment2Response(adapter).process(message);
    }

    private void processNegativeacknowledgment2(String message) {
        new Negativeacknowledgment2Response(adapter).process(message);
    }
}
