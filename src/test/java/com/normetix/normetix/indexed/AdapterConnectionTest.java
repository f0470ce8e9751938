/*
 * Tests the connection's life, the poll and host-delivered data by running NormetixAdapter,
 * ConnectionHandler and SocketConnection against a LoopbackDevice that stands in for the device on
 * a local socket. Most tests open their device in try-with-resources, so its server socket closes
 * even when an assertion fails. Waits are bounded: five seconds for an event that must happen,
 * three seconds for an accept that must not.
 */
package com.normetix.normetix.indexed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.normetix.normetix.indexed.network.ConnectionHandler;
import com.normetix.normetix.indexed.network.tcp.socket.ISocketConnectionListener;
import com.normetix.normetix.indexed.network.tcp.socket.SocketConnection;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The connection's life, the poll, and data the host delivers. */
class AdapterConnectionTest {

    @Test
    void connectsGoesOnlineAndStaysClosedAfterStop() throws Exception {
        try (LoopbackDevice device = new LoopbackDevice()) {
            NormetixAdapter adapter = device.connectAdapter();
            // The test calls onConnect and onDisconnect itself, acting as the host, rather than
            // waiting for socket events.
            adapter.onConnect();
            assertTrue(adapter.isOnline());

            adapter.stop();
            adapter.onDisconnect();
            assertFalse(adapter.isOnline());
            // After stop, any accept within three seconds means the driver reconnected.
            // closedByDriver then shows that the device's reader saw the stream end or fail.
            assertFalse(device.acceptsAnotherWithin(3), "the driver connected again after stop");
            assertTrue(device.closedByDriver());
        }
    }

    @Test
    void aReplacedConnectionStaysClosed() throws Exception {
        try (LoopbackDevice device = new LoopbackDevice()) {
            // With a host of only spaces the adapter opens nothing itself, so every accept the
            // device sees comes from the handler's two explicit calls.
            NormetixAdapter adapter = LoopbackDevice.adapter("  ", device.port());
            ConnectionHandler handler = new ConnectionHandler(adapter);
            handler.initSocketConnection("127.0.0.1", device.port(), "TCP");
            assertTrue(device.acceptsAnotherWithin(5));
            // Lets the first connection settle before the second call replaces it.
            Thread.sleep(300);
            handler.initSocketConnection("127.0.0.1", device.port(), "TCP");
            assertTrue(device.acceptsAnotherWithin(5));
            // Exactly two accepts and then none for three seconds: the replaced connection must
            // not open again on its own.
            assertFalse(device.acceptsAnotherWithin(3), "the replaced connection opened again");
            handler.disconnect();
        }
    }

    @Test
    void aReadTimeoutIsReported() throws Exception {
        try (LoopbackDevice device = new LoopbackDevice()) {
            BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
            // The device here never writes, so after CONNECTED the next status must be TIMED_OUT.
            SocketConnection connection = new SocketConnection("127.0.0.1", Integer.parseInt(device.port()), 0, 2048,
                    new ISocketConnectionListener() {
                        public void handleReceive(int len, byte[] buf) {
                        }

                        public void handleSocketStatus(int status) {
                            // The blocking queue hands the statuses to the test thread in arrival
                            // order, and each poll waits at most five seconds.
                            statuses.add(status);
                        }
                    }, 200, SocketConnection.ConnectionType.TCP, false, false);
            connection.connect();
            assertEquals(SocketConnection.CONNECTED, statuses.poll(5, TimeUnit.SECONDS));
            assertEquals(SocketConnection.TIMED_OUT, statuses.poll(5, TimeUnit.SECONDS));
            connection.stopThread();
        }
    }

    @Test
    void blankHostOpensNothingAndRefusesSetAndCall() throws Exception {
        // Both set and call must return false when the host is blank.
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

            // The device answers the mute query with a g_audio_system line whose single field, 1,
            // is expected under deviceMute.
            device.send("g_audio_system 0000 01 NC 1");
            LoopbackDevice.assertPublished(1, adapter, "deviceMute");
            adapter.stop();
        }
    }

    @Test
    void hostDeliveredLinesAreParsedLikeSocketData() throws Exception {
        try (LoopbackDevice device = new LoopbackDevice()) {
            NormetixAdapter adapter = device.connectAdapter();
            // The host passes text straight to handleReceive. "1,33" becomes channel 1, level 33,
            // under the indexed outputChannel path.
            adapter.handleReceive("GOCL 0000 01 NC 1,33\r");
            assertEquals(33, adapter.getValues().get("outputChannel/outputChannel/1/outputChannelLevel"));

            // A line split across two deliveries ("2," then "17\r") must join into one line with
            // level 17. The rest of the second delivery is parsed as its own line, so text before
            // a CR is kept between calls.
            adapter.handleReceive("GICL 0000 01 NC 2,");
            adapter.handleReceive("17\rGICM 0000 01 NC 2,1\r");
            assertEquals(17, adapter.getValues().get("inputChannel/inputChannel/2/inputChannelLevel"));
            assertEquals(1, adapter.getValues().get("inputChannel/inputChannel/2/inputChannelMute"));

            // ACK and NAK replies must publish nothing, so the count of published values stays the
            // same.
            int published = adapter.getValues().size();
            adapter.handleReceive("SOCM ACK\r");
            adapter.handleReceive("SOCM NAK 01\r");
            assertEquals(published, adapter.getValues().size());
            adapter.stop();
        }
    }
}
