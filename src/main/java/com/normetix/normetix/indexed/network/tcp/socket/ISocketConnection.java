/*
 * Contract for a connection object that opens, maintains and writes to a network socket, with
 * changeable target address, port, read timeout and thread name.
 */
package com.normetix.normetix.indexed.network.tcp.socket;

import java.net.InetAddress;

public interface ISocketConnection {
    boolean connect();
    void disconnect();
    void disconnect(boolean cleanUp);
    boolean isConnected();
    void run();
    boolean write(byte[] data);
    void stopThread();
    boolean setAddressAndPort(InetAddress addr, int port);
    boolean setAddressAndPort(String ipAddress, int port);
    void setTimeout(int timeout);
    void setThreadName(String name);
}
