/*
 * Builds device command lines and sends them through one shared ConnectionHandler. Most public
 * methods create a fresh command object from the commands package on every call, give it that same
 * handler and pass their arguments unchanged to its run method, so this class keeps no state
 * between calls. The methods after sendAscii write their own lines instead: each checks its
 * arguments against fixed ranges or patterns and returns without sending anything when a check
 * fails. Those lines are encoded as US-ASCII and closed with the delimiter, except filetransfer,
 * which assembles a binary frame by hand. Every method returns void, so none hands a device reply
 * back to its caller.
 */
package com.normetix.normetix.indexed;

import com.normetix.normetix.indexed.commands.AudiosystemqueryCommand;
import com.normetix.normetix.indexed.commands.AudiosystemsetCommand;
import com.normetix.normetix.indexed.commands.CameracontroltimequeryCommand;
import com.normetix.normetix.indexed.commands.CameracontroltimesetCommand;
import com.normetix.normetix.indexed.commands.CameradevicesetCommand;
import com.normetix.normetix.indexed.commands.CamerapresetqueryCommand;
import com.normetix.normetix.indexed.commands.CamerapresetsetCommand;
import com.normetix.normetix.indexed.commands.DeviceidqueryCommand;
import com.normetix.normetix.indexed.commands.DeviceidsetCommand;
import com.normetix.normetix.indexed.commands.DeviceinterlockqueryCommand;
import com.normetix.normetix.indexed.commands.DeviceinterlocksetCommand;
import com.normetix.normetix.indexed.commands.DevicemutesetCommand;
import com.normetix.normetix.indexed.commands.ExternalcontrolqueryCommand;
import com.normetix.normetix.indexed.commands.ExternalcontrolsetCommand;
import com.normetix.normetix.indexed.commands.GetagcCommand;
import com.normetix.normetix.indexed.commands.GetdantenetworksettingsCommand;
import com.normetix.normetix.indexed.commands.GetinputchannelsettingsCommand;
import com.normetix.normetix.indexed.commands.GetinputgainlevelCommand;
import com.normetix.normetix.indexed.commands.GetledsettingsCommand;
import com.normetix.normetix.indexed.commands.GetlogsettingsCommand;
import com.normetix.normetix.indexed.commands.GetvoiceliftchannelsettingsCommand;
import com.normetix.normetix.indexed.commands.GetvoicelifteqCommand;
import com.normetix.normetix.indexed.commands.QuerybootuppresetbankCommand;
import com.normetix.normetix.indexed.commands.Querydantetx5signalCommand;
import com.normetix.normetix.indexed.commands.QuerydeviceidCommand;
import com.normetix.normetix.indexed.commands.QuerydevicemuteCommand;
import com.normetix.normetix.indexed.commands.QueryfirmwareversionCommand;
import com.normetix.normetix.indexed.commands.QuerygainsharemodeCommand;
import com.normetix.normetix.indexed.commands.QuerygainshareweightCommand;
import com.normetix.normetix.indexed.commands.QueryheadercolorCommand;
import com.normetix.normetix.indexed.commands.QueryinputchannellevelCommand;
import com.normetix.normetix.indexed.commands.QueryinputchannelmuteCommand;
import com.normetix.normetix.indexed.commands.QuerylevelmeternotificationintervalCommand;
import com.normetix.normetix.indexed.commands.QueryoutputchannellevelCommand;
import com.normetix.normetix.indexed.commands.QueryoutputchannelmuteCommand;
import com.normetix.normetix.indexed.commands.QueryoutputlevelCommand;
import com.normetix.normetix.indexed.commands.QueryoutputmuteCommand;
import com.normetix.normetix.indexed.commands.QuerypermissiondevicenameCommand;
import com.normetix.normetix.indexed.commands.QuerypresetbanknameCommand;
import com.normetix.normetix.indexed.commands.QuerypresetbanknumberCommand;
import com.normetix.normetix.indexed.commands.QuerytalkerpositionnotificationintervalCommand;
import com.normetix.normetix.indexed.commands.QueryvoiceliftprocessinglevelCommand;
import com.normetix.normetix.indexed.commands.SetaecgeneralCommand;
import com.normetix.normetix.indexed.commands.SetagcCommand;
import com.normetix.normetix.indexed.commands.SetbootuppresetbankCommand;
import com.normetix.normetix.indexed.commands.SetcameracontrolpausedCommand;
import com.normetix.normetix.indexed.commands.SetdantenetworkCommand;
import com.normetix.normetix.indexed.commands.Setdantetx5signalCommand;
import com.normetix.normetix.indexed.commands.SetdevicedatetimeCommand;
import com.normetix.normetix.indexed.commands.SetdeviceidCommand;
import com.normetix.normetix.indexed.commands.SetdeviceidformatCommand;
import com.normetix.normetix.indexed.commands.SetdevicemuteCommand;
import com.normetix.normetix.indexed.commands.SetgainsharemodeCommand;
import com.normetix.normetix.indexed.commands.SetgainshareweightCommand;
import com.normetix.normetix.indexed.commands.SetheadercolorCommand;
import com.normetix.normetix.indexed.commands.SetinputchannellevelCommand;
import com.normetix.normetix.indexed.commands.SetinputchannelmuteCommand;
import com.normetix.normetix.indexed.commands.SetinputchannelsettingsCommand;
import com.normetix.normetix.indexed.commands.SetinputeqCommand;
import com.normetix.normetix.indexed.commands.SetinputgainlevelCommand;
import com.normetix.normetix.indexed.commands.SetledsettingsCommand;
import com.normetix.normetix.indexed.commands.SetlevelmeternotificationintervalCommand;
import com.normetix.normetix.indexed.commands.SetlogsettingsCommand;
import com.normetix.normetix.indexed.commands.SetoutputchannellevelCommand;
import com.normetix.normetix.indexed.commands.SetoutputchannelmuteCommand;
import com.normetix.normetix.indexed.commands.SetoutputchannelsettingsCommand;
import com.normetix.normetix.indexed.commands.SetoutputlevelCommand;
import com.normetix.normetix.indexed.commands.SetoutputmuteCommand;
import com.normetix.normetix.indexed.commands.SetpermissiondevicenameCommand;
import com.normetix.normetix.indexed.commands.SetpowersavemodeCommand;
import com.normetix.normetix.indexed.commands.SetpresetbanknameCommand;
import com.normetix.normetix.indexed.commands.SettalkerpositionnotificationintervalCommand;
import com.normetix.normetix.indexed.commands.SetvadenabledCommand;
import com.normetix.normetix.indexed.commands.SetvoicelifteqCommand;
import com.normetix.normetix.indexed.commands.SetvoiceliftprocessinglevelCommand;
import com.normetix.normetix.indexed.network.ConnectionHandler;
import com.normetix.normetix.indexed.utils.ITGByteBuffer;

