/*
 * Opens a serial device as a pair of file streams and runs its own thread that reads from it and
 * hands each chunk to a listener. The constructor starts the thread at once. connect() only sets a
 * one-shot request flag and wakes the loop, and the loop then opens the streams. An end of stream,
 * or an IOException on read or write, closes the streams, reports a status code to the listener
 * and sets the request flag again, so the loop reopens the port; a read that ends after
 * disconnect() closed the port asks for no reopening. The reader thread and the callers
 * of write and disconnect share the stream fields and the connected flag, while connectLock only
 * paces the loop's waiting. Baud rate, data bits, parity and stop bits are only logged by this
 * class.
 */
package com.normetix.normetix.indexed.network.serial;

import com.normetix.normetix.indexed.network.tcp.socket.ISocketConnectionListener;
import com.normetix.normetix.indexed.network.tcp.socket.SocketConnection;
import com.normetix.normetix.indexed.utils.IOUtils;
import com.normetix.normetix.indexed.utils.ITGByteBuffer;
import com.normetix.normetix.indexed.utils.SynchronizedBoolean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serial connection running on its own thread. Contains both listener and
 * sender functionality.
 *
 * Serial I/O is implemented using file streams opened on the device file
 * (e.g. /dev/tty*).
 */
public class SerialConnection extends Thread {

    private static final Logger log = LoggerFactory.getLogger(SerialConnection.class);

    /**
     * Receives every read chunk and every status code; it may be null, and each call on it is
     * guarded.
     */
    private final ISocketConnectionListener _listener;
    private final String _portName;
    private final int _baudRate;
    private final int _dataBits;
    private final String _parity;
    private final int _stopBits;
    /**
     * Sizes the read buffer and both buffered streams.
     */
    private final int _bufferSize;

    private int _timeout = SocketConnection.INFINITE_TIMEOUT;
    /**
     * Allocated once in run() and reused for every read, so the listener gets the same array each
     * time and only the first bytesRead bytes are new for that call.
     */
    private byte[] _readBuff;
    private boolean _connected = false;
    private boolean _continueRunning = true;
    /**
     * Set for the duration of disconnect() so that handleDisconnection, reached from a failing
     * read or write while streams close, skips its cleanup, status report and reconnect request.
     */
    private boolean _disconnecting = false;

    // Flag that indicates a (re)connect is requested (single-shot)
    private final SynchronizedBoolean _doConnect = new SynchronizedBoolean(false);

    // small lock used to wake run() when connect() is called
    private final Object connectLock = new Object();

    // File-descriptor based I/O
    private BufferedInputStream _inStream = null;
    private BufferedOutputStream _outStream = null;
    /**
     * Set in attemptConnection and nulled in cleanUp; isConnected needs both file streams present
     * as well as _connected.
     */
    private FileInputStream _fileIn = null;
    private FileOutputStream _fileOut = null;

    /**
     * Construct a serial connection instance for the specified serial device.
     *
     * @param portName   Device name (e.g. /dev/ttyS1)
     * @param baudRate   Baud rate (e.g. 19200)
     * @param dataBits   Data bits (usually 8)
     * @param parity     Parity string (e.g. "NONE", "ODD", "EVEN") - currently advisory
     * @param stopBits   Stop bits (1, 2)
     * @param bufferSize Size of internal read buffer
     * @param listener   Listener that will be notified of receives / status changes
     * @param timeout    Timeout value (stored only)
     */
    public SerialConnection(String portName, int baudRate, int dataBits, String parity,
                            int stopBits, int bufferSize, ISocketConnectionListener listener,
                            int timeout) {
        _portName = portName;
        _baudRate = baudRate;
        _dataBits = dataBits;
        // A null parity becomes "NONE", so the open log line always shows a value.
        _parity = (parity != null) ? parity : "NONE";
        _stopBits = stopBits;
        _bufferSize = bufferSize;
        _listener = listener;
        _timeout = timeout;
        // start the thread; caller will call connect() if immediate connect desired
        setContinueRunning(true);
        // Started as the last step, after every final field is set; with no connect request the
        // loop sits in its timed wait.
        start();
    }

