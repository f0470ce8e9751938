/*
 * Owns one serial connection, sends commands through it, and feeds received bytes through a
 * ResponseFramer whose callback passes each complete response string to the response handler. It
 * acts as the listener for the connection it creates, so handleReceive and handleSocketStatus run
 * on that connection's reader thread. initSerialConnection replaces any existing connection; after
 * disconnect, sendCommand does nothing until the next init.
 */
package com.normetix.normetix.indexed.network.serial;

import com.normetix.normetix.indexed.NormetixResponses;
import com.normetix.normetix.indexed.network.framing.ResponseFramer;
import com.normetix.normetix.indexed.network.tcp.socket.ISocketConnectionListener;
import com.normetix.normetix.indexed.network.tcp.socket.SocketConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for managing serial port communication.
 */
public class SerialConnectionHandler implements ISocketConnectionListener {
    private static final Logger log = LoggerFactory.getLogger(SerialConnectionHandler.class);

    /**
     * Null before the first init and after disconnect; replaced on each init.
     */
    private SerialConnection serialConnection;
    private final ResponseFramer responseFramer;
    private final NormetixResponses responseHandler;

    public SerialConnectionHandler(NormetixResponses responseHandler) {

        // May be null; parseResponse then logs the response instead of forwarding it.
        this.responseHandler = responseHandler;
        // Initialize ResponseFramer with callback to parse responses
        this.responseFramer = new ResponseFramer(
                ResponseFramer.createCheckPointFromTransportProtocol(),
                this::parseResponse
        );

    }

    /**
     * Initializes the serial connection.
     *
     * @param portName  Serial device path (e.g. /dev/ttyS1)
     * @param baudRate  Baud rate (e.g. 115200)
     * @param dataBits  Data bits (usually 8)
     * @param parity    Parity string (e.g. "NONE")
     * @param stopBits  Stop bits (e.g. 1)
     */
    public void initSerialConnection(String portName, int baudRate, int dataBits, String parity, int stopBits) {
        // Closes the previous connection's streams before a new one is built.
        if (serialConnection != null) {
            serialConnection.disconnect();
        }

        // The 2048-byte buffer also caps the size of each chunk passed to the framer.
        serialConnection = new SerialConnection(
                portName,
                baudRate,
                dataBits,
                parity,
                stopBits,
                2048, // default buffer size
                this, // listener
                SocketConnection.INFINITE_TIMEOUT
        );
        // Only requests the open and returns before the port is open, so an early sendCommand can
        // find no stream and fail.
        serialConnection.connect();
    }

    /**
     * Sends a command byte array over the serial port.
     *
     * @param command raw command bytes
     */
    public void sendCommand(byte[] command) {
        // Decoded with the platform default charset, for the log only.
        log.info("send(" + new String(command) + ")");
        if (serialConnection != null) {
            // The write result is discarded; failures appear only in the log and the status
            // callbacks.
            serialConnection.write(command);
        }
    }

    /**
     * Sends a command byte array; the identification string is ignored.
     *
     * @param command raw command bytes
     * @param id      feedback ID
     */
    public void sendCommand(byte[] command, String id) {
        // The id is not used.
        sendCommand(command);
    }

    /**
     * Receive data from the serial connection.
     *
     * @param bytesReceived number of bytes read
     * @param data          raw data buffer
     */
    @Override
    public void handleReceive(int bytesReceived, byte[] data) {
        // Runs on the reader thread; the framer gets the shared buffer and the count of new bytes
        // in it.
        responseFramer.handleReceive(bytesReceived, data);
    }

    /**
     * Receive data from the serial connection.
     *
     * @param data raw data buffer
     */
    public void handleReceive(byte[] data) {
        // No count is given, so the framer receives the whole array.
        responseFramer.handleReceive(data);
    }

    /**
     * Called when the status of the serial connection changes.
     *
     * @param status socket status code
     */
    @Override
    public void handleSocketStatus(int status) {
        // Status codes are only logged; no reconnect or state change happens here.
        log.info("handleSocketStatus(" + status + ")");
    }

    /**
     * Closes the serial connection and releases resources.
     */
    public void disconnect() {
        if (serialConnection != null) {
            serialConnection.stopThread();
            // Dropped so later sendCommand calls do nothing until init is called again.
            serialConnection = null;
        }
    }

    /**
     * Parse a response string from the device
     *
     * @param responseData the complete response string
     */
    private void parseResponse(String responseData) {
        if (responseHandler != null) {
            responseHandler.parseResponse(responseData);
        } else {
            log.error("Response handler is not initialized. Cannot parse: " + responseData);
        }
    }

}