import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance can serve any number of calls, because the only thing shared between calls is the
 * handler fixed at construction; command objects are built per call and dropped after run returns.
 */
public class NormetixCommands {
    private final ITGByteBuffer _buffer = new ITGByteBuffer();
    private final static Logger log = LoggerFactory.getLogger(NormetixCommands.class);
    /**
     * Every command object and every direct send uses this handler, so all traffic from one
     * instance goes to a single connection.
     */
    private final ConnectionHandler connectionHandler;
    /**
     * prefix and suffix wrap every line that sendAscii sends, so changing them alters all of those
     * commands at once; the delegated command classes build their own lines and do not read these
     * fields.
     */
    private final String prefix="";
    private final String suffix="";
    /**
     * Ends each ASCII line built in this class. filetransfer writes its terminator byte directly
     * and does not read this field, so changing it leaves binary frames unaffected.
     */
    private final String delimiter="\r";

    /**
     * The handler is stored without a null check; with a null handler, the direct senders in this
     * class throw NullPointerException when they call sendCommand.
     */
    public NormetixCommands(ConnectionHandler pConnectionHandler){
        connectionHandler=pConnectionHandler;
    }


        /**
         * Each call builds a new command object and runs it once with the channel index; no range
         * check happens here, so any bounds are left to the command class.
         */
        public void queryinputchannellevel(int inputChannel) {
            new QueryinputchannellevelCommand(connectionHandler).run(inputChannel);
        }


