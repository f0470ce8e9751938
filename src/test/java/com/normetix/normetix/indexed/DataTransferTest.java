package com.normetix.normetix.indexed;

import static com.normetix.normetix.indexed.LoopbackDevice.assertPublished;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** File transfer frames, export and import. */
class DataTransferTest extends ConnectedAdapterCase {
    @Test
    void fileTransferSendsAsciiHeaderRawBytesAndCr() throws Exception {
        byte[] block = {0x00, 0x7F, (byte) 0xFF, 'a'};
        assertTrue(adapter.call("data/fileTransfer", Map.of("continueSelect", "CS", "kind", "p1",
                "fileOffset", "1A", "data", block)));
        assertEquals("file_transfer S 0000 00 CS p1,1A,4,\u0000\u007F\u00FFa", device.nextLine());

        assertFalse(adapter.call("data/fileTransfer", Map.of("continueSelect", "CS", "kind", "p1",
                "fileOffset", "0", "data", new byte[0])));
        assertFalse(adapter.call("data/fileTransfer", Map.of("continueSelect", "CS", "kind", "p1",
                "fileOffset", "0", "data", "abcd")));
        adapter.call("data/fileTransfer", Map.of("continueSelect", "CS", "kind", "p17", "fileOffset", "0", "data", block));
        assertTrue(device.receivesNothing());

        assertTrue(adapter.call("data/cancelFileTransfer", Map.of("continueSelect", "CE", "kind", "p1")));
        assertEquals("file_transfer_cancel S 0000 00 CE p1", device.nextLine());
        assertTrue(adapter.call("data/import", Map.of("kind", "log")));
        assertEquals("import S 0000 00 NC log", device.nextLine());
    }

    @Test
    void exportAnswersPublishTheDataAsRawFrameOrText() throws Exception {
        assertTrue(adapter.call("data/export", Map.of("kind", "p1")));
        assertEquals("export O 0000 00 NC p1", device.nextLine());

        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write("export 0000 01 CS p1,ABCD,4,\r".getBytes(StandardCharsets.US_ASCII));
        frame.write(new byte[] {0x01, '\r', (byte) 0xFF, 0x00, '\r'});
        device.sendBytes(frame.toByteArray());
        assertPublished(new byte[] {0x01, '\r', (byte) 0xFF, 0x00}, adapter, "data/exportedData");

        device.send("export 0000 01 CE log,1F,5,hello");
        assertPublished("hello".getBytes(StandardCharsets.US_ASCII), adapter, "data/exportedData");
    }
}