    /**
     * Request that run() attempts to open the port (non-blocking).
     *
     * @return true if connect was requested (thread wakened) or false if device unknown.
     */
    public boolean connect() {
        log.debug("connect() called for serial port {}", _portName);
        // A missing name is rejected here without waking the thread.
        if (_portName == null || _portName.isEmpty()) {
            return false;
        }

        synchronized (connectLock) {
            // If already connected or a request is pending, nothing is queued twice and the method
            // still returns true. A notify sent while the loop is not waiting is picked up at the
            // latest when its 5-second wait ends.
            if (!isConnected() && !isDoConnect()) {
                setDoConnect(true);
                connectLock.notify();
                return true;
            }
            return true;
        }
    }

    /**
     * Request disconnect and clean up streams.
     */
    public void disconnect() {
        // A second call while one is in progress does nothing.
        if (!_disconnecting) {
            log.debug("disconnect() called...");
            _disconnecting = true;
            cleanUp();
            _disconnecting = false;
        }
    }

    /**
     * Is the connection believed to be open?
     *
     * @return connected state
     */
    public boolean isConnected() {
        // consider connected only if both file descriptors exist and _connected true
        return _fileIn != null && _fileOut != null && _connected;
    }

    /**
     * Write a byte array to the serial port.
     *
     * @param data bytes to send
     * @return true if write succeeded, false otherwise
     */
    public boolean write(byte[] data) {
        // Null or empty data counts as success with nothing written.
        if (data == null || data.length == 0) {
            return true;
        }
        try {
            // With no open stream, handleDisconnection reports the loss and requests a reconnect
            // before false is returned.
            if (_outStream == null) {
                handleDisconnection();
                return false;
            }
            // Flushed after each write so the bytes are not held back in the buffered stream.
            _outStream.write(data);
            _outStream.flush();
            log.debug(portIdentifier() + " written: " + ITGByteBuffer.logHex(data));
        } catch (IOException e) {
            log.error("write: IOException " + e.getLocalizedMessage());
            // mimic socket behaviour: disconnect and schedule reconnect
            handleDisconnection();
            // Set here as well so a reconnect is requested even when handleDisconnection skipped
            // its work during a disconnect.
            setDoConnect(true);
            return false;
        }
        return true;
    }

    /**
     * Main thread loop:
     * - waits for doConnect request or sleeps
     * - when connected, performs blocking read() in a loop and forwards data to listener
     */
    @Override
    public void run() {
        log.debug("run() called for serial...");
        _readBuff = new byte[_bufferSize];
        // The loop ends only after stopThread clears the flag, and a blocked read or the
        // up-to-5-second wait must return first.
        while (isContinueRunning()) {
            // If we're requested to connect, do so
            if (isDoConnect()) {
                // attemptConnection clears the flag before trying, so one request gives one open
                // attempt; a failed open is not retried until connect() or an error sets the flag
                // again.
                attemptConnection();
            }

            if (isConnected()) {
                try {
                    // perform blocking read - this will block until data or error
                    if (_inStream != null && notDoConnect()) {
                        int bytesRead = _inStream.read(_readBuff);
                        if (bytesRead > 0 && _listener != null) {
                            // For example, if 5 bytes arrive, the listener gets handleReceive(5,
                            // _readBuff), and bytes from index 5 on are left over from earlier
                            // reads; a count of 0 is ignored.
                            _listener.handleReceive(bytesRead, _readBuff);
                        } else if (bytesRead == -1 && isConnected()) {
                            // EOF - consider disconnected and initiate reconnect, unless
                            // disconnect() has closed the port
                            handleDisconnection();
                        }
                    }
                } catch (IOException e) {
                    log.error("run() error: " + e.getMessage());
                    // attempt a reconnect (if allowed)
                    if (isContinueRunning() && !_disconnecting && isConnected()) {
                        // Only while running and still open, so the close done by stopThread or
                        // disconnect does not cause the port to be reopened.
                        handleDisconnection();
                        setDoConnect(true); // request reconnect
                    }
                }
            } else {
                // Wait up to 5 seconds for connect() to be called
                synchronized (connectLock) {
                    try {
                        // Not connected and no request pending: wake every 5 seconds at most to
                        // recheck the flags.
                        connectLock.wait(5000);
                    } catch (InterruptedException e) {
                        // ignore - continue loop
                    }
                }
            }
        }
        log.debug("run(): SerialConnection Exiting");
    }