        /**
         * Same delegation as the query: channel and level go to the command's run method in that
         * order, with no range check in this class.
         */
        public void setinputchannellevel(int inputChannel, int level) {
            new SetinputchannellevelCommand(connectionHandler).run(inputChannel, level);
        }


        public void queryinputchannelmute(int inputChannel) {
            new QueryinputchannelmuteCommand(connectionHandler).run(inputChannel);
        }


        /**
         * The mute value is a String forwarded as given, so this class neither normalises nor
         * checks its spelling.
         */
        public void setinputchannelmute(int inputChannel, String mute) {
            new SetinputchannelmuteCommand(connectionHandler).run(inputChannel, mute);
        }


        public void querygainshareweight(int inputChannel) {
            new QuerygainshareweightCommand(connectionHandler).run(inputChannel);
        }


        public void setgainshareweight(int inputChannel, int gainShareWeight) {
            new SetgainshareweightCommand(connectionHandler).run(inputChannel, gainShareWeight);
        }


        /**
         * Gain, level and mute for one channel go to the device in a single command rather than
         * through the separate level and mute setters above.
         */
        public void setinputgainlevel(int inputChannel, int micGain, int inputLevel, String inputMute) {
            new SetinputgainlevelCommand(connectionHandler).run(inputChannel, micGain, inputLevel, inputMute);
        }


        public void getinputgainlevel(int inputChannel) {
            new GetinputgainlevelCommand(connectionHandler).run(inputChannel);
        }


        /**
         * The seven String settings are passed positionally, so a caller that swaps two of them,
         * such as name and color, gets no error from this class.
         */
        public void setinputchannelsettings(int inputChannel, String inputSource, String phantomPower, String lowCut, String aecChannelEnable, String smartMixEnable, String inputChannelName, String inputChannelColor) {
            new SetinputchannelsettingsCommand(connectionHandler).run(inputChannel, inputSource, phantomPower, lowCut, aecChannelEnable, smartMixEnable, inputChannelName, inputChannelColor);
        }


        public void getinputchannelsettings(int inputChannel) {
            new GetinputchannelsettingsCommand(connectionHandler).run(inputChannel);
        }


        /**
         * Only bands 1 and 4 take a filter type; bands 2 and 3 take frequency, gain and Q alone.
         * All seventeen values pass to run in the same order as the parameters.
         */
        public void setinputeq(int inputChannel, String inputEqEnable, String band1FilterType, int band1Frequency, int band1Gain, int band1QValue, int band2Frequency, int band2Gain, int band2QValue, int band3Frequency, int band3Gain, int band3QValue, String band4FilterType, int band4Frequency, int band4Gain, int band4QValue, String inputEqMode) {
            new SetinputeqCommand(connectionHandler).run(inputChannel, inputEqEnable, band1FilterType, band1Frequency, band1Gain, band1QValue, band2Frequency, band2Gain, band2QValue, band3Frequency, band3Gain, band3QValue, band4FilterType, band4Frequency, band4Gain, band4QValue, inputEqMode);
        }


        /**
         * These output methods take an int channel, while queryoutputlevel and the methods after
         * it take a String channel; the two sets use different command classes.
         */
        public void queryoutputchannellevel(int outputChannel) {
            new QueryoutputchannellevelCommand(connectionHandler).run(outputChannel);
        }


        public void setoutputchannellevel(int outputChannel, int level) {
            new SetoutputchannellevelCommand(connectionHandler).run(outputChannel, level);
        }


        public void queryoutputchannelmute(int outputChannel) {
            new QueryoutputchannelmuteCommand(connectionHandler).run(outputChannel);
        }


        public void setoutputchannelmute(int outputChannel, String mute) {
            new SetoutputchannelmuteCommand(connectionHandler).run(outputChannel, mute);
        }


        /**
         * The output channel is a String here and is forwarded unchanged, so any format it must
         * have is enforced, if at all, by the command class.
         */
        public void queryoutputlevel(String outputChannel) {
            new QueryoutputlevelCommand(connectionHandler).run(outputChannel);
        }


