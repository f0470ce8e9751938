/*
 * Runs the connection handler's serial path against a real pseudo-terminal. A python3 relay prints
 * the terminal's device path, the handler opens that path, and bytes flow both ways through the
 * relay's standard streams. A device reply written into the relay must be parsed and published by
 * the adapter. A command sent by the handler must come out of the relay byte for byte. Each test
 * gets a fresh relay, adapter and handler, which are torn down afterwards.
 */
package com.normetix.normetix.indexed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * ConnectionHandler's serial transport on a device file. The file is the far end of a
 * pseudo-terminal in raw mode, made by a python3 process that relays its other end to this test
 * through standard input and output.
 */
class SerialTransportTest {
    /**
     * The relay copies what the handler writes to the terminal onto its standard output, and
     * copies its standard input into the terminal, in reads of up to 1024 bytes. It exits when its
     * standard input reaches end of file. Raw mode stops the terminal from echoing or translating
     * CR and newline bytes.
     */
    private static final String PTY_RELAY = String.join("\n",
            "import os, pty, select, tty",
            "master, slave = pty.openpty()",
            "tty.setraw(slave)",
            "print(os.ttyname(slave), flush=True)",
            "while True:",
            "    ready = select.select([master, 0], [], [])[0]",
            "    if master in ready:",
            "        os.write(1, os.read(master, 1024))",
            "    if 0 in ready:",
            "        data = os.read(0, 1024)",
            "        if not data:",
            "            break",
            "        os.write(master, data)");

    private Process relay;
    private NormetixAdapter adapter;
    private ConnectionHandler handler;

    @BeforeEach
    void start() throws Exception {
        relay = new ProcessBuilder("python3", "-c", PTY_RELAY).start();
        // Map::of serves as the DriverContext and gives an empty config.
        adapter = (NormetixAdapter) new NormetixDriverProvider().createAdapter("com.normetix.normetix.indexed", Map::of);
        handler = new ConnectionHandler(adapter);
    }

    @AfterEach
    void stop() {
        handler.disconnect();
        adapter.stop();
        relay.destroy();
    }

    /**
     * The timeout bounds the blocking reads below, which would otherwise wait forever if a line
     * never arrived.
     */
    @Test
    @Timeout(20)
    void linesAreReadFromAndCommandsWrittenToTheDeviceFile() throws Exception {
        InputStream fromDevice = relay.getInputStream();
        // The first line the relay prints is the terminal's path, read here without its newline.
        handler.initSerialConnection(readUntil(fromDevice, '\n'), 115200, 8, "NONE", 1);

        OutputStream toDevice = relay.getOutputStream();
        // Device replies end in CR. This one passes through the relay into the terminal, where the
        // handler reads it.
        toDevice.write("g_firmware_version 0000 01 NC 01.02.03\r".getBytes(StandardCharsets.US_ASCII));
        toDevice.flush();
        LoopbackDevice.assertPublished("01.02.03", adapter, "firmwareVersion");

        handler.sendCommand("g_mute O 0000 00 NC\r".getBytes(StandardCharsets.US_ASCII));
        // The command's bytes leave the terminal through the relay. Reading up to CR drops the
        // terminator before the comparison.
        assertEquals("g_mute O 0000 00 NC", readUntil(fromDevice, '\r'));
    }

    /**
     * Reads one byte at a time until the end character or end of stream, leaving the end character
     * out. At end of stream it returns whatever came before, which may be empty.
     */
    private static String readUntil(InputStream in, char end) throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != end; b = in.read()) {
            text.write(b);
        }
        return text.toString(StandardCharsets.US_ASCII);
    }
}
