/*
 * Tests device-wide settings on a connected adapter. Each set or call is paired with the exact
 * line the device receives, and then device replies are fed back and their published values
 * checked. The tests cover wire names that differ between a set and its reply, and values whose
 * published form differs from the wire form.
 */
package com.normetix.normetix.indexed;

import static com.normetix.normetix.indexed.LoopbackDevice.assertPublished;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Identity and display, mute, audio processing, notification intervals. */
class DeviceSettingsTest extends ConnectedAdapterCase {
    @Test
    void identityAndDisplay() throws Exception {
        assertTrue(adapter.set("deviceId", "0001"));
        assertEquals("SDID S 0000 00 NC 0001", device.nextLine());
        assertTrue(adapter.set("headerColor", "2"));
        // Colour 2 goes out as 3, and a reply of 8 publishes 5, so wire and published values go
        // through a mapping rather than being copied.
        assertEquals("s_header_color S 0000 00 NC 3", device.nextLine());
        assertTrue(adapter.set("permissionDeviceName", "Room A"));
        // The name goes out double-quoted, followed by empty fields for the remaining positions.
        assertEquals("s_permission S 0000 00 NC \"Room A\",,,,,,,,,,,,,,", device.nextLine());
        // A query call accepts a null argument map.
        assertTrue(adapter.call("deviceId/deviceIdQuery", null));
        assertEquals("g_deviceid O 0000 00 NC", device.nextLine());

        // The g_deviceid answer publishes under a path that ends in the answer itself,
        // deviceId/deviceIdAnswer/0A, while GDID publishes plain deviceId.
        device.send("g_deviceid 0000 01 NC 0A");
        device.send("GDID 0000 01 NC 03E7");
        device.send("g_header_color 0000 01 NC 8");
        device.send("g_permission 0000 01 NC 'Board room'");
        device.send("g_firmware_version 0000 01 NC 01.02.03");
        assertPublished("0A", adapter, "deviceId/deviceIdAnswer/0A");
        assertPublished("03E7", adapter, "deviceId");
        assertPublished(5, adapter, "headerColor");
        assertPublished("Board room", adapter, "permissionDeviceName");
        assertPublished("01.02.03", adapter, "firmwareVersion");
    }

    @Test
    void muteVadAndPowerSave() throws Exception {
        assertTrue(adapter.set("deviceMute", "1"));
        assertEquals("MUTE S 0000 00 NC 1", device.nextLine());
        assertTrue(adapter.set("vadEnabled", "1"));
        assertEquals("SVAD S 0000 00 NC 1", device.nextLine());
        assertTrue(adapter.set("powerSaveMode", "1"));
        assertEquals("s_powersave S 0000 00 NC 1", device.nextLine());
        // deviceMuteSet sends s_mute where set("deviceMute") sends MUTE. Without a "mute" argument
        // the call fails and nothing is sent.
        assertTrue(adapter.call("deviceMute/deviceMuteSet", Map.of("mute", "0")));
        assertEquals("s_mute S 0000 00 NC 0", device.nextLine());
        assertFalse(adapter.call("deviceMute/deviceMuteSet", Map.of()));
        assertTrue(device.receivesNothing());
    }

    @Test
    void audioProcessing() throws Exception {
        // The middle field stays empty because setAgc was given no value for it: "1,,-20".
        assertTrue(adapter.call("agcEnable/setAgc", Map.of("agcEnable", "1", "agcTarget", -20)));
        assertEquals("s_agc S 0000 00 NC 1,,-20", device.nextLine());
        // A mutable copy, so that holdTime can be replaced below.
        Map<String, Object> audio = new HashMap<>(Map.of("tx6", "1", "beamSensitivity", "2",
                "autoAttenuation", "1", "attenuationLevel", 10, "holdTime", 50));
        assertTrue(adapter.call("danteTx6Signal/audioSystemSet", audio));
        // The first four fields are left empty and the five given values follow in a fixed order.
        assertEquals("s_audio_system S 0000 00 NC ,,,,1,2,1,10,50", device.nextLine());
        audio.put("holdTime", "long");
        // A non-numeric holdTime makes the whole call return false.
        assertFalse(adapter.call("danteTx6Signal/audioSystemSet", audio));
        assertTrue(adapter.set("voiceliftProcessingLevel", 3));
        assertEquals("s_voicelift S 0000 00 NC 3", device.nextLine());

        device.send("g_agc 0000 01 NC 1,0,-12");
        device.send("g_audio_system 0000 01 NC 0,0,0,0,1,2,1,10,50");
        device.send("g_voicelift_eq 0000 01 NC 1,1,2,100,0,7,1,1000,5,7,1,4000,3,7,1,2,8000,0,7,1");
        assertPublished(-12, adapter, "agcTarget");
        assertPublished(2, adapter, "beamSensitivity");
        // holdTime is published as a double (50.0), unlike the int fields of the same reply.
        assertPublished(50.0, adapter, "autoAttenuationHoldTime");
        // Only the last field changes, and 7.0 must replace the earlier 50.0.
        device.send("g_audio_system 0000 01 NC 0,0,0,0,1,2,1,10,7");
        assertPublished(7.0, adapter, "autoAttenuationHoldTime");
        // The first field of the long voice lift EQ reply gives voiceLiftEqMode 1.
        assertPublished(1, adapter, "voiceLiftEqMode");
    }

    @Test
    void notificationIntervals() throws Exception {
        assertTrue(adapter.set("talkerPositionNotificationInterval", 5));
        // The set goes out as s_camera_control_interval, while the reply arrives as
        // g_talkerposition_interval.
        assertEquals("s_camera_control_interval S 0000 00 NC 5", device.nextLine());
        assertTrue(adapter.set("levelMeterNotificationInterval", 100));
        assertEquals("s_level_meter_interval S 0000 00 NC 100", device.nextLine());
        // A non-numeric interval returns false.
        assertFalse(adapter.set("levelMeterNotificationInterval", "often"));

        device.send("g_talkerposition_interval 0000 01 NC 7");
        device.send("g_level_meter_interval 0000 01 NC 250");
        assertPublished(7, adapter, "talkerPositionNotificationInterval");
        assertPublished(250, adapter, "levelMeterNotificationInterval");
    }
}
