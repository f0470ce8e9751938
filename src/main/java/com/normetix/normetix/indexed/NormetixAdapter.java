/*
 * Bridges the driver framework's property writes and method calls to a device reached over a TCP
 * socket. The constructor reads host and port from the driver configuration, opens the socket
 * through a ConnectionHandler, and wraps that handler in an NormetixCommands
 * facade. set and call match the incoming path against fixed anchored patterns, range-check any
 * index, convert the value or argument map into typed parameters, and invoke exactly one facade
 * method. Received bytes go back into the same ConnectionHandler. Connect and disconnect events
 * toggle the online flag, a timeline callback queries the mute state on each tick, and stop closes
 * the socket after the framework's own shutdown.
 */
package com.normetix.normetix.indexed;

import com.amx.mojo.api.driver.DriverContext;
import com.amx.mojo.thing.driver.adapter.AnnotatedAdapter;
import com.amx.mojo.thing.driver.annotation.Connect;
import com.amx.mojo.thing.driver.annotation.Disconnect;
import com.amx.mojo.thing.driver.annotation.Receive;
import com.amx.mojo.thing.driver.annotation.Timeline;
import com.amx.mojo.thing.driver.annotation.Transport;
import com.amx.mojo.thing.driver.annotation.Transports;
import com.normetix.normetix.indexed.network.ConnectionHandler;
import com.normetix.normetix.indexed.network.tcp.socket.SocketConnection;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers TCP as the transport the framework binds to this driver, which the constructor relies
 * on when it asks for a TCP socket connection.
 */
@Transports({ @Transport("TCP"),
        @Transport(value = "TCP", name = "TCP") })
public class NormetixAdapter extends AnnotatedAdapter {
    private static final Logger log = LoggerFactory.getLogger(NormetixAdapter.class);

    // Created by the field initializer, so it exists before the constructor body runs. The
    // constructor only asks it to open a socket when host and port are both non-empty, but
    // handleReceive and stop use this object in every case.
    private ConnectionHandler connectionHandler = new ConnectionHandler(this);
    // Stays null unless the constructor saw a non-empty host and port, or the test hook installed
    // a handler. set, call and poll all go through it and wrap the call in a catch block, so while
    // it is null they log an error and report failure instead of throwing to the framework.
    private NormetixCommands commands;

    // Test-only: install a ConnectionHandler and rebuild the command facade around it.
    void installConnectionHandlerForTest(ConnectionHandler handler) {
        // Assigning the handler and rebuilding commands together keeps the facade constructed over
        // the same handler that handleReceive and stop now use.
        this.connectionHandler = handler;
        this.commands = new NormetixCommands(handler);
    }

    // Host and port are kept as trimmed strings exactly as read from the configuration; the port
    // is never converted to a number in this class.
    private String host;
private String port;

    public NormetixAdapter(DriverContext context) {
        super(context);
        // configStr trims the value, so a host made only of spaces counts as missing and leaves
        // host empty, which skips the connection below.
        host = configStr(context, "host", "");
        // A missing or blank port falls back to the literal "17300", so port is never empty here
        // and only the host decides whether a socket is opened.
        port = configStr(context, "port", "17300");
        if(!host.isEmpty() && !port.isEmpty()) {
            // The transport type is handed over as the string form of the TCP enum constant, not
            // as the enum itself.
            connectionHandler.initSocketConnection(host, port, String.valueOf(SocketConnection.ConnectionType.TCP));
            // Built only after initSocketConnection has been asked to set up the socket, so the
            // facade wraps a handler that already knows its host and port.
            commands = new NormetixCommands(connectionHandler);
        }else{
            // With no host the adapter still finishes constructing. No socket is opened and
            // commands stays null, so later set, call and poll invocations fail inside their catch
            // blocks.
            log.warn("Connection variables are null -> host, port:" + host + "," + port);
        }
    }

    /** Read a config value as a string; null/missing/blank -> fallback. */
    private static String configStr(DriverContext ctx, String key, String fallback) {
        // config() is read as a map keyed by name; any value type is accepted and turned into text
        // below.
        Object v = ctx.config().get(key);
        // Non-string values are converted with String.valueOf before trimming, so a numeric entry
        // 8080 becomes "8080". A null entry becomes "" and so takes the fallback path.
        String s = (v == null) ? "" : String.valueOf(v).trim();
        return s.isEmpty() ? fallback : s;
    }

    /** Read a config value as an int; null/missing/unparseable -> fallback. */
    private static int configInt(DriverContext ctx, String key, int fallback) {
        // Reuses configStr with an empty fallback, so missing, null and blank entries all reach
        // the fallback branch through the same check.
        String s = configStr(ctx, key, "");
        if (s.isEmpty()) {
            return fallback;
        }
        try {
            // Commas are removed before parsing, so "1,024" yields 1024. Text such as "12a" throws
            // NumberFormatException and ends in the warning and the fallback below.
            return Integer.parseInt(s.replace(",", ""));
        } catch (NumberFormatException e) {
            log.warn("Invalid {} '{}', using {}", key, s, fallback);
            return fallback;
        }
    }

