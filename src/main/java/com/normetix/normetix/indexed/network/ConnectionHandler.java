/*
 * Routes device traffic to one of three transports: a TCP handler and a serial handler that share
 * one NormetixResponses parser, and an HTTP handler that runs alongside them. The
 * activeStream field records which byte stream was opened last. Byte sends, received data and
 * socket status callbacks all check activeStream. They go to the serial handler only when it is
 * SERIAL, and to the TCP handler otherwise, including before any connection is opened. Opening TCP
 * or serial closes the other one first, while HTTP setup never changes activeStream.
 */
package com.normetix.normetix.indexed.network;

import com.normetix.normetix.indexed.NormetixAdapter;
import com.normetix.normetix.indexed.NormetixResponses;
import com.normetix.normetix.indexed.network.http.HttpConnectionHandler;
import com.normetix.normetix.indexed.network.http.response.HttpResponseDeserializer;
import com.normetix.normetix.indexed.network.serial.SerialConnectionHandler;
import com.normetix.normetix.indexed.network.tcp.TcpConnectionHandler;
import com.normetix.normetix.indexed.network.tcp.socket.ISocketConnectionListener;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages all communication with the Normetix device, including TCP/IP, serial
 * and HTTP connections.
 */
public class ConnectionHandler implements ISocketConnectionListener {
    private static final Logger log = LoggerFactory.getLogger(ConnectionHandler.class);
    private final NormetixAdapter adapter;
    private final NormetixResponses responseHandler;
    private final TcpConnectionHandler tcpHandler;
    private final SerialConnectionHandler serialHandler;
    private final HttpConnectionHandler httpHandler;

    /**
     * Selects which byte transport gets sends and callbacks; every routing check below treats NONE
     * the same as TCP.
     */
    private enum ActiveStream {
        NONE,
        TCP,
        SERIAL
    }

    /**
     * Starts as NONE, so byte commands sent before any init go to the TCP handler.
     */
    private ActiveStream activeStream = ActiveStream.NONE;
    

    /**
     * Constructor
     */
    public ConnectionHandler(NormetixAdapter pAdapter) {
        this.adapter = pAdapter;
        // A single parser is created here and given to both the TCP and serial handlers, so
        // responses from either stream reach the same parser; the HTTP path feeds it directly in
        // sendCommand.
        this.responseHandler = new NormetixResponses(adapter);
        this.tcpHandler = new TcpConnectionHandler(responseHandler);
        this.serialHandler = new SerialConnectionHandler(responseHandler);
        this.httpHandler = new HttpConnectionHandler();
    }

    // -------------------------------------------------------------------------
    // TCP/IP Connection
    // -------------------------------------------------------------------------
    public void initSocketConnection(String host, String port, String type) {
        // Delegates with localPort 0, no multicast address and receivePort 0.
        initSocketConnection(host, port, type, 0, null, 0);
    }

    public void initSocketConnection(String host, String port, String type, int localPort) {
        // Same defaults as above, except the caller's local port is used.
        initSocketConnection(host, port, type, localPort, null, 0);
    }

    public void initSocketConnection(String host, String port, String type, int localPort,
            String multicastAddress, int receivePort) {
        // Serial is closed first so only one byte stream is live; activeStream is set before the
        // TCP connect, so status callbacks raised during it are routed to the TCP handler.
        serialHandler.disconnect();
        activeStream = ActiveStream.TCP;
        tcpHandler.initSocketConnection(host, port, type, localPort, multicastAddress, receivePort);
    }
    
    /**
     * Sets up the HTTP/HTTPS connection with the given base URL.
     *
     * @param baseUrl base URL such as {@code https://device.example:443/api}
     */
    public void initHttpConnection(String baseUrl) {
        // HTTP setup leaves activeStream alone, so an HTTP connection can coexist with an open TCP
        // or serial stream.
        httpHandler.initHttpConnection(baseUrl);
    }

    /**
     * Sets up the HTTP connection with a base URL and credentials.
     */
    public void initHttpConnection(String baseUrl, String username, String password) {
        httpHandler.initHttpConnection(baseUrl, username, password);
    }

    /**
     * Sets up the HTTP connection from a host and port.
     */
    public void initHttpConnection(String host, String port) {
        httpHandler.initHttpConnection(host, port);
    }

    // -------------------------------------------------------------------------
    // Serial Connection
    // -------------------------------------------------------------------------
    public void initSerialConnection(String portName, int baudRate, int dataBits, String parity, int stopBits) {
        // Mirrors the TCP case: TCP is closed and activeStream is switched before the serial port
        // is opened.
        tcpHandler.disconnect();
        activeStream = ActiveStream.SERIAL;
        serialHandler.initSerialConnection(portName, baudRate, dataBits, parity, stopBits);
    }
    

    // -------------------------------------------------------------------------
    // Send Command
    // -------------------------------------------------------------------------
    public void sendCommand(byte[] command) {
        // Any state other than SERIAL, including NONE after disconnect, sends through the TCP
        // handler.
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.sendCommand(command);
        } else {
            tcpHandler.sendCommand(command);
        }
    }

    /**
     * Same routing as above; the id is passed unchanged to whichever handler is chosen.
     */
    public void sendCommand(byte[] command, String id) {
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.sendCommand(command, id);
        } else {
            tcpHandler.sendCommand(command, id);
        }
    }

    /**
     * Sends a command over HTTP and parses any non-error response.
     */
    public String sendCommand(String msg, String method, String endpoint,
                              Map<String, String> headers) {
        // The raw response is always returned to the caller. It is only handed to the shared
        // parser when it is non-null, not blank after trimming, and not flagged as an error by the
        // HTTP deserializer; for example, a response of two spaces is returned but never parsed.
        String response = httpHandler.sendCommand(msg, method, endpoint, headers);
        if (response != null && !response.trim().isEmpty()) {
            if (!httpHandler.getHttpResponseDeserializer().isErrorResponse(response)) {
                responseHandler.parseResponse(response);
            }
        }
        return response;
    }

    /**
     * Returns the HTTP response deserializer owned by this connection handler.
     */
    public HttpResponseDeserializer getHttpResponseDeserializer() {
        return httpHandler.getHttpResponseDeserializer();
    }

    /**
     * Returns the adapter.
     * @return NormetixAdapter this handler was created with
     */
    public NormetixAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Routed by activeStream alone: SERIAL goes to the serial handler and any other state goes to
     * the TCP handler.
     */
    @Override
    public void handleReceive(int bytesReceived, byte[] data) {
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.handleReceive(bytesReceived, data);
        } else {
            tcpHandler.handleReceive(bytesReceived, data);
        }
    }

    /**
     * Overload without a byte count; same routing, and the whole array is passed on.
     */
    public void handleReceive(byte[] data) {
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.handleReceive(data);
        } else {
            tcpHandler.handleReceive(data);
        }
    }

    @Override
    public void handleSocketStatus(int status) {
        log.info("handleSocketStatus(" + status + ")");
        // The status is logged first, then routed by activeStream just like received data.
        if (activeStream == ActiveStream.SERIAL) {
            serialHandler.handleSocketStatus(status);
        } else {
            tcpHandler.handleSocketStatus(status);
        }
    }

    /**
     * Disconnects all TCP, serial and HTTP connections.
     */
    public void disconnect() {
        // All three transports are closed whichever one is active, and activeStream returns to
        // NONE, so later byte sends go to the TCP handler.
        tcpHandler.disconnect();
        serialHandler.disconnect();
        httpHandler.disconnect();
        activeStream = ActiveStream.NONE;
    }
}