        public void setoutputlevel(String outputChannel, int level) {
            new SetoutputlevelCommand(connectionHandler).run(outputChannel, level);
        }


        public void queryoutputmute(String outputChannel) {
            new QueryoutputmuteCommand(connectionHandler).run(outputChannel);
        }


        public void setoutputmute(String outputChannel, String mute) {
            new SetoutputmuteCommand(connectionHandler).run(outputChannel, mute);
        }


        /**
         * Unity and name go to the device in one command for the given String channel.
         */
        public void setoutputchannelsettings(String outputChannel, String unity, String name) {
            new SetoutputchannelsettingsCommand(connectionHandler).run(outputChannel, unity, name);
        }


        /**
         * Takes no argument; the command object is created with only the handler.
         */
        public void querydevicemute() {
            new QuerydevicemuteCommand(connectionHandler).run();
        }


        /**
         * setdevicemute and devicemuteset take the same single String but use separate command
         * classes, so they are not interchangeable even though their signatures match.
         */
        public void setdevicemute(String mute) {
            new SetdevicemuteCommand(connectionHandler).run(mute);
        }


        public void devicemuteset(String mute) {
            new DevicemutesetCommand(connectionHandler).run(mute);
        }


        public void setvadenabled(String vadEnabled) {
            new SetvadenabledCommand(connectionHandler).run(vadEnabled);
        }


        public void querydeviceid() {
            new QuerydeviceidCommand(connectionHandler).run();
        }


        /**
         * As with the mute pair, setdeviceid and deviceidset take the same String and delegate to
         * different command classes.
         */
        public void setdeviceid(String deviceId) {
            new SetdeviceidCommand(connectionHandler).run(deviceId);
        }


        public void deviceidset(String deviceId) {
            new DeviceidsetCommand(connectionHandler).run(deviceId);
        }


        /**
         * Pairs with deviceidset in the same way querydeviceid pairs with setdeviceid.
         */
        public void deviceidquery() {
            new DeviceidqueryCommand(connectionHandler).run();
        }


        /**
         * Five settings are Strings and only the noise canceling attenuation is an int; all six
         * pass positionally to the command.
         */
        public void setaecgeneral(String aecEnable, String aecReference, int noiseCancelingAttenuation, String nonlinearProcessingEnable, String nonlinearProcessingSensitivity, String ncEnable) {
            new SetaecgeneralCommand(connectionHandler).run(aecEnable, aecReference, noiseCancelingAttenuation, nonlinearProcessingEnable, nonlinearProcessingSensitivity, ncEnable);
        }


        /**
         * Enable flag and target travel together, so the target cannot be changed on its own
         * through this method.
         */
        public void setagc(String agcEnable, int agcTarget) {
            new SetagcCommand(connectionHandler).run(agcEnable, agcTarget);
        }


        public void getagc() {
            new GetagcCommand(connectionHandler).run();
        }


        public void querygainsharemode() {
            new QuerygainsharemodeCommand(connectionHandler).run();
        }


        public void setgainsharemode(String gainshareMode) {
            new SetgainsharemodeCommand(connectionHandler).run(gainshareMode);
        }


        public void queryvoiceliftprocessinglevel() {
            new QueryvoiceliftprocessinglevelCommand(connectionHandler).run();
        }


        /**
         * The level is an int forwarded without a bounds check in this class.
         */
        public void setvoiceliftprocessinglevel(int voiceliftProcessingLevel) {
            new SetvoiceliftprocessinglevelCommand(connectionHandler).run(voiceliftProcessingLevel);
        }


        public void getvoiceliftchannelsettings() {
            new GetvoiceliftchannelsettingsCommand(connectionHandler).run();
        }


        /**
         * Has the same band layout as setinputeq, type only on bands 1 and 4, but applies to no
         * channel and so has no channel argument.
         */
        public void setvoicelifteq(String eqEnabled, String filterType1, int frequency1, int gain1, int q1, int frequency2, int gain2, int q2, int frequency3, int gain3, int q3, String filterType4, int frequency4, int gain4, int q4, String eqMode) {
            new SetvoicelifteqCommand(connectionHandler).run(eqEnabled, filterType1, frequency1, gain1, q1, frequency2, gain2, q2, frequency3, gain3, q3, filterType4, frequency4, gain4, q4, eqMode);
        }


