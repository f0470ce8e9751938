/*
 * A background thread that owns one TCP socket, or UDP sockets with an optional multicast receive
 * socket, and forwards everything it reads to a listener together with status codes. The
 * constructor starts the thread at once, but nothing is opened until connect() sets the request
 * flag and wakes the loop. The loop thread then resolves the host, creates the sockets and reads
 * repeatedly, each read blocking up to the timeout. A lost connection closes everything and either
 * asks for a reconnect or, for single-use sockets, ends the thread. write() runs on the caller's
 * thread and shares the socket and stream fields with the loop, and only the connect flag is
 * synchronized.
 */
package com.normetix.normetix.indexed.network.tcp.socket;

import com.normetix.normetix.indexed.NormetixDriverProvider;
import com.normetix.normetix.indexed.utils.IOUtils;
import com.normetix.normetix.indexed.utils.ITGByteBuffer;
import com.normetix.normetix.indexed.utils.SynchronizedBoolean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnection extends Thread implements ISocketConnection {
    private static final Logger log = LoggerFactory.getLogger(NormetixDriverProvider.class);

    static public enum ConnectionType {
        TCP,
        UDP
    }

    /**
     * Status codes passed to handleSocketStatus. INFINITE_TIMEOUT is also the default read
     * timeout, since a socket timeout of 0 means reads never time out.
     */
    static final public int INFINITE_TIMEOUT = 0;
    static final public int CONNECTED = 1;
    static final public int TIMED_OUT = -1;
    static final public int CLOSED = -2;
    static final public int INVALID_HOST_ADDRESS = -3;
    static final public int FAILED_TO_CONNECT = -4;

    private InetAddress _addr = null;
    private String _addrStr = null;
    private final int _bufferSize;
    private boolean _connected = false;
    private volatile boolean _continueRunning = true;
    /**
     * Re-entry guard, because closeSocket calls disconnect, and both the error paths and
     * disconnect can lead back into cleanup.
     */
    private boolean _disconnecting = false;
    /**
     * Request flag set by connect() and by error paths, and cleared by the loop once an attempt
     * begins.
     */
    private final SynchronizedBoolean _doConnect = new SynchronizedBoolean(false);
    private final ISocketConnectionListener _listener;
    private int _port = 0;
    private byte[] _readBuff;
    private int _timeout = INFINITE_TIMEOUT;

    private final Object connectLock = new Object();

    /**
     * When true, a lost connection stops the thread instead of reconnecting, and no CLOSED status
     * is reported.
     */
    private final boolean _singleUseSocket;

    private ConnectionType _protocol;

    /**
     * Because INFINITE_TIMEOUT shares the value 0, statusToText(0) returns "INFINITE". For
     * example, -4 gives "FAILED_CONNECT" and 7 gives "Unknown status, 7".
     */
    public static String statusToText(int status) {
        switch(status) {
            case CONNECTED:
                return "CONNECTED";
            case TIMED_OUT:
                return "TIMEOUT";
            case CLOSED:
                return "CLOSED";
            case INVALID_HOST_ADDRESS:
                return "INVALID_HOST";
            case FAILED_TO_CONNECT:
                return "FAILED_CONNECT";
            case INFINITE_TIMEOUT:
                return "INFINITE";
            default:
                return "Unknown status, " +status;
        }
    }

    private Socket _socket = null;
    private BufferedInputStream _inStream = null;
    private BufferedOutputStream _outStream = null;
    private DatagramSocket _udpSocket = null;
    private MulticastSocket _multicastSocket = null;
    private InetAddress _multicastGroup = null;
    private String _multicastAddress = null;
    private int _receivePort = 0;
    private int _localPort = 0;

    public SocketConnection(String hostAddressString, int port, int localPort, int bufferSize, ISocketConnectionListener listener, int timeout, ConnectionType protocol, boolean TCPNoDelayOn, boolean singleUseSocket) {
        // With no multicast address and a receive port of 0, UDP binds to localPort, or to an
        // ephemeral port if that is also 0.
        this(hostAddressString, port, localPort, bufferSize, listener, timeout, protocol, TCPNoDelayOn, singleUseSocket, null, 0);
    }

    public SocketConnection(String hostAddressString, int port, int localPort, int bufferSize, ISocketConnectionListener listener, int timeout, ConnectionType protocol, boolean TCPNoDelayOn, boolean singleUseSocket,
                            String multicastAddress, int receivePort) {
        _singleUseSocket = singleUseSocket;
        _bufferSize = bufferSize;
        _listener = listener;
        _localPort = localPort;
        // A blank or whitespace-only address counts as no multicast, and other addresses are
        // stored trimmed.
        _multicastAddress = (multicastAddress != null && !multicastAddress.trim().isEmpty()) ? multicastAddress.trim() : null;
        _receivePort = receivePort;
        initConnection(hostAddressString, port, timeout, protocol, TCPNoDelayOn);
    }

    /**
     * Runs on the loop thread and resolves the host again on every attempt. A null host or a
     * failed lookup clears the request flag, so no retry happens until something sets it again.
     */
    private void attemptConnection() {
        if (getHostAddressString() == null) {
            log.error("No host address specified");
            _addr = null;
            resetDoConnect();
            return;
        }
        try {
            _addr = InetAddress.getByName(getHostAddressString());
        } catch (UnknownHostException ex) {
            log.error("Could not resolve host: " + getHostAddressString());
            resetDoConnect();
        }
        if (_addr != null) {
            log.debug("run(): Creating socket...");
            createSocket();
        }
    }
    /**
     * Closes only the handles that belong to the current protocol. The finally block nulls every
     * handle and _addr, even after a runtime error, so the next attempt re-resolves the host and
     * the lazy stream getters wrap the new socket.
     */
    private void cleanUp() {
        try {
            if (_protocol == ConnectionType.TCP) {
                IOUtils.closeQuietly(getOutStream());
                IOUtils.closeQuietly(getInStream());
                IOUtils.closeQuietly(getSocket());
            }
            if (_protocol == ConnectionType.UDP) {
                if (_multicastSocket != null) {
                    try {
                        if (_multicastGroup != null) {
                            // Leaving the group can fail, and that failure is ignored so the
                            // socket is still closed.
                            _multicastSocket.leaveGroup(_multicastGroup);
                        }
                    } catch (IOException ignored) { /* best-effort cleanup */ }
                    _multicastSocket.close();
                }
                if (_udpSocket != null) {
                    _udpSocket.close();
                }
            }
        } catch (RuntimeException ex) {
            log.error("Error during cleanup", ex);
        } finally {
            _outStream = null;
            _inStream = null;
            _socket = null;
            _multicastSocket = null;
            _multicastGroup = null;
            _udpSocket = null;
            _addr = null;
        }
    }

    /**
     * Clears the connected flag before the sockets are released, so isConnected turns false first.
     * CLOSED is reported only for reusable connections.
     */
    private void closeSocket() {
        setConnected(false);
        disconnect();  // trigger cleanup of streams+sockets
        if (!_singleUseSocket && getListener() != null) {
            getListener().handleSocketStatus(CLOSED);
        }
    }

    /**
     * Clears the request flag first so the loop does not start another attempt, then builds the
     * sockets. For TCP, the Socket constructor blocks until it connects or fails.
     */
    private void createSocket() {
        log.info("createSocket() addr: [" + _addrStr + "] port: [" + _port + "] Protocol: [" + _protocol + "] called...");
        resetDoConnect();
        try {
            if (_protocol == ConnectionType.TCP) {
                _socket = new Socket(_addr, getPort());
                // Streams are reset so the getters create them lazily from this new socket.
                _inStream = null;
                _outStream = null;
                getSocket().setSoTimeout(getTimeout());
            } else {
                // Multicast needs both an address and a positive receive port. An address with
                // port 0 falls through to plain UDP.
                if (_multicastAddress != null && _receivePort > 0) {
                    // Sends go through an unbound socket, while receives come from the multicast
                    // socket bound to _receivePort.
                    _udpSocket = new DatagramSocket();
                    _udpSocket.setSoTimeout(getTimeout());
                    _multicastGroup = InetAddress.getByName(_multicastAddress);
                    _multicastSocket = new MulticastSocket(_receivePort);
                    _multicastSocket.joinGroup(_multicastGroup);
                    _multicastSocket.setSoTimeout(getTimeout());
                    log.info("Joined UDP multicast receive group " + _multicastAddress + ":" + _receivePort);
                } else {
                    // The receive port wins over the local port. For example, receivePort 0 and
                    // localPort 5000 binds 5000, and both 0 gives an ephemeral port.
                    int bindPort = (_receivePort > 0) ? _receivePort : _localPort;
                    if (bindPort > 0) {
                        _udpSocket = new DatagramSocket(bindPort);
                    } else {
                        _udpSocket = new DatagramSocket();
                    }
                    _udpSocket.setSoTimeout(getTimeout());
                }
            }
            // For UDP, "connected" only means the sockets are open, because no peer is contacted.
            setConnected(true);
            log.debug("createSocket: socket created OK!");
            if (getListener() != null) {
                getListener().handleSocketStatus(CONNECTED);
            }
        } catch (Exception ex) {
            log.error("Failed to create socket", ex);
            // Outside a disconnect, a reusable connection reports CLOSED (from closeSocket) and
            // then FAILED_TO_CONNECT.
            if (!_disconnecting) {
                closeSocket();
            }
            if (getListener() != null) {
                getListener().handleSocketStatus(FAILED_TO_CONNECT);
            }
        }
    }

    private void initConnection(String hostAddressString, int port, int timeout, ConnectionType protocol, boolean TCPNoDelayOn) {
        log.info("initConnection(" + hostAddressString + ", " + port + ", " + protocol + ")");
        // With a null host the thread is never started, and connect() later returns false.
        if (hostAddressString == null) {
            log.error("Invalid Host address");
            return;
        }
        _protocol = protocol;
        setHostAddressString(hostAddressString);
        _port = port;
        _timeout = timeout;
        setContinueRunning(true);
        start();
    }
    @Override
    public boolean connect() {
        log.debug("connect() called...");
        if (getHostAddressString() == null) {
            return false;
        }
        synchronized (connectLock) {
            if (!isConnected() && !isDoConnect()) {
                setDoConnect(true);
                // Wakes the loop early from its 5-second idle wait.
                connectLock.notify();
                return true;
            }
            return true; // Already connected or connecting
        }
    }
    @Override
    public void disconnect() {
        if (!_disconnecting){
            log.debug("disconnect() called...");
            _disconnecting = true;
            cleanUp();  // cleanUp already nulls streams, socket, and addr
            _disconnecting = false;
        }
    }

    @Override
    public void disconnect(boolean cleanUp) {
        if (cleanUp) {
            log.debug("disconnect(bool) called...");
            _disconnecting = true;
            cleanUp();
            _disconnecting = false;
        } else {
            _disconnecting = false;
        }
    }
    @Override
    public boolean isConnected() {
        if (_protocol == ConnectionType.TCP) {
            return _socket != null && _connected;
        } else {
            boolean rxReady = (_multicastSocket == null || !_multicastSocket.isClosed());
            return _udpSocket != null && !_udpSocket.isClosed() && rxReady && _connected;
        }
    }
    @Override
    public void run() {
        log.debug("run() called...");
        _readBuff = new byte[_bufferSize];
        while (isContinueRunning()) {
            if (isDoConnect()) {
                attemptConnection();
            }
            if (isConnected()) {
                try {
                    if (_protocol == ConnectionType.TCP) {
                        // Check if stream is valid first (before checking socket state)
                        if (notInStreamValid() && (notSocketValid() || !getSocket().isConnected())) {
                            // Don't mark disconnected - just reconnect
                            setDoConnect(true);
                            continue;
                        } else {
                            // setTimeout only stores the value, so a changed timeout is applied to
                            // the live socket here.
                            if (notDoConnect() && getSocket().getSoTimeout() != getTimeout()) {
                                getSocket().setSoTimeout(getTimeout());
                            }
                            if (isInStreamValid() && notDoConnect()) {
                                // Reads at most one buffer's worth of bytes. A return of -1 means
                                // the peer closed the stream.
                                int bytesRead = getInStream().read(_readBuff);
                                if (bytesRead > 0 && getListener() != null) {
                                    getListener().handleReceive(bytesRead, _readBuff);
                                } else if (bytesRead == -1) {
                                    handleDisconnection();
                                }
                            }
                        }
                    } else {
                        DatagramPacket packet = new DatagramPacket(_readBuff, _readBuff.length);
                        // Receives come from the multicast socket when present, otherwise from the
                        // send socket. Datagrams longer than the buffer are truncated.
                        DatagramSocket rxSocket = (_multicastSocket != null) ? _multicastSocket : _udpSocket;
                        rxSocket.receive(packet);
                        if (packet.getLength() > 0 && getListener() != null) {
                            getListener().handleReceive(packet.getLength(), _readBuff);
                        }
                    }
                } catch (SocketTimeoutException ex) {
                    if (isContinueRunning() && getListener() != null && _protocol == ConnectionType.TCP) {
                        getListener().handleSocketStatus(TIMED_OUT);
                    }
                } catch (Exception ex) {
                    log.error("run() error: " + ex.getMessage());
                    // For single-use sockets the reconnect flag is still set, but the loop has
                    // already been told to stop, so it exits. A read failed by disconnect(), which
                    // drops the socket, asks for no reconnect either.
                    if (isContinueRunning() && !_disconnecting && isConnected()) {
                        handleDisconnection();
                        setDoConnect(true);
                    }
                }
            } else {
                synchronized (connectLock) {
                    try {
                        connectLock.wait(5000);
                    } catch (InterruptedException ex) {
                        //NOP
                    }
                }
            }
        }
        log.debug("run(): SocketConnection Exiting");
    }

    /**
     * Ignored while a disconnect is in progress. Otherwise it closes the sockets and then either
     * ends the loop or requests a reconnect.
     */
    private void handleDisconnection() {
        log.debug("Connection lost/closed.");
        if (!_disconnecting) {
            closeSocket();
            if (_singleUseSocket) {
                setContinueRunning(false); // close the thread
            } else {
                setDoConnect(true);
            }
        }
    }

    @Override
    public boolean write(byte[] data) {
        if(data.length == 0){
            return true;
        }
        try {
            if (_protocol == ConnectionType.TCP) {
                // The stream is created lazily, so null here means there is no socket.
                if (notOutStreamValid()) {
                    handleDisconnection();
                    return false;
                }
                getOutStream().write(data);
                getOutStream().flush();
            } else {
                if (_udpSocket == null || _udpSocket.isClosed()) {
                    return false;
                }
                // Sends to _addr and _port through the unbound or bound send socket, never through
                // the multicast socket.
                DatagramPacket sendPacket = new DatagramPacket(data, data.length, _addr, _port);
                _udpSocket.send(sendPacket);
            }
            log.debug(socketIdentifier() + " written: " + ITGByteBuffer.logHex(data));
            return true;
        } catch(IOException ex) {
            log.error("write: IOException " + ex.getLocalizedMessage());
            handleDisconnection();
            setDoConnect(true);
        }
        return false;
    }

    private String getHostAddressString() {
        return _addrStr;
    }

    private void setHostAddressString(String hostIpStr) {
        // Clearing the resolved address makes the next attempt look up the new host.
        _addrStr = hostIpStr;
        _addr = null;
    }

    private void setDoConnect(boolean doConnect) {
        _doConnect.set(doConnect);
    }

    private boolean isDoConnect() {
        return _doConnect.get();
    }

    private void resetDoConnect() {
        setDoConnect(false);
    }

    private void setConnected(boolean connected) {
        _connected = connected;
    }

    private void setContinueRunning(boolean runState) {
        _continueRunning = runState;
    }

    private boolean isContinueRunning() {
        return _continueRunning;
    }

    private ISocketConnectionListener getListener() {
        return _listener;
    }

    private int getPort() {
        return _port;
    }

    private Socket getSocket() {
        return _socket;
    }

    private int getTimeout() {
        return  _timeout;
    }

    private boolean isInStreamValid() {
        return getInStream() != null;
    }

    private boolean isOutStreamValid() {
        return getOutStream() != null;
    }

    private boolean isSocketValid() {
        return getSocket() != null;
    }

    private boolean notInStreamValid() {
        return !isInStreamValid();
    }

    private boolean notOutStreamValid() {
        return !isOutStreamValid();
    }

    private boolean notSocketValid() {
        return !isSocketValid();
    }

    private boolean notDoConnect() {
        return !isDoConnect();
    }

    /**
     * Wraps the socket's stream with _bufferSize buffering on first use. An IOException leaves the
     * stream null, which callers treat as invalid.
     */
    private BufferedInputStream getInStream() {
        if (_inStream == null && _socket != null) {
            try {
                _inStream = new BufferedInputStream(_socket.getInputStream(), _bufferSize);
            } catch (IOException e) {
                _inStream = null;
            }
        }
        return _inStream;
    }
    private BufferedOutputStream getOutStream() {
        if (_outStream == null && _socket != null) {
            try {
                _outStream = new BufferedOutputStream(_socket.getOutputStream(), _bufferSize);
            } catch (IOException e) {
                _outStream = null;
            }
        }
        return _outStream;
    }

    private String socketIdentifier() {
        // For example, a connection with no host and port 0 yields "null:0".
        return (_addrStr != null ? _addrStr : "null") + ":" + _port;
    }

    /**
     * Orderly shutdown, as in SerialConnection: the flag is cleared before the sockets close, so
     * the read loop's catch does not request a reconnect and the loop exits.
     */
    @Override
    public void stopThread() {
        setContinueRunning(false);
        disconnect();
    }

    @Override
    public void setTimeout(int timeout) {
        _timeout = timeout;
    }

    @Override
    public void setThreadName(String threadName) {
        this.setName(threadName);
    }

    @Override
    public boolean setAddressAndPort(InetAddress addr, int port) {
        _addr = addr;
        _port = port;
        return true;
    }

    @Override
    public boolean setAddressAndPort(String ipAddress, int port) {
        _addrStr = ipAddress;
        _port = port;
        return true;
    }
}
