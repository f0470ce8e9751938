/*
 * Owns one socket connection, TCP or UDP chosen by a name string, and sends commands through it.
 * Received data is first offered to the response handler's raw parser, and only data it does not
 * claim goes through the ResponseFramer, whose callback passes each complete response string back
 * to the same handler. The shorter initSocketConnection overloads delegate to the full one with
 * local port 0, no multicast group and group port 0. A new init closes any existing connection,
 * and disconnect drops it so sendCommand does nothing until the next init.
 */
package com.normetix.normetix.indexed.network.tcp;

import com.normetix.normetix.indexed.NormetixResponses;
import com.normetix.normetix.indexed.network.framing.ResponseFramer;
import com.normetix.normetix.indexed.network.tcp.socket.ISocketConnectionListener;
import com.normetix.normetix.indexed.network.tcp.socket.SocketConnection;
import com.normetix.normetix.indexed.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class that manages the socket connection for TCP and UDP connections
 */
public class TcpConnectionHandler implements ISocketConnectionListener {
    private static final Logger log = LoggerFactory.getLogger(TcpConnectionHandler.class);
    /**
     * Null before the first init and after disconnect; replaced on each init.
     */
    private SocketConnection socketConnection;
    private final ResponseFramer responseFramer;
    private final NormetixResponses responseHandler;

    public TcpConnectionHandler(NormetixResponses responseHandler) {
        // May be null; raw parsing is then skipped and framed responses are only logged.
        this.responseHandler = responseHandler;
        // Initialize ResponseFramer with callback to parse responses
        this.responseFramer = new ResponseFramer(
                ResponseFramer.createCheckPointFromTransportProtocol(),
                this::parseResponse
        );
    }

    /**
     * Used to create an instance of the socket connection.
     * <p>
     * "UDP" as the connection type selects UDP; any other value selects TCP.
     *
     * @param hostname       Hostname or IPV4 address of remote control device
     * @param port           port of the remote device
     * @param connectionType Name of socket type (TCP, UDP) to use to connect
     */
    public void initSocketConnection(String hostname, String port, String connectionType) {
        // Local port 0 means any available port, per the parameter docs.
        initSocketConnection(hostname, port, connectionType, 0, null, 0);
    }

    /**
     * Create an instance of the SocketConnection interface with a specific local port to bind.
     *
     * @param hostname       Hostname or IPV4 address of remote control device
     * @param port           port of the remote device
     * @param connectionType Name of socket type (TCP, UDP) to use to connect
     * @param localPort      Local port to bind on the Controller (0 for any available port)
     */
    public void initSocketConnection(String hostname, String port, String connectionType, int localPort) {
        initSocketConnection(hostname, port, connectionType, localPort, null, 0);
    }

    /**
     * Create an instance of the SocketConnection interface with a local port,
     * multicast group address and receive port.
     *
     * @param hostname       Hostname or IPV4 address of remote control device
     * @param port           port of the remote device
     * @param connectionType Name of socket type (TCP, UDP) to use to connect
     * @param localPort      Local port to bind on the Controller
     * @param multicastAddress Multicast group address
     * @param receivePort    Receive port
     */
    public void initSocketConnection(String hostname, String port, String connectionType,
                                     int localPort, String multicastAddress, int receivePort) {
        // Closes the previous connection before a new one is built.
        if (socketConnection != null) {
            socketConnection.disconnect();
        }

        // Default to TCP
        SocketConnection.ConnectionType socketConnectionType = SocketConnection.ConnectionType.TCP;

        // The match ignores case, so "udp" and "UDP" both select UDP, while "TCP" or any other
        // value keeps TCP.
        if (StringUtils.equalsIgnoreCase(connectionType, "UDP")) {
            socketConnectionType = SocketConnection.ConnectionType.UDP;
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric port such as "abc",
        // before the new connection is built; "4000" gives 4000.
        int remotePortInt = Integer.valueOf(port);

        // multicastAddress and receivePort are passed through unchanged, so they are null and 0
        // when a shorter overload was used.
        socketConnection = new SocketConnection(
                hostname,
                remotePortInt,
                localPort,
                2048, // default buffer size
                this, // listener
                SocketConnection.INFINITE_TIMEOUT,
                socketConnectionType, // connectionType
                false,
                false,
                multicastAddress,
                receivePort
        );
        // Only requests the connection; writes made before it is open depend on SocketConnection.
        socketConnection.connect();
    }

    /**
     * Sends a command byte array over the socket.
     *
     * @param command raw command bytes
     */
    public void sendCommand(byte[] command) {
        // Decoded with the platform default charset, for the log only.
        log.info("send(" + new String(command) + ")");
        if (socketConnection != null) {
            // The write result is not checked here.
            socketConnection.write(command);
        }
    }

    /**
     * Sends a command byte array; the identification string is ignored.
     *
     * @param command raw command bytes
     * @param id      feedback ID
     */
    public void sendCommand(byte[] command, String id) {
        sendCommand(command);
    }

    /**
     * Receive data from the connection.
     *
     * @param bytesReceived number of bytes read
     * @param data          raw data buffer
     */
    @Override
    public void handleReceive(int bytesReceived, byte[] data) {
        // Try raw (IP transport) parsing first
        if (responseHandler != null && responseHandler.parseRawResponse(data, bytesReceived)) {
            // When the raw parser claims a chunk, the framer never sees those bytes, so each chunk
            // is either handled entirely as raw or entirely as framed text.
            return; // handled as raw response
        }

        // Not handled as raw response - pass to the framer as ASCII
        responseFramer.handleReceive(bytesReceived, data);
    }

    /**
     * Receive data from the connection.
     *
     * @param data raw data buffer
     */
    public void handleReceive(byte[] data) {
        // This overload skips raw parsing and always goes to the framer with the whole array.
        responseFramer.handleReceive(data);
    }


    /**
     * Called when the status of the socket connection changes.
     *
     * @param status socket status code
     */
    @Override
    public void handleSocketStatus(int status) {
        // Status codes are only logged; no reconnect or state change happens here.
        log.info("handleSocketStatus(" + status + ")");
    }

    /**
     * Closes a socket connection and releases the thread's resources.
     */
    public void disconnect() {
        if (socketConnection != null) {
            socketConnection.stopThread();
            // Dropped so later sendCommand calls do nothing until init is called again.
            socketConnection = null;
        }
    }

    /**
     * Parse a response string from the device
     *
     * @param responseData the complete response string
     */
    private void parseResponse(String responseData) {
        if (responseHandler != null) {
            // Called by the framer once for each complete response it assembles.
            responseHandler.parseResponse(responseData);
        } else {
            log.error("Response handler is not initialized. Cannot parse: " + responseData);
        }
    }

}