        public void getvoicelifteq() {
            new GetvoicelifteqCommand(connectionHandler).run();
        }


        public void querypermissiondevicename() {
            new QuerypermissiondevicenameCommand(connectionHandler).run();
        }


        public void setpermissiondevicename(String deviceName) {
            new SetpermissiondevicenameCommand(connectionHandler).run(deviceName);
        }


        /**
         * Six named fields plus one remainingParameters String are forwarded; whatever that last
         * string holds reaches the command class unchanged.
         */
        public void setdantenetwork(String mode, String latency, String primaryIpMode, String primaryIpAddress, String primarySubnetMask, String primaryGatewayAddress, String remainingParameters) {
            new SetdantenetworkCommand(connectionHandler).run(mode, latency, primaryIpMode, primaryIpAddress, primarySubnetMask, primaryGatewayAddress, remainingParameters);
        }


        public void getdantenetworksettings() {
            new GetdantenetworksettingsCommand(connectionHandler).run();
        }


        public void queryfirmwareversion() {
            new QueryfirmwareversionCommand(connectionHandler).run();
        }


        public void queryheadercolor() {
            new QueryheadercolorCommand(connectionHandler).run();
        }


        public void setheadercolor(String headerColor) {
            new SetheadercolorCommand(connectionHandler).run(headerColor);
        }


        /**
         * Both log settings are Strings passed as given.
         */
        public void setlogsettings(String enabled, String outputDestination) {
            new SetlogsettingsCommand(connectionHandler).run(enabled, outputDestination);
        }


        public void getlogsettings() {
            new GetlogsettingsCommand(connectionHandler).run();
        }


        /**
         * Four LED values go in one call, so changing one color means supplying the other three as
         * well.
         */
        public void setledsettings(String dimmer, String powerSaveColor, String muteColor, String unmuteColor) {
            new SetledsettingsCommand(connectionHandler).run(dimmer, powerSaveColor, muteColor, unmuteColor);
        }


        public void getledsettings() {
            new GetledsettingsCommand(connectionHandler).run();
        }


        public void querypresetbankname() {
            new QuerypresetbanknameCommand(connectionHandler).run();
        }


        /**
         * Unlike preset further down, this method does not limit bankNumber to 1 through 16 before
         * delegating.
         */
        public void setpresetbankname(int bankNumber, String name) {
            new SetpresetbanknameCommand(connectionHandler).run(bankNumber, name);
        }


        public void querybootuppresetbank() {
            new QuerybootuppresetbankCommand(connectionHandler).run();
        }


        /**
         * bankNumber is forwarded without the 1 to 16 check that preset applies.
         */
        public void setbootuppresetbank(int bankNumber) {
            new SetbootuppresetbankCommand(connectionHandler).run(bankNumber);
        }


        public void querylevelmeternotificationinterval() {
            new QuerylevelmeternotificationintervalCommand(connectionHandler).run();
        }


        /**
         * The interval is an int forwarded as given; zero or negative values are not rejected
         * here.
         */
        public void setlevelmeternotificationinterval(int interval) {
            new SetlevelmeternotificationintervalCommand(connectionHandler).run(interval);
        }


        public void querytalkerpositionnotificationinterval() {
            new QuerytalkerpositionnotificationintervalCommand(connectionHandler).run();
        }


        public void settalkerpositionnotificationinterval(int interval) {
            new SettalkerpositionnotificationintervalCommand(connectionHandler).run(interval);
        }


        /**
         * The timestamp String is not pattern-checked here, unlike the daylight saving values in
         * setnetwork.
         */
        public void setdevicedatetime(String timestamp) {
            new SetdevicedatetimeCommand(connectionHandler).run(timestamp);
        }


        public void querypresetbanknumber() {
            new QuerypresetbanknumberCommand(connectionHandler).run();
        }


        /**
         * Five external control values pass positionally in one command.
         */
        public void externalcontrolset(String remotePowerSave, String remoteMute, String remotePresetRecallLink, String gpiPort1, String gpiPort2) {
            new ExternalcontrolsetCommand(connectionHandler).run(remotePowerSave, remoteMute, remotePresetRecallLink, gpiPort1, gpiPort2);
        }