    /** Read a config value as a boolean; null/missing -> fallback. */
    private static boolean configBool(DriverContext ctx, String key, boolean fallback) {
        // Lower-casing first makes the match case-insensitive, so "TRUE" and "On" both count as
        // true.
        String s = configStr(ctx, key, "").toLowerCase();
        if (s.isEmpty()) {
            return fallback;
        }
        // Any non-empty value other than true, 1, yes or on returns false rather than the
        // fallback. For example, "maybe" yields false even when the fallback is true.
        return s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("on");
    }

    /** Normalize a base path: ensure leading "/", strip trailing "/", drop "?query"/"#fragment". Returns "" for blank/none. */
    private static String normalizeBasePath(String input) {
        // A null input returns "" straight away, which is the same result a blank or root-only
        // path gives at the end.
        if (input == null) {
            return "";
        }
        String path = input.trim();
        // Drop anything after "?" or "#".
        path = path.split("[?#]", 2)[0];
        // Ensure a single leading slash and collapse duplicate slashes.
        path = ("/" + path).replaceAll("/{2,}", "/");
        // Strip a trailing slash (but never reduce "/" itself to "").
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // A bare root, which is also what blank input turns into after the prefix step, comes back
        // as "". Any other path keeps its single leading slash.
        return path.equals("/") ? "" : path;
    }