    private void attemptConnection() {
        // Cleared first, so one request causes exactly one attempt whatever the outcome.
        resetDoConnect();

        if (_portName == null || _portName.isEmpty()) {
            log.error("No serial port name specified");
            if (_listener != null) {
                _listener.handleSocketStatus(SocketConnection.INVALID_HOST_ADDRESS); // no port name
            }
            return;
        }

        log.info("createSerial() port=[{}] baud={} dataBits={} parity={} stopBits={}",
                _portName, _baudRate, _dataBits, _parity, _stopBits);

        try {
            // Open FileInputStream / FileOutputStream wrappers around the device file
            _fileIn = new FileInputStream(_portName);
            _fileOut = new FileOutputStream(_portName);
            _inStream = new BufferedInputStream(_fileIn, _bufferSize);
            _outStream = new BufferedOutputStream(_fileOut, _bufferSize);

            setConnected(true);
            log.debug("createSerial: port opened OK!");
            if (_listener != null) {
                _listener.handleSocketStatus(SocketConnection.CONNECTED);
            }
        } catch (Exception e) {
            log.error("Failed to open serial port " + _portName, e);
            // Any exception from opening leaves the fields nulled and the connection marked
            // closed.
            cleanUp();
            if (_listener != null) {
                _listener.handleSocketStatus(SocketConnection.FAILED_TO_CONNECT); // open failed
            }
        }
    }

    /**
     * Called from the reader thread on read errors and from callers of write.
     */
    private void handleDisconnection() {
        log.debug("Serial connection lost/closed.");
        if (!_disconnecting) {
            setConnected(false);
            cleanUp();
            if (_listener != null) {
                _listener.handleSocketStatus(SocketConnection.CLOSED); // disconnected
            }
            // request reconnection in run loop
            setDoConnect(true);
        }
    }

    /**
     * The fields are nulled and the flag cleared in finally, so isConnected is false afterwards
     * even if closing throws a RuntimeException.
     */
    private void cleanUp() {
        try {
            IOUtils.closeQuietly(_outStream);
            IOUtils.closeQuietly(_inStream);
        } catch (RuntimeException e) {
            log.error("Error during serial cleanup", e);
        } finally {
            _outStream = null;
            _inStream = null;
            _fileOut = null;
            _fileIn = null;
            setConnected(false);
        }
    }

    /**
     * A null name appears as "null" in log lines.
     */
    private String portIdentifier() {
        return (_portName != null) ? _portName : "null";
    }

    private void setDoConnect(boolean state) {
        _doConnect.set(state);
    }

    private boolean isDoConnect() {
        return _doConnect.get();
    }

    private void resetDoConnect() {
        setDoConnect(false);
    }

    private boolean notDoConnect() {
        return !isDoConnect();
    }

    private void setConnected(boolean connected) {
        _connected = connected;
    }

    private void setContinueRunning(boolean run) {
        _continueRunning = run;
    }

    private boolean isContinueRunning() {
        return _continueRunning;
    }

    /**
     * Stores the timeout value; the serial implementation does not use it.
     *
     * @param timeout timeout value
     */
    public void setTimeout(int timeout) {
        _timeout = timeout;
    }


    /**
     * Sets the name of this connection's thread.
     *
     * @param newName new thread name
     */
    public void setThreadName(String newName) {
        setName(newName);
    }

    /**
     * Orderly shutdown: disconnect and stop run loop.
     */
    public void stopThread() {
        // The flag is cleared before disconnecting, so the reader thread's catch does not request
        // a reconnect and the loop exits at its next check.
        setContinueRunning(false);
        disconnect();
    }

}