        public void externalcontrolquery() {
            new ExternalcontrolqueryCommand(connectionHandler).run();
        }


        /**
         * Three interlock Strings and an int group id go to one command in parameter order.
         */
        public void deviceinterlockset(String powerInterlock, String muteInterlock, String presetInterlock, int groupId) {
            new DeviceinterlocksetCommand(connectionHandler).run(powerInterlock, muteInterlock, presetInterlock, groupId);
        }


        public void deviceinterlockquery() {
            new DeviceinterlockqueryCommand(connectionHandler).run();
        }


        /**
         * Sensitivity and attenuation settings travel together, with the level and hold time as
         * ints.
         */
        public void audiosystemset(String tx6, String beamSensitivity, String autoAttenuation, int attenuationLevel, int holdTime) {
            new AudiosystemsetCommand(connectionHandler).run(tx6, beamSensitivity, autoAttenuation, attenuationLevel, holdTime);
        }


        public void audiosystemquery() {
            new AudiosystemqueryCommand(connectionHandler).run();
        }


        public void setpowersavemode(String mode) {
            new SetpowersavemodeCommand(connectionHandler).run(mode);
        }


        public void querydantetx5signal() {
            new Querydantetx5signalCommand(connectionHandler).run();
        }


        public void setdantetx5signal(String tx5) {
            new Setdantetx5signalCommand(connectionHandler).run(tx5);
        }


        /**
         * The camera address and port are forwarded unchecked; only setnetwork in this class
         * validates dotted addresses.
         */
        public void cameradeviceset(int deviceNo, String enabled, String ipAddress, int port, String protocol) {
            new CameradevicesetCommand(connectionHandler).run(deviceNo, enabled, ipAddress, port, protocol);
        }


        /**
         * The home value is followed by fifteen group ints in fixed order; a caller must supply
         * all of them on each call.
         */
        public void camerapresetset(String home, int group1, int group2, int group3, int group4, int group5, int group6, int group7, int group8, int group9, int group10, int group11, int group12, int group13, int group14, int group15) {
            new CamerapresetsetCommand(connectionHandler).run(home, group1, group2, group3, group4, group5, group6, group7, group8, group9, group10, group11, group12, group13, group14, group15);
        }


        public void camerapresetquery() {
            new CamerapresetqueryCommand(connectionHandler).run();
        }


        /**
         * Recall time, go-home flag and go-home time are sent together.
         */
        public void cameracontroltimeset(int recallTime, String goHomeEnabled, int goHomeTime) {
            new CameracontroltimesetCommand(connectionHandler).run(recallTime, goHomeEnabled, goHomeTime);
        }


        public void cameracontroltimequery() {
            new CameracontroltimequeryCommand(connectionHandler).run();
        }


        /**
         * The stop String is forwarded unchanged.
         */
        public void setcameracontrolpaused(String stop) {
            new SetcameracontrolpausedCommand(connectionHandler).run(stop);
        }


        /**
         * The format String is forwarded unchanged.
         */
        public void setdeviceidformat(String format) {
            new SetdeviceidformatCommand(connectionHandler).run(format);
        }

    /**
     * String.getBytes with a Charset never throws for unmappable text; characters outside US-ASCII
     * are replaced by the charset's replacement byte, so a non-ASCII name is sent altered rather
     * than refused.
     */
    private void sendAscii(String command) {
        connectionHandler.sendCommand(command.getBytes(Charset.forName("US-ASCII")));
    }

    /**
     * Only channels 0 through 6 are sent; a 7 or a negative value makes the method return with
     * nothing sent and no error.
     */
    public void getinputeq(int channel) {
        if (channel < 0 || channel > 6) {
            return;
        }
        // For channel 3 this sends the text "g_input_eq O 0000 00 NC 3" between prefix and suffix,
        // followed by the delimiter.
        sendAscii(prefix + "g_input_eq O 0000 00 NC " + channel + suffix + delimiter);
    }

