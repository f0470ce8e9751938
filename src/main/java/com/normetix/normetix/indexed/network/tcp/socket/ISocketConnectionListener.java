/*
 * Callback that receives incoming bytes and connection status codes from a socket connection.
 */
package com.normetix.normetix.indexed.network.tcp.socket;

public interface ISocketConnectionListener {
    public void handleReceive(int len, byte[] buf);
    public void handleSocketStatus(int connectionStatus);
}
