package com.normetix.normetix.indexed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.amx.mojo.api.driver.DriverContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The device end of the driver's TCP connection, on 127.0.0.1 and a free port: it accepts the
 * driver's connections, collects each CR-terminated line it receives and sends lines back.
 */
final class LoopbackDevice implements AutoCloseable {
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final BlockingQueue<Socket> accepted = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private volatile Socket socket;
    private volatile boolean closedByDriver;

    LoopbackDevice() throws IOException {
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket next = server.accept();
                    accepted.add(next);
                    Thread reader = new Thread(() -> read(next));
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The adapter the host gets for config {host 127.0.0.1, port}, once its socket is accepted. */
    NormetixAdapter connectAdapter() throws Exception {
        NormetixAdapter adapter = adapter("127.0.0.1", port());
        socket = accepted.poll(5, TimeUnit.SECONDS);
        assertNotNull(socket, "the driver did not connect");
        // The accept returns on the handshake, a moment before the driver's socket thread stores
        // its socket; a write before that would be taken as a lost connection.
        Thread.sleep(300);
        return adapter;
    }

    String port() {
        return String.valueOf(server.getLocalPort());
    }

    static NormetixAdapter adapter(String host, String port) throws Exception {
        Map<String, Object> config = Map.of("host", host, "port", port);
        DriverContext context = () -> config;
        return (NormetixAdapter) new NormetixDriverProvider().createAdapter("com.normetix.normetix.indexed", context);
    }

    private void read(Socket from) {
        try (InputStream in = from.getInputStream()) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (b == '\r') {
                    lines.add(line.toString(StandardCharsets.ISO_8859_1));
                    line.reset();
                } else {
                    line.write(b);
                }
            }
            closedByDriver = true;
        } catch (IOException e) {
            closedByDriver = true;
        }
    }

    /** The next line the driver sent, without its CR. */
    String nextLine() throws InterruptedException {
        String line = lines.poll(5, TimeUnit.SECONDS);
        assertNotNull(line, "the device received nothing");
        return line;
    }

    /** True when no line arrives within a short while. */
    boolean receivesNothing() throws InterruptedException {
        return lines.poll(300, TimeUnit.MILLISECONDS) == null;
    }

    void send(String line) throws IOException {
        sendBytes((line + "\r").getBytes(StandardCharsets.ISO_8859_1));
    }

    void sendBytes(byte[] bytes) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(bytes);
        out.flush();
    }

    boolean closedByDriver() {
        return closedByDriver;
    }

    boolean acceptsAnotherWithin(long seconds) throws InterruptedException {
        return accepted.poll(seconds, TimeUnit.SECONDS) != null;
    }

    /** Asserts that expected is published under path, waiting for it up to 5 seconds. */
    static void assertPublished(Object expected, NormetixAdapter adapter, String path) throws InterruptedException {
        for (int i = 0; i < 100 && !Objects.deepEquals(expected, adapter.getValues().get(path)); i++) {
            Thread.sleep(50);
        }
        Object published = adapter.getValues().get(path);
        if (expected instanceof byte[]) {
            assertArrayEquals((byte[]) expected, (byte[]) published, path);
        } else {
            assertEquals(expected, published, path);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (socket != null) {
            socket.close();
        }
    }
}