    /**
     * Accepts only channel 0 or 1; anything else is dropped without sending.
     */
    public void getoutputchannelsettings(int channel) {
        if (channel < 0 || channel > 1) {
            return;
        }
        sendAscii(prefix + "g_output_channel_settings O 0000 00 NC " + channel + suffix + delimiter);
    }

    /**
     * The line has no channel or argument after NC, so there is no space before the suffix.
     */
    public void getcameradevice() {
        sendAscii(prefix + "g_camera_device O 0000 00 NC" + suffix + delimiter);
    }

    /**
     * Sends a fixed line with no arguments; like reboot below, the device reply, if any, is not
     * read here.
     */
    public void identify() {
        sendAscii(prefix + "identify S 0000 00 NC" + suffix + delimiter);
    }

    /**
     * Sends the line at once with no confirmation step in this class.
     */
    public void reboot() {
        sendAscii(prefix + "reboot S 0000 00 NC" + suffix + delimiter);
    }

    /**
     * A null resetItem sends the line with no argument; otherwise only a value whose
     * String.valueOf is "0" sends the line with a trailing 0, so Integer 0 and "0" both qualify,
     * while any other value sends nothing.
     */
    public void factorysettings(Object resetItem) {
        if (resetItem == null) {
            sendAscii(prefix + "factory_settings S 0000 00 NC" + suffix + delimiter);
            return;
        }
        // String.valueOf lets this accept the argument as any Object, for example the Integer 0 or
        // the String "0".
        if ("0".equals(String.valueOf(resetItem))) {
            sendAscii(prefix + "factory_settings S 0000 00 NC 0" + suffix + delimiter);
        }
    }

    /**
     * Both checks must pass before anything is sent; for example preset("call_preset", 4) sends
     * "call_preset S 0000 00 NC 4", whereas bank 17 or bank 0 sends nothing.
     */
    public void preset(String command, int bank) {
        if (bank < 1 || bank > 16) {
            return;
        }
        // The command name is spliced directly into the line, so this check keeps it to one of the
        // two accepted words.
        if (!"call_preset".equals(command) && !"save_preset".equals(command)) {
            return;
        }
        sendAscii(prefix + command + " S 0000 00 NC " + bank + suffix + delimiter);
    }

    /**
     * Checks run in order: nulls, then time zone and both daylight saving values, then both
     * addresses; the first failure returns with nothing sent, and every other field of the line is
     * fixed text written below.
     */
    public void setnetwork(String multicastAddress, String ntpServerAddress, String timeZone, String daylightSavingStart, String daylightSavingEnd) {
        if (multicastAddress == null || ntpServerAddress == null || timeZone == null || daylightSavingStart == null || daylightSavingEnd == null) {
            return;
        }
        // The time zone must be a sign, an hour 00 to 14 and minutes 00 or 30, so "+0530" passes
        // and "+1530" fails; each daylight saving value is eight digits read as month, day, hour
        // and minute.
        if (!timeZone.matches("[+-](?:0[0-9]|1[0-4])(?:00|30)")
                || !daylightSavingStart.matches("(?:0[1-9]|1[0-2])(?:0[1-9]|[12][0-9]|3[01])(?:[01][0-9]|2[0-3])[0-5][0-9]")
                || !daylightSavingEnd.matches("(?:0[1-9]|1[0-2])(?:0[1-9]|[12][0-9]|3[01])(?:[01][0-9]|2[0-3])[0-5][0-9]")) {
            return;
        }
        // Both addresses get the same check, and either one failing stops the whole command.
        String[] addresses = new String[] { multicastAddress, ntpServerAddress };
        for (String address : addresses) {
            if (!address.matches("(?:[0-9]{1,3}\\.){3}[0-9]{1,3}")) {
                return;
            }
            String[] octets = address.split("\\.");
            for (String octet : octets) {
                // Integer.parseInt cannot fail here because the pattern guarantees one to three
                // digits; "010" parses as 10, so leading zeros are accepted.
                if (Integer.parseInt(octet) > 255) {
                    return;
                }
            }
        }
        // Only the multicast address, NTP server address, time zone and two daylight saving values
        // come from the arguments; the rest of the comma list is literal and sent the same on
        // every call.
        sendAscii(prefix + "s_network S 0000 00 NC 1,192.168.033.102,255.255.000.000,,1,17300,1,1,"
                + multicastAddress + ",17000,0,,,,0," + ntpServerAddress + ",123," + timeZone + ",0,"
                + daylightSavingStart + "," + daylightSavingEnd + ",1" + suffix + delimiter);
    }

