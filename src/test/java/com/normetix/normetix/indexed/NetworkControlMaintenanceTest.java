/*
 * Drives the connected adapter through network, external control, interlock, LED, log and
 * maintenance calls and checks the exact command line the device end receives for each one. It
 * then plays device replies back and checks the values the adapter publishes. The inherited
 * adapter and device are used throughout: adapter.call sends a command, device.nextLine takes the
 * next line sent, device.send plays a reply, and assertPublished checks a published path. Refused
 * arguments are checked by asserting that no line reaches the device.
 */
package com.normetix.normetix.indexed;

import static com.normetix.normetix.indexed.LoopbackDevice.assertPublished;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Network, external control and interlock, LED and log, maintenance. */
class NetworkControlMaintenanceTest extends ConnectedAdapterCase {
    @Test
    void network() throws Exception {
        // The arguments are strings. The expected line shows mode "1" going out as 2, latency "0"
        // as 1 and STATIC as 1, with remainingParameters appended unchanged after the gateway's
        // separating comma.
        assertTrue(adapter.call("danteNetworkMode/setDanteNetwork", Map.of("mode", "1", "latency", "0",
                "primaryIpMode", "STATIC", "primaryIpAddress", "169.254.10.20", "primarySubnetMask", "255.255.0.0",
                "primaryGatewayAddress", "169.254.0.1", "remainingParameters", ",,,,,")));
        assertEquals("s_network_dante S 0000 00 NC 2,1,1,169.254.10.20,255.255.0.0,169.254.0.1,,,,,,", device.nextLine());

        // The map is a mutable copy so that the timezone and NTP address can be swapped for the
        // refusal cases below.
        Map<String, Object> network = new HashMap<>(Map.of("multicastAddress", "239.0.0.1",
                "ntpServerAddress", "10.0.0.1", "timeZone", "+0930", "daylightSavingStart", "03010200",
                "daylightSavingEnd", "11010200"));
        assertTrue(adapter.call("network/setNetwork", network));
        // Only the multicast, NTP, timezone and daylight fields come from this map; every other
        // field of the expected line comes from the adapter, not from the call.
        assertEquals("s_network S 0000 00 NC 1,192.168.033.102,255.255.000.000,,1,17300,1,1,239.0.0.1,17000,0,,,,0,"
                + "10.0.0.1,123,+0930,0,03010200,11010200,1", device.nextLine());
        network.put("timeZone", "+1530");
        adapter.call("network/setNetwork", network);
        network.put("timeZone", "+0930");
        network.put("ntpServerAddress", "10.0.0.256");
        adapter.call("network/setNetwork", network);
        assertTrue(device.receivesNothing());

        // The reply carries mode 2 and latency 3, which are expected to publish as 1 and 2. This
        // is the reverse of the one-up shift the sent line showed.
        device.send("g_network_dante 0000 01 NC 2,3,1,169.254.10.20,255.255.0.0,169.254.0.1,,,,,,");
        assertPublished(1, adapter, "danteNetworkMode");
        assertPublished(2, adapter, "danteLatency");
        assertPublished(1, adapter, "dantePrimaryIpMode");
        assertPublished("169.254.10.20", adapter, "dantePrimaryIpAddress");
        assertPublished("255.255.0.0", adapter, "dantePrimarySubnetMask");
        assertPublished("169.254.0.1", adapter, "dantePrimaryGatewayAddress");
    }

    @Test
    void externalControlAndInterlock() throws Exception {
        assertTrue(adapter.call("remotePowerSaveEnabled/externalControlSet", Map.of("remotePowerSave", "1",
                "remoteMute", "0", "remotePresetRecallLink", "1", "gpiPort1", "2", "gpiPort2", "3")));
        assertEquals("s_remotecontrol S 0000 00 NC 1,0,1,2,3", device.nextLine());
        // groupId is passed as an Integer rather than a String and is still accepted. The trailing
        // 0 of the expected line does not come from these arguments.
        assertTrue(adapter.call("interlockPowerEnabled/deviceInterlockSet", Map.of("powerInterlock", "1",
                "muteInterlock", "0", "presetInterlock", "1", "groupId", 3)));
        assertEquals("s_synccontrol S 0000 00 NC 1,0,1,3,0", device.nextLine());
        // A null argument map is allowed for a query and yields the bare g_synccontrol line with
        // the O token.
        assertTrue(adapter.call("interlockPowerEnabled/deviceInterlockQuery", null));
        assertEquals("g_synccontrol O 0000 00 NC", device.nextLine());

        // Both replies are sent before any assertion. Fields with no assertion below, such as the
        // third of each reply, are left unchecked.
        device.send("g_remotecontrol 0000 01 NC 0,1,0,3,1");
        device.send("g_synccontrol 0000 01 NC 0,1,1,4,0");
        assertPublished(0, adapter, "remotePowerSaveEnabled");
        assertPublished(1, adapter, "remoteMuteEnabled");
        assertPublished(3, adapter, "gpiPort1Function");
        assertPublished(1, adapter, "gpiPort2Function");
        assertPublished(1, adapter, "interlockMuteEnabled");
        assertPublished(4, adapter, "interlockGroupId");
    }

    @Test
    void ledAndLog() throws Exception {
        assertTrue(adapter.call("ledDimmer/setLedSettings", Map.of("dimmer", "3", "powerSaveColor", "1",
                "muteColor", "2", "unmuteColor", "4")));
        // The field after the dimmer is empty in the expected line because the call passes nothing
        // for it.
        assertEquals("s_led S 0000 00 NC 3,,1,2,4", device.nextLine());
        assertTrue(adapter.call("logEnabled/setLogSettings", Map.of("enabled", "1", "outputDestination", "1")));
        // outputDestination "1" goes out as 2 on the wire.
        assertEquals("s_log S 0000 00 NC 1,2", device.nextLine());

        device.send("g_led 0000 01 NC 2,0,5,6,7");
        // This second g_led reply has only four fields. The assertions below still expect 7 for
        // ledUnmuteColor, so the shorter reply must leave it unchanged.
        device.send("g_led 0000 01 NC 2,0,5,6");
        device.send("g_log 0000 01 NC 1,0");
        assertPublished(0, adapter, "logOutputDestination");
        assertPublished(2, adapter, "ledDimmer");
        assertPublished(5, adapter, "ledPowerSaveColor");
        assertPublished(6, adapter, "ledMuteColor");
        assertPublished(7, adapter, "ledUnmuteColor");
        assertPublished(1, adapter, "logEnabled");
    }

    @Test
    void maintenance() throws Exception {
        assertTrue(adapter.call("identifyDevice", null));
        assertEquals("identify S 0000 00 NC", device.nextLine());
        assertTrue(adapter.call("rebootDevice", null));
        assertEquals("reboot S 0000 00 NC", device.nextLine());
        // An Integer 0 is sent as the single argument; the next call, with null arguments, sends
        // the command with none.
        assertTrue(adapter.call("factorySettings/reset", Map.of("resetItem", 0)));
        assertEquals("factory_settings S 0000 00 NC 0", device.nextLine());
        assertTrue(adapter.call("factorySettings/reset", null));
        assertEquals("factory_settings S 0000 00 NC", device.nextLine());
        // resetItem given as the String "1" is refused: call returns false and nothing reaches the
        // device.
        assertFalse(adapter.call("factorySettings/reset", Map.of("resetItem", "1")));
        assertTrue(device.receivesNothing());
    }
}