    // Returns true only when a pattern matched, the index passed its range check, the value
    // converted, the facade call returned without throwing, and update was called. A null value,
    // an unmatched path or any exception returns false. Patterns are tried top to bottom and the
    // first match returns, so every path shape must stay distinct from the others.
    public boolean set(String path, Object value) {
        if (value == null){ return false; }
        // The value is always handled as text. An Integer 5 becomes "5", but a Double 5.0 becomes
        // "5.0", which the later Integer.parseInt rejects, so the catch block returns false.
        String strVal = String.valueOf(value);

        try {
            // The optional minus sign lets a negative index match the pattern and be rejected by
            // the range check. An index too long for an int makes parseInt throw, and the catch
            // block returns false.
            if(path.matches("^outputChannel/outputChannel/(-?\\d+)/outputChannelLevel$")){
                Pattern pattern = Pattern.compile("^outputChannel/outputChannel/(-?\\d+)/outputChannelLevel$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int outputChannel = Integer.parseInt(matcher.group(1));
                // Output channels 0 and 1 are the only indexes accepted. For example,
                // "outputChannel/outputChannel/2/outputChannelLevel" returns false before anything
                // is sent.
                if(outputChannel < 0 || outputChannel > 1) return false;

                // Parsing happens before the facade call, so a non-integer level such as "high"
                // throws and returns false without sending a command or publishing state.
                int level = Integer.parseInt(strVal);
                commands.setoutputchannellevel(outputChannel, level);

                // Publishes the requested value straight after the command call. No reply from the
                // device is read in this method, so the published property reflects what was sent.
                update(path, value);
                return true;
            }

            if(path.matches("^outputChannel/outputChannel/(-?\\d+)/outputChannelMute$")){
                Pattern pattern = Pattern.compile("^outputChannel/outputChannel/(-?\\d+)/outputChannelMute$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int outputChannel = Integer.parseInt(matcher.group(1));
                if(outputChannel < 0 || outputChannel > 1) return false;

                // Mute text is forwarded exactly as given, with no check on its content. A Boolean
                // true arrives as "true".
                commands.setoutputchannelmute(outputChannel, strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^inputChannel/inputChannel/(-?\\d+)/inputChannelLevel$")){
                Pattern pattern = Pattern.compile("^inputChannel/inputChannel/(-?\\d+)/inputChannelLevel$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int inputChannel = Integer.parseInt(matcher.group(1));
                // Input channel levels accept indexes 0 through 6, which is seven channels, a
                // wider range than the two output channels.
                if(inputChannel < 0 || inputChannel > 6) return false;

                int level = Integer.parseInt(strVal);
                commands.setinputchannellevel(inputChannel, level);

                update(path, value);
                return true;
            }

            if(path.matches("^inputChannel/inputChannel/(-?\\d+)/inputChannelMute$")){
                Pattern pattern = Pattern.compile("^inputChannel/inputChannel/(-?\\d+)/inputChannelMute$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int inputChannel = Integer.parseInt(matcher.group(1));
                // Input mute shares the 0 through 6 range of input level; the mute text itself is
                // not validated.
                if(inputChannel < 0 || inputChannel > 6) return false;

                commands.setinputchannelmute(inputChannel, strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^inputChannel/inputChannel/(-?\\d+)/gainShareWeight$")){
                Pattern pattern = Pattern.compile("^inputChannel/inputChannel/(-?\\d+)/gainShareWeight$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int inputChannel = Integer.parseInt(matcher.group(1));
                // Gain-share weight accepts only indexes 0 through 5, one fewer than input level
                // and input mute accept. Index 6 returns false on this path.
                if(inputChannel < 0 || inputChannel > 5) return false;

                int gainShareWeight = Integer.parseInt(strVal);
                commands.setgainshareweight(inputChannel, gainShareWeight);

                update(path, value);
                return true;
            }

            if(path.matches("^outputChannel/outputChannel/(-?\\d+)/outputLevel$")){
                Pattern pattern = Pattern.compile("^outputChannel/outputChannel/(-?\\d+)/outputLevel$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int outputChannelIndex = Integer.parseInt(matcher.group(1));
                // Written as ">= 2", this is the same 0 to 1 range the other output paths use.
                if(outputChannelIndex < 0 || outputChannelIndex >= 2) return false;

                // The facade receives the index as the text captured from the path, not the parsed
                // int. So "01" passes the check as 1 but is forwarded as "01".
                String outputChannel = matcher.group(1);
                int level = Integer.parseInt(strVal);
                commands.setoutputlevel(outputChannel, level);

                update(path, value);
                return true;
            }

            if(path.matches("^outputChannel/outputChannel/(-?\\d+)/outputMute$")){
                Pattern pattern = Pattern.compile("^outputChannel/outputChannel/(-?\\d+)/outputMute$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int outputChannelIndex = Integer.parseInt(matcher.group(1));
                if(outputChannelIndex < 0 || outputChannelIndex >= 2) return false;

                // Same pattern as outputLevel: the range is checked on the parsed int and the
                // original captured text is what gets sent.
                String outputChannel = matcher.group(1);
                commands.setoutputmute(outputChannel, strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^bankNumber/bankNumber/(-?\\d+)/presetBankName$")){
                Pattern pattern = Pattern.compile("^bankNumber/bankNumber/(-?\\d+)/presetBankName$");
                Matcher matcher = pattern.matcher(path);
                if (!matcher.matches()) return false;

                int bankNumber = Integer.parseInt(matcher.group(1));
                // Banks are numbered from 1 to 16, unlike channels, which start at 0. Bank 0 and
                // bank 17 both return false.
                if(bankNumber < 1 || bankNumber > 16) return false;

                // The bank name is sent verbatim with no check on its length or characters.
                commands.setpresetbankname(bankNumber, strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^talkerPositionNotificationInterval$")){
                // Scalar paths have no index to check. The value is parsed only because the facade
                // takes an int, so "abc" returns false through the catch block.
                int interval = Integer.parseInt(strVal);
                commands.settalkerpositionnotificationinterval(interval);

                update(path, value);
                return true;
            }

            if(path.matches("^levelMeterNotificationInterval$")){
                int interval = Integer.parseInt(strVal);
                commands.setlevelmeternotificationinterval(interval);

                update(path, value);
                return true;
            }

            if(path.matches("^voiceliftProcessingLevel$")){
                // Like the interval paths, only the integer conversion is checked; no range is
                // enforced here.
                int voiceliftProcessingLevel = Integer.parseInt(strVal);
                commands.setvoiceliftprocessinglevel(voiceliftProcessingLevel);

                update(path, value);
                return true;
            }

            if(path.matches("^permissionDeviceName$")){
                // String-valued settings pass the value's text unchanged; an empty string is
                // forwarded as well.
                commands.setpermissiondevicename(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^cameraControlPaused$")){
                commands.setcameracontrolpaused(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^bootupPresetBank$")){
                // Unlike presetBankName, this bank number is parsed but not limited to 1 through
                // 16 before it is sent.
                int bankNumber = Integer.parseInt(strVal);
                commands.setbootuppresetbank(bankNumber);

                update(path, value);
                return true;
            }

            if(path.matches("^deviceDateTime$")){
                // The timestamp is passed through as text. Its format is neither parsed nor
                // checked here.
                commands.setdevicedatetime(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^danteTx5Signal$")){
                commands.setdantetx5signal(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^deviceIdFormat$")){
                commands.setdeviceidformat(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^gainshareMode$")){
                commands.setgainsharemode(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^powerSaveMode$")){
                commands.setpowersavemode(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^headerColor$")){
                commands.setheadercolor(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^deviceMute$")){
                // deviceMute publishes through update, whereas the call path
                // deviceMute/deviceMuteSet sends a similar command without publishing anything.
                commands.setdevicemute(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^vadEnabled$")){
                commands.setvadenabled(strVal);

                update(path, value);
                return true;
            }

            if(path.matches("^deviceId$")){
                commands.setdeviceid(strVal);

                update(path, value);
                return true;
            }
        } catch (Exception e) {
            // Every exception lands here, including parse failures, the exceptions raised while
            // commands is null, and anything the facade throws. The outcome is a logged error and
            // false, never a propagated exception.
            log.error("There was a problem running the command: {}", e);
            return false;
        }
        // Reached only when no pattern matched the path.
        return false;
    }

    // Unlike set, call never invokes update, so it publishes no property itself; query paths only
    // send the request. The size checks count entries, not specific keys. A missing String
    // argument is forwarded as the text "null", while a missing int argument makes parseInt throw,
    // and the catch block returns false.
    public boolean call(String path, Map<String, Object> args) {
        try {
            if(path.matches("^cameraTimeToRecallPreset/cameraControlTimeQuery$")){
                // Query paths ignore args entirely, so a null map is accepted.
                commands.cameracontroltimequery();
                return true;
            }

            if(path.matches("^cameraTimeToRecallPreset/cameraControlTimeSet$")){
                // Three entries are required. recallTime and goHomeTime must parse as integers,
                // while goHomeEnabled is passed as text.
                if(args == null || args.size() < 3) return false;  // recallTime, goHomeEnabled, goHomeTime

                int recallTime = Integer.parseInt(String.valueOf(args.get("recallTime")));
                String goHomeEnabled = String.valueOf(args.get("goHomeEnabled"));
                int goHomeTime = Integer.parseInt(String.valueOf(args.get("goHomeTime")));
                commands.cameracontroltimeset(recallTime, goHomeEnabled, goHomeTime);
                return true;
            }

            if(path.matches("^voiceLiftMicGain/getVoiceLiftChannelSettings$")){
                commands.getvoiceliftchannelsettings();
                return true;
            }

            if(path.matches("^remotePowerSaveEnabled/externalControlQuery$")){
                commands.externalcontrolquery();
                return true;
            }

            if(path.matches("^interlockPowerEnabled/deviceInterlockQuery$")){
                commands.deviceinterlockquery();
                return true;
            }

            if(path.matches("^remotePowerSaveEnabled/externalControlSet$")){
                // All five arguments are forwarded as text; none is parsed or range-checked.
                if(args == null || args.size() < 5) return false;  // remotePowerSave, remoteMute, remotePresetRecallLink, gpiPort1, gpiPort2

                String remotePowerSave = String.valueOf(args.get("remotePowerSave"));
                String remoteMute = String.valueOf(args.get("remoteMute"));
                String remotePresetRecallLink = String.valueOf(args.get("remotePresetRecallLink"));
                String gpiPort1 = String.valueOf(args.get("gpiPort1"));
                String gpiPort2 = String.valueOf(args.get("gpiPort2"));
                commands.externalcontrolset(remotePowerSave, remoteMute, remotePresetRecallLink, gpiPort1, gpiPort2);
                return true;
            }

            if(path.matches("^danteNetworkMode/getDanteNetworkSettings$")){
                commands.getdantenetworksettings();
                return true;
            }

            if(path.matches("^interlockPowerEnabled/deviceInterlockSet$")){
                // Only groupId is parsed as an integer. The three interlock flags are sent as
                // text.
                if(args == null || args.size() < 4) return false;  // powerInterlock, muteInterlock, presetInterlock, groupId

                String powerInterlock = String.valueOf(args.get("powerInterlock"));
                String muteInterlock = String.valueOf(args.get("muteInterlock"));
                String presetInterlock = String.valueOf(args.get("presetInterlock"));
                int groupId = Integer.parseInt(String.valueOf(args.get("groupId")));
                commands.deviceinterlockset(powerInterlock, muteInterlock, presetInterlock, groupId);
                return true;
            }

            if(path.matches("^outputChannel/setOutputChannelSettings$")){
                // The output channel is passed as text here and is not limited to 0 or 1, unlike
                // the set paths and getOutputChannelSettings.
                if(args == null || args.size() < 3) return false;  // outputChannel, unity, name

                String outputChannel = String.valueOf(args.get("outputChannel"));
                String unity = String.valueOf(args.get("unity"));
                String name = String.valueOf(args.get("name"));
                commands.setoutputchannelsettings(outputChannel, unity, name);
                return true;
            }

            if(path.matches("^inputChannel/setInputChannelSettings$")){
                // Eight entries are required. Only inputChannel is parsed, and it is not limited
                // to 0 through 6 here.
                if(args == null || args.size() < 8) return false;  // inputChannel, inputSource, phantomPower, lowCut, aecChannelEnable, smartMixEnable, inputChannelName, inputChannelColor

                int inputChannel = Integer.parseInt(String.valueOf(args.get("inputChannel")));
                String inputSource = String.valueOf(args.get("inputSource"));
                String phantomPower = String.valueOf(args.get("phantomPower"));
                String lowCut = String.valueOf(args.get("lowCut"));
                String aecChannelEnable = String.valueOf(args.get("aecChannelEnable"));
                String smartMixEnable = String.valueOf(args.get("smartMixEnable"));
                String inputChannelName = String.valueOf(args.get("inputChannelName"));
                String inputChannelColor = String.valueOf(args.get("inputChannelColor"));
                commands.setinputchannelsettings(inputChannel, inputSource, phantomPower, lowCut, aecChannelEnable, smartMixEnable, inputChannelName, inputChannelColor);
                return true;
            }

            if(path.matches("^inputChannel/getInputChannelSettings$")){
                // An empty map fails the size check. A map holding some other single key passes
                // it, but then parseInt("null") throws and the call returns false.
                if(args == null || args.size() < 1) return false;  // inputChannel

                int inputChannel = Integer.parseInt(String.valueOf(args.get("inputChannel")));
                commands.getinputchannelsettings(inputChannel);
                return true;
            }

            if(path.matches("^cameraDeviceEnabled/cameraDeviceSet$")){
                // deviceNo and port must parse as integers. ipAddress and protocol are sent as
                // text with no format check.
                if(args == null || args.size() < 5) return false;  // deviceNo, enabled, ipAddress, port, protocol

                int deviceNo = Integer.parseInt(String.valueOf(args.get("deviceNo")));
                String enabled = String.valueOf(args.get("enabled"));
                String ipAddress = String.valueOf(args.get("ipAddress"));
                int port = Integer.parseInt(String.valueOf(args.get("port")));
                String protocol = String.valueOf(args.get("protocol"));
                commands.cameradeviceset(deviceNo, enabled, ipAddress, port, protocol);
                return true;
            }

            if(path.matches("^cameraPresetHome/cameraPresetQuery$")){
                commands.camerapresetquery();
                return true;
            }

            if(path.matches("^voiceLiftEqEnabled/setVoiceLiftEq$")){
                // Sixteen entries are required. Filter types are read only for bands 1 and 4;
                // bands 2 and 3 carry just frequency, gain and q. Every frequency, gain and q
                // value must parse as an integer.
                if(args == null || args.size() < 16) return false;  // eqEnabled, filterType1, frequency1, gain1, q1, frequency2, gain2, q2, frequency3, gain3, q3, filterType4, frequency4, gain4, q4, eqMode

                String eqEnabled = String.valueOf(args.get("eqEnabled"));
                String filterType1 = String.valueOf(args.get("filterType1"));
                int frequency1 = Integer.parseInt(String.valueOf(args.get("frequency1")));
                int gain1 = Integer.parseInt(String.valueOf(args.get("gain1")));
                int q1 = Integer.parseInt(String.valueOf(args.get("q1")));
                int frequency2 = Integer.parseInt(String.valueOf(args.get("frequency2")));
                int gain2 = Integer.parseInt(String.valueOf(args.get("gain2")));
                int q2 = Integer.parseInt(String.valueOf(args.get("q2")));
                int frequency3 = Integer.parseInt(String.valueOf(args.get("frequency3")));
                int gain3 = Integer.parseInt(String.valueOf(args.get("gain3")));
                int q3 = Integer.parseInt(String.valueOf(args.get("q3")));
                String filterType4 = String.valueOf(args.get("filterType4"));
                int frequency4 = Integer.parseInt(String.valueOf(args.get("frequency4")));
                int gain4 = Integer.parseInt(String.valueOf(args.get("gain4")));
                int q4 = Integer.parseInt(String.valueOf(args.get("q4")));
                String eqMode = String.valueOf(args.get("eqMode"));
                commands.setvoicelifteq(eqEnabled, filterType1, frequency1, gain1, q1, frequency2, gain2, q2, frequency3, gain3, q3, filterType4, frequency4, gain4, q4, eqMode);
                return true;
            }

            if(path.matches("^voiceLiftEqEnabled/getVoiceLiftEq$")){
                commands.getvoicelifteq();
                return true;
            }

            if(path.matches("^danteNetworkMode/setDanteNetwork$")){
                // All seven Dante network values are forwarded as text, including
                // remainingParameters, which is passed on as a single string.
                if(args == null || args.size() < 7) return false;  // mode, latency, primaryIpMode, primaryIpAddress, primarySubnetMask, primaryGatewayAddress, remainingParameters

                String mode = String.valueOf(args.get("mode"));
                String latency = String.valueOf(args.get("latency"));
                String primaryIpMode = String.valueOf(args.get("primaryIpMode"));
                String primaryIpAddress = String.valueOf(args.get("primaryIpAddress"));
                String primarySubnetMask = String.valueOf(args.get("primarySubnetMask"));
                String primaryGatewayAddress = String.valueOf(args.get("primaryGatewayAddress"));
                String remainingParameters = String.valueOf(args.get("remainingParameters"));
                commands.setdantenetwork(mode, latency, primaryIpMode, primaryIpAddress, primarySubnetMask, primaryGatewayAddress, remainingParameters);
                return true;
            }

            if(path.matches("^cameraPresetHome/cameraPresetSet$")){
                // Requires home plus fifteen groups. Each group must be an integer, so one
                // non-numeric group rejects the whole call.
                if(args == null || args.size() < 16) return false;  // home, group1, group2, group3, group4, group5, group6, group7, group8, group9, group10, group11, group12, group13, group14, group15

                String home = String.valueOf(args.get("home"));
                int group1 = Integer.parseInt(String.valueOf(args.get("group1")));
                int group2 = Integer.parseInt(String.valueOf(args.get("group2")));
                int group3 = Integer.parseInt(String.valueOf(args.get("group3")));
                int group4 = Integer.parseInt(String.valueOf(args.get("group4")));
                int group5 = Integer.parseInt(String.valueOf(args.get("group5")));
                int group6 = Integer.parseInt(String.valueOf(args.get("group6")));
                int group7 = Integer.parseInt(String.valueOf(args.get("group7")));
                int group8 = Integer.parseInt(String.valueOf(args.get("group8")));
                int group9 = Integer.parseInt(String.valueOf(args.get("group9")));
                int group10 = Integer.parseInt(String.valueOf(args.get("group10")));
                int group11 = Integer.parseInt(String.valueOf(args.get("group11")));
                int group12 = Integer.parseInt(String.valueOf(args.get("group12")));
                int group13 = Integer.parseInt(String.valueOf(args.get("group13")));
                int group14 = Integer.parseInt(String.valueOf(args.get("group14")));
                int group15 = Integer.parseInt(String.valueOf(args.get("group15")));
                commands.camerapresetset(home, group1, group2, group3, group4, group5, group6, group7, group8, group9, group10, group11, group12, group13, group14, group15);
                return true;
            }

            if(path.matches("^danteTx6Signal/audioSystemQuery$")){
                commands.audiosystemquery();
                return true;
            }

            if(path.matches("^inputChannel/setInputGainLevel$")){
                // inputChannel, micGain and inputLevel are parsed as integers; inputMute is passed
                // as text.
                if(args == null || args.size() < 4) return false;  // inputChannel, micGain, inputLevel, inputMute

                int inputChannel = Integer.parseInt(String.valueOf(args.get("inputChannel")));
                int micGain = Integer.parseInt(String.valueOf(args.get("micGain")));
                int inputLevel = Integer.parseInt(String.valueOf(args.get("inputLevel")));
                String inputMute = String.valueOf(args.get("inputMute"));
                commands.setinputgainlevel(inputChannel, micGain, inputLevel, inputMute);
                return true;
            }

            if(path.matches("^inputChannel/getInputGainLevel$")){
                if(args == null || args.size() < 1) return false;  // inputChannel

                int inputChannel = Integer.parseInt(String.valueOf(args.get("inputChannel")));
                commands.getinputgainlevel(inputChannel);
                return true;
            }

            if(path.matches("^danteTx6Signal/audioSystemSet$")){
                // attenuationLevel and holdTime must parse as integers; the other three values are
                // sent as text.
                if(args == null || args.size() < 5) return false;  // tx6, beamSensitivity, autoAttenuation, attenuationLevel, holdTime

                String tx6 = String.valueOf(args.get("tx6"));
                String beamSensitivity = String.valueOf(args.get("beamSensitivity"));
                String autoAttenuation = String.valueOf(args.get("autoAttenuation"));
                int attenuationLevel = Integer.parseInt(String.valueOf(args.get("attenuationLevel")));
                int holdTime = Integer.parseInt(String.valueOf(args.get("holdTime")));
                commands.audiosystemset(tx6, beamSensitivity, autoAttenuation, attenuationLevel, holdTime);
                return true;
            }

            if(path.matches("^logEnabled/setLogSettings$")){
                // Both log settings are passed as text with no check on their content.
                if(args == null || args.size() < 2) return false;  // enabled, outputDestination

                String enabled = String.valueOf(args.get("enabled"));
                String outputDestination = String.valueOf(args.get("outputDestination"));
                commands.setlogsettings(enabled, outputDestination);
                return true;
            }

            if(path.matches("^logEnabled/getLogSettings$")){
                commands.getlogsettings();
                return true;
            }

            if(path.matches("^deviceMute/deviceMuteSet$")){
                // Sends a device mute command without calling update, so the deviceMute property
                // is not republished by this path.
                if(args == null || args.size() < 1) return false;  // mute

                String mute = String.valueOf(args.get("mute"));
                commands.devicemuteset(mute);
                return true;
            }

            if(path.matches("^ledDimmer/setLedSettings$")){
                // All four LED values are forwarded as text; no colour or dimmer format is
                // checked.
                if(args == null || args.size() < 4) return false;  // dimmer, powerSaveColor, muteColor, unmuteColor

                String dimmer = String.valueOf(args.get("dimmer"));
                String powerSaveColor = String.valueOf(args.get("powerSaveColor"));
                String muteColor = String.valueOf(args.get("muteColor"));
                String unmuteColor = String.valueOf(args.get("unmuteColor"));
                commands.setledsettings(dimmer, powerSaveColor, muteColor, unmuteColor);
                return true;
            }

            if(path.matches("^ledDimmer/getLedSettings$")){
                commands.getledsettings();
                return true;
            }

            if(path.matches("^inputChannel/setInputEq$")){
                // Seventeen entries are required. Like setVoiceLiftEq, this reads filter types
                // only for bands 1 and 4, and all frequency, gain and q values must be integers.
                if(args == null || args.size() < 17) return false;  // inputChannel, inputEqEnable, band1FilterType, band1Frequency, band1Gain, band1QValue, band2Frequency, band2Gain, band2QValue, band3Frequency, band3Gain, band3QValue, band4FilterType, band4Frequency, band4Gain, band4QValue, inputEqMode

                int inputChannel = Integer.parseInt(String.valueOf(args.get("inputChannel")));
                String inputEqEnable = String.valueOf(args.get("inputEqEnable"));
                String band1FilterType = String.valueOf(args.get("band1FilterType"));
                int band1Frequency = Integer.parseInt(String.valueOf(args.get("band1Frequency")));
                int band1Gain = Integer.parseInt(String.valueOf(args.get("band1Gain")));
                int band1QValue = Integer.parseInt(String.valueOf(args.get("band1QValue")));
                int band2Frequency = Integer.parseInt(String.valueOf(args.get("band2Frequency")));
                int band2Gain = Integer.parseInt(String.valueOf(args.get("band2Gain")));
                int band2QValue = Integer.parseInt(String.valueOf(args.get("band2QValue")));
                int band3Frequency = Integer.parseInt(String.valueOf(args.get("band3Frequency")));
                int band3Gain = Integer.parseInt(String.valueOf(args.get("band3Gain")));
                int band3QValue = Integer.parseInt(String.valueOf(args.get("band3QValue")));
                String band4FilterType = String.valueOf(args.get("band4FilterType"));
                int band4Frequency = Integer.parseInt(String.valueOf(args.get("band4Frequency")));
                int band4Gain = Integer.parseInt(String.valueOf(args.get("band4Gain")));
                int band4QValue = Integer.parseInt(String.valueOf(args.get("band4QValue")));
                String inputEqMode = String.valueOf(args.get("inputEqMode"));
                commands.setinputeq(inputChannel, inputEqEnable, band1FilterType, band1Frequency, band1Gain, band1QValue, band2Frequency, band2Gain, band2QValue, band3Frequency, band3Gain, band3QValue, band4FilterType, band4Frequency, band4Gain, band4QValue, inputEqMode);
                return true;
            }

            if(path.matches("^aecEnable/setAecGeneral$")){
                // Only noiseCancelingAttenuation is parsed as an integer; the other five settings
                // are forwarded as text.
                if(args == null || args.size() < 6) return false;  // aecEnable, aecReference, noiseCancelingAttenuation, nonlinearProcessingEnable, nonlinearProcessingSensitivity, ncEnable

                String aecEnable = String.valueOf(args.get("aecEnable"));
                String aecReference = String.valueOf(args.get("aecReference"));
                int noiseCancelingAttenuation = Integer.parseInt(String.valueOf(args.get("noiseCancelingAttenuation")));
                String nonlinearProcessingEnable = String.valueOf(args.get("nonlinearProcessingEnable"));
                String nonlinearProcessingSensitivity = String.valueOf(args.get("nonlinearProcessingSensitivity"));
                String ncEnable = String.valueOf(args.get("ncEnable"));
                commands.setaecgeneral(aecEnable, aecReference, noiseCancelingAttenuation, nonlinearProcessingEnable, nonlinearProcessingSensitivity, ncEnable);
                return true;
            }

            if(path.matches("^deviceId/deviceIdQuery$")){
                commands.deviceidquery();
                return true;
            }

            if(path.matches("^deviceId/deviceIdSet$")){
                if(args == null || args.size() < 1) return false;  // deviceId

                String deviceId = String.valueOf(args.get("deviceId"));
                commands.deviceidset(deviceId);
                return true;
            }

            if(path.matches("^agcEnable/setAgc$")){
                // agcTarget must parse as an integer; agcEnable is passed as text.
                if(args == null || args.size() < 2) return false;  // agcEnable, agcTarget

                String agcEnable = String.valueOf(args.get("agcEnable"));
                int agcTarget = Integer.parseInt(String.valueOf(args.get("agcTarget")));
                commands.setagc(agcEnable, agcTarget);
                return true;
            }

            if(path.matches("^agcEnable/getAgc$")){
                commands.getagc();
                return true;
            }

            if(path.matches("^inputChannel/getInputEq$")){
                // This path checks for the specific key instead of counting entries, and the value
                // must then fall within 0 through 6.
                if(args == null || args.get("inputChannel") == null) return false;

                int inputChannel = Integer.parseInt(String.valueOf(args.get("inputChannel")));
                if(inputChannel < 0 || inputChannel > 6) return false;
                commands.getinputeq(inputChannel);
                return true;
            }

            if(path.matches("^outputChannel/getOutputChannelSettings$")){
                // Requires the outputChannel key, and the value must be 0 or 1, the same range the
                // set paths use for outputs.
                if(args == null || args.get("outputChannel") == null) return false;

                int outputChannel = Integer.parseInt(String.valueOf(args.get("outputChannel")));
                if(outputChannel < 0 || outputChannel > 1) return false;
                commands.getoutputchannelsettings(outputChannel);
                return true;
            }

            if(path.matches("^cameraDeviceEnabled/getCameraDevice$")){
                commands.getcameradevice();
                return true;
            }

            if(path.matches("^network/setNetwork$")){
                // Each of the five network keys must be present and non-null. The values are then
                // sent as their text form, without parsing.
                if(args == null || args.get("multicastAddress") == null || args.get("ntpServerAddress") == null
                        || args.get("timeZone") == null || args.get("daylightSavingStart") == null || args.get("daylightSavingEnd") == null) return false;

                commands.setnetwork(String.valueOf(args.get("multicastAddress")), String.valueOf(args.get("ntpServerAddress")),
                        String.valueOf(args.get("timeZone")), String.valueOf(args.get("daylightSavingStart")), String.valueOf(args.get("daylightSavingEnd")));
                return true;
            }

            if(path.matches("^data/fileTransfer$")){
                // instanceof also rejects a null or missing data entry, so only an actual byte
                // array goes on to the length check.
                if(args == null || args.get("kind") == null || args.get("continueSelect") == null || args.get("fileOffset") == null
                        || !(args.get("data") instanceof byte[])) return false;
                byte[] dataBlob = (byte[]) args.get("data");
                // A block must hold between 1 and 1024 bytes: an empty array or a 1025-byte array
                // returns false before anything is sent.
                if(dataBlob.length < 1 || dataBlob.length > 1024) return false;
                // The facade takes continueSelect before kind, the reverse of the order in which
                // the keys are checked; offsets are passed as text.
                commands.filetransfer(String.valueOf(args.get("continueSelect")), String.valueOf(args.get("kind")),
                        String.valueOf(args.get("fileOffset")), dataBlob);
                return true;
            }

            if(path.matches("^data/fileTransfer$")){
                if(args == null || args.get("kind") == null || args.get("continueSelect") == null ||
                        args.get("fileOffset") == null || !(args.get("data") instanceof byte[])) return false;

                byte[] dataBlob = (byte[]) args.get("data");
                if(dataBlob.length < 1 || dataBlob.length > 1024) return false;

                commands.filetransfer(String.valueOf(args.get("continueSelect")), String.valueOf(args.get("kind")),
                        String.valueOf(args.get("fileOffset")), dataBlob);
                return true;
            }

            if(path.matches("^data/cancelFileTransfer$")){
                // Cancelling needs only continueSelect and kind; no data or offset is read.
                if(args == null || args.get("continueSelect") == null || args.get("kind") == null) return false;
                commands.cancelFileTransfer(String.valueOf(args.get("continueSelect")), String.valueOf(args.get("kind")));
                return true;
            }

            if(path.matches("^data/export$")){
                // Export and import both need only a non-null kind, which is passed as text.
                if(args == null || args.get("kind") == null) return false;
                commands.exportData(String.valueOf(args.get("kind")));
                return true;
            }

            if(path.matches("^data/import$")){
                if(args == null || args.get("kind") == null) return false;
                commands.importData(String.valueOf(args.get("kind")));
                return true;
            }

            if(path.matches("^identifyDevice$")){
                // Identify and reboot ignore args completely and always return true once the
                // facade call returns.
                commands.identify();
                return true;
            }

            if(path.matches("^rebootDevice$")){
                commands.reboot();
                return true;
            }

            if(path.matches("^factorySettings/reset$")){
                // Rejects the call when resetItem is present and its text is not "0". An Integer 0
                // passes because its text is "0", while "1" returns false. A null or absent
                // resetItem also passes.
                if(args != null && args.get("resetItem") != null && !"0".equals(String.valueOf(args.get("resetItem")))) return false;
                // Passes the raw resetItem object, not its text, and passes null when args itself
                // is null.
                commands.factorysettings(args == null ? null : args.get("resetItem"));
                return true;
            }

            if(path.matches("^preset/callPreset$")){
                if(args == null || args.get("bank") == null) return false;
                // Bank numbers use the same 1 through 16 range as presetBankName. The action is
                // chosen by the literal string handed to the shared preset method.
                int bank = Integer.parseInt(String.valueOf(args.get("bank")));
                if(bank < 1 || bank > 16) return false;
                commands.preset("call_preset", bank);
                return true;
            }

            if(path.matches("^preset/savePreset$")){
                if(args == null || args.get("bank") == null) return false;
                int bank = Integer.parseInt(String.valueOf(args.get("bank")));
                if(bank < 1 || bank > 16) return false;
                commands.preset("save_preset", bank);
                return true;
            }

            if(path.matches("^network/setNetwork$")){
                if(args == null || args.get("multicastAddress") == null || args.get("ntpServerAddress") == null
                        || args.get("timeZone") == null || args.get("daylightSavingStart") == null || args.get("daylightSavingEnd") == null) return false;
                commands.setnetwork(String.valueOf(args.get("multicastAddress")), String.valueOf(args.get("ntpServerAddress")),
                        String.valueOf(args.get("timeZone")), String.valueOf(args.get("daylightSavingStart")), String.valueOf(args.get("daylightSavingEnd")));
                return true;
            }

            if(path.matches("^data/fileTransfer$")){
                if(args == null || args.get("kind") == null || args.get("continueSelect") == null || args.get("fileOffset") == null
                        || !(args.get("data") instanceof byte[])) return false;
                commands.filetransfer(String.valueOf(args.get("continueSelect")), String.valueOf(args.get("kind")),
                        String.valueOf(args.get("fileOffset")), (byte[]) args.get("data"));
                return true;
            }

        } catch (Exception e) {
            log.error("There was a problem running the command: {}", e);
            return false;
        }
        return false;
    }

    // Bridges text receipts into the byte path so both receive forms reach the same handler; a
    // null value is ignored.
    @Receive
    public void handleReceive(String value) {
        if (value != null) {
            // getBytes() with no argument encodes the text with the platform default charset.
            handleReceive(value.getBytes());
        }
    }

    @Receive
    public void handleReceive(byte[] value) {
        if (value != null) {
            // The byte count passed alongside the array is always its full length, because the
            // whole array is handed over.
            connectionHandler.handleReceive(value.length, value);
        }
    }

    @Connect
    public void onConnect() {
        // Marks the driver online as soon as the transport reports a connection, without any
        // exchange with the device first.
        online(true);
    }

    @Disconnect
    public void onDisconnect() {
        online(false);
    }

    // Runs on the framework timeline configured by this annotation. Each run sends only the
    // device-mute query.
    @Timeline(timeout=5)
    public void poll() {
        log.info("Polling.........");
        try {
            commands.querydevicemute();
        } catch (Exception e) {
            // Catching here keeps a failed query, including the case where commands is null, from
            // propagating out of the timeline callback; only the message is logged.
            log.error("Error in polling..." + e.getLocalizedMessage());
        }
    }

    @Override
    public void stop() {
        // The framework's own stop runs first, and then the socket held by connectionHandler is
        // disconnected, even when the constructor never opened one.
        super.stop();
        connectionHandler.disconnect();
    }
}