    /**
     * kind must be p1 through p16 or log, so "p0", "p17" and "p01" are all refused; this check
     * runs before the continueSelect check.
     */
    public void cancelFileTransfer(String continueSelect, String kind) {
        if (kind == null || !kind.matches("(?:p(?:[1-9]|1[0-6])|log)")) {
            return;
        }
        // continueSelect takes the slot that other commands fill with a fixed NC, and only NC, CS,
        // CM or CE are allowed.
        if (!"NC".equals(continueSelect) && !"CS".equals(continueSelect) && !"CM".equals(continueSelect)
                && !"CE".equals(continueSelect)) {
            return;
        }
        // For continueSelect "CE" and kind "log" this sends "file_transfer_cancel S 0000 00 CE
        // log".
        sendAscii(prefix + "file_transfer_cancel S 0000 00 " + continueSelect + " " + kind + suffix + delimiter);
    }

    /**
     * Uses the same kind rule as cancelFileTransfer, so the accepted names are p1 to p16 and log.
     */
    public void exportData(String kind) {
        if (kind == null || !kind.matches("(?:p(?:[1-9]|1[0-6])|log)")) {
            return;
        }
        sendAscii(prefix + "export O 0000 00 NC " + kind + suffix + delimiter);
    }

    /**
     * Shares the kind rule with exportData but sends with S where exportData sends with O.
     */
    public void importData(String kind) {
        if (kind == null || !kind.matches("(?:p(?:[1-9]|1[0-6])|log)")) {
            return;
        }
        sendAscii(prefix + "import S 0000 00 NC " + kind + suffix + delimiter);
    }

    /**
     * Sends one chunk of a transfer: the checks cover data size, offset, continueSelect and kind
     * in that order, and any failure returns without sending.
     */
    public void filetransfer(String continueSelect, String kind, String offset, byte[] data) {
        // A chunk holds 1 to 1024 bytes, so an empty array and a 1025-byte array are both dropped.
        if (data == null || data.length < 1 || data.length > 1024) {
            return;
        }
        // The offset is one to eight hex digits in either case, so "1a2B" passes and a nine-digit
        // value fails; it is copied into the header exactly as given.
        if (offset == null || !offset.matches("(?i)[0-9a-f]{1,8}")) {
            return;
        }
        // Allows the same four continuation tokens as cancelFileTransfer.
        if (!"NC".equals(continueSelect) && !"CS".equals(continueSelect) && !"CM".equals(continueSelect)
                && !"CE".equals(continueSelect)) {
            return;
        }
        // Same kind rule as the other transfer methods.
        if (kind == null || !kind.matches("(?:p(?:[1-9]|1[0-6])|log)")) {
            return;
        }
        // For kind "p3", offset "0" and 512 bytes the header reads "file_transfer S 0000 00 NC
        // p3,0,512," with the length written in decimal from data.length.
        String header = prefix + "file_transfer S 0000 00 " + continueSelect + " " + kind + ","
                + offset + "," + data.length + ",";
        // Only the header is encoded as text; the data is copied as raw bytes, so it may contain
        // any byte value, including 13.
        byte[] headerBytes = header.getBytes(Charset.forName("US-ASCII"));
        // Frame: ASCII header, raw binary payload, then a trailing carriage return
        byte[] payload = new byte[headerBytes.length + data.length + suffix.length() + 1];
        // The header fills the start of the array and the data follows straight after it, with no
        // separator between them.
        System.arraycopy(headerBytes, 0, payload, 0, headerBytes.length);
        System.arraycopy(data, 0, payload, headerBytes.length, data.length);
        // The terminator is written into the last slot directly instead of using the delimiter
        // field.
        payload[payload.length - 1] = 13;
        // The frame goes out in a single sendCommand call, bypassing sendAscii because the payload
        // is not text.
        connectionHandler.sendCommand(payload);
    }

}
