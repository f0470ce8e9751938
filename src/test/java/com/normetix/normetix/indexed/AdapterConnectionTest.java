package com.normetix.normetix.indexed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Jobs 2, 3 and 17: the connection's life, the poll, and data the host delivers. */
class AdapterConnectionTest {

    @Test
    void connectsGoesOnlineAndStaysClosedAfterStop() throws Exception {
        try (LoopbackDevice device = new LoopbackDevice()) {
            NormetixAdapter adapter = device.connectAdapter();
            adapter.onConnect();
            assertTrue(adapter.isOnline());

            adapter.stop();
            adapter.onDisconnect();
            assertFalse(adapter.isOnline());
            assertFalse(device.acceptsAnotherWithin(3), "the driver connected again after stop");
            assertTrue(device.closedByDriver());
        }
    }

    @Test
    void blankHostOpensNothingAndRefusesSetAndCall() throws Exception {
        NormetixAdapter adapter = LoopbackDevice.adapter("  ", "17300");
        assertFalse(adapter.set("deviceMute", "1"));
        assertFalse(adapter.call("identifyDevice", Map.of()));
        adapter.stop();
    }

    @Test
    void pollQueriesMuteAndPublishesTheAnswer() throws Exception {
        try (LoopbackDevice device = new LoopbackDevice()) {
            NormetixAdapter adapter = device.connectAdapter();
            adapter.poll();
            assertEquals("g_mute O 0000 00 NC", device.nextLine());

            device.send("g_audio_system 0000 01 NC 1");
            LoopbackDevice.assertPublished(1, adapter, "deviceMute");
            adapter.stop();
        }
    }

    @Test
    void hostDeliveredLinesAreParsedLikeSocketData() throws Exception {
        try (LoopbackDevice device = new LoopbackDevice()) {
            NormetixAdapter adapter = device.connectAdapter();
            adapter.handleReceive("GOCL 0000 01 NC 1,33\r");
            assertEquals(33, adapter.getValues().get("outputChannel/outputChannel/1/outputChannelLevel"));

            adapter.handleReceive("GICL 0000 01 NC 2,");
            adapter.handleReceive("17\rGICM 0000 01 NC 2,1\r");
            assertEquals(17, adapter.getValues().get("inputChannel/inputChannel/2/inputChannelLevel"));
            assertEquals(1, adapter.getValues().get("inputChannel/inputChannel/2/inputChannelMute"));

            int published = adapter.getValues().size();
            adapter.handleReceive("SOCM ACK\r");
            adapter.handleReceive("SOCM NAK 01\r");
            assertEquals(published, adapter.getValues().size());
            adapter.stop();
        }
    }
}
