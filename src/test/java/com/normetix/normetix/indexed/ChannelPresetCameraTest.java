/*
 * Tests channel, preset and camera commands, each on a fresh adapter connected to a LoopbackDevice
 * by ConnectedAdapterCase. Each set or call is checked both for its boolean result and for the
 * exact line the device receives. Device replies are pushed with send and checked with
 * assertPublished, which retries for up to five seconds. Rejected input must return false and,
 * where receivesNothing is checked, send no line.
 */
package com.normetix.normetix.indexed;

import static com.normetix.normetix.indexed.LoopbackDevice.assertPublished;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Channels, presets and camera: what the device receives, and answers published under indexed
 * paths.
 */
class ChannelPresetCameraTest extends ConnectedAdapterCase {
    @Test
    void outputChannels() throws Exception {
        assertTrue(adapter.set("outputChannel/outputChannel/1/outputChannelMute", "1"));
        // The indexed path becomes "channel,value" after SOCM: channel 1, mute 1.
        assertEquals("SOCM S 0000 00 NC 1,1", device.nextLine());
        // outputLevel is refused for an output channel, and receivesNothing confirms that no line
        // went out.
        assertFalse(adapter.set("outputChannel/outputChannel/2/outputLevel", "15"));
        assertTrue(device.receivesNothing());

        // The published path takes its index from the reply's first field: "0,30" publishes 30
        // under channel 0.
        device.send("GOCL 0000 01 NC 0,30");
        device.send("GOCL 0000 01 NC 1,12");
        assertPublished(30, adapter, "outputChannel/outputChannel/0/outputChannelLevel");
        assertPublished(12, adapter, "outputChannel/outputChannel/1/outputChannelLevel");
    }

    @Test
    void inputChannels() throws Exception {
        // An int value is accepted as well as a string.
        assertTrue(adapter.set("inputChannel/inputChannel/3/inputChannelLevel", 40));
        assertEquals("SICL S 0000 00 NC 3,40", device.nextLine());

        // Fields are taken by position after the channel: 30, 10 and 45 go to micGain,
        // analogLineGain and inputLevel, and the seventh field, 1, goes to inputMute.
        device.send("g_input_gain_level 0000 01 NC 2,30,10,45,,,1,,,");
        assertPublished(30, adapter, "inputChannel/inputChannel/2/micGain");
        assertPublished(10, adapter, "inputChannel/inputChannel/2/analogLineGain");
        assertPublished(45, adapter, "inputChannel/inputChannel/2/inputLevel");
        assertPublished(1, adapter, "inputChannel/inputChannel/2/inputMute");
    }

    @Test
    void presets() throws Exception {
        assertTrue(adapter.set("bankNumber/bankNumber/4/presetBankName", "Morning"));
        // The bank name goes out in double quotes. Bank 17 is refused for a name and bank 0 for
        // callPreset, while savePreset accepts 16.
        assertEquals("s_name_bank S 0000 00 NC 4,\"Morning\"", device.nextLine());
        assertFalse(adapter.set("bankNumber/bankNumber/17/presetBankName", "Late"));
        assertFalse(adapter.call("preset/callPreset", Map.of("bank", 0)));
        assertTrue(adapter.call("preset/savePreset", Map.of("bank", 16)));
        assertEquals("save_preset S 0000 00 NC 16", device.nextLine());

        // The reply quotes the name in single quotes, and the published value has them removed. A
        // CE marker still publishes.
        device.send("g_name_bank 0000 01 CE 5,'Evening'");
        assertPublished("Evening", adapter, "bankNumber/bankNumber/5/presetBankName");
    }

    @Test
    void cameraPresetsCarryHomeAndAllFifteenGroups() throws Exception {
        // A HashMap is used because Map.of takes at most ten pairs and this call needs sixteen.
        Map<String, Object> args = new HashMap<>();
        args.put("home", "HOME");
        for (int group = 1; group <= 15; group++) {
            // Group n gets n + 10, so the expected line reads 11 to 25 in group order.
            args.put("group" + group, group + 10);
        }
        assertTrue(adapter.call("cameraPresetHome/cameraPresetSet", args));
        assertEquals("s_camera_preset S 0000 00 NC HOME,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25",
                device.nextLine());

        device.send("g_camera_preset 0000 01 NC HOME,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25");
        assertPublished("HOME", adapter, "cameraPresetHome");
        for (int group = 1; group <= 15; group++) {
            // The reply publishes under flat paths, cameraPresetGroup1 to cameraPresetGroup15, not
            // under indexed ones.
            assertPublished(group + 10, adapter, "cameraPresetGroup" + group);
        }
        assertTrue(adapter.set("cameraControlPaused", "1"));
        assertEquals("s_camera_stop S 0000 00 NC 1", device.nextLine());
        assertTrue(adapter.call("cameraTimeToRecallPreset/cameraControlTimeSet",
                Map.of("recallTime", 5, "goHomeEnabled", "1", "goHomeTime", 30)));
        // Map.of has no defined order, so the line shows the driver placing recallTime,
        // goHomeEnabled and goHomeTime in a fixed order.
        assertEquals("s_camera_control S 0000 00 NC 5,1,30", device.nextLine());
        assertTrue(adapter.call("cameraDeviceEnabled/cameraDeviceSet", Map.of("deviceNo", 1, "enabled", "1",
                "ipAddress", "camera-1", "port", 52381, "protocol", "0")));
        assertEquals("s_camera_device S 0000 00 NC 1,1,camera-1,52381,0", device.nextLine());

        device.send("g_camera_control 0000 01 NC 8,0,45");
        // The reply names a different address and port than the set sent, so the assertions show
        // the published values come from the reply.
        device.send("g_camera_device 0000 01 NC 1,1,camera-2,5678,1");
        assertPublished(8, adapter, "cameraTimeToRecallPreset");
        assertPublished(0, adapter, "cameraGoBackHomeEnabled");
        assertPublished(45, adapter, "cameraTimeToGoBackHome");
        assertPublished("camera-2", adapter, "cameraDeviceIpAddress");
        assertPublished(5678, adapter, "cameraDevicePort");
    }

    @Test
    void deviceDigitsArePublishedAsTheLabelIndexTheSetCommandsSend() throws Exception {
        // Replies carry the device's own codes, while the published value is the index the
        // matching set command takes. For example, log "1,2" publishes 1 for logOutputDestination.
        device.send("g_network_dante 0000 01 NC 2,1,0,169.254.10.20,255.255.0.0,169.254.0.1,,,,,,");
        device.send("g_log 0000 01 NC 1,2");
        device.send("g_output_channel_settings 0000 01 NC 1,2,'Main',x");
        assertPublished(0, adapter, "danteLatency");
        assertPublished(1, adapter, "danteNetworkMode");
        assertPublished(1, adapter, "logOutputDestination");
        assertPublished(1, adapter, "outputChannel/outputChannel/1/outputUnity");
    }
}
