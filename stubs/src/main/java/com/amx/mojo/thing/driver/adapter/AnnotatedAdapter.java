/*
 * Stand-in of the host platform's API (not served by any registry): base of an adapter whose
 * connect, disconnect, receive and timeline methods the host finds by their annotations. It keeps
 * every published value and the online flag, and prints each one, in place of the host's own
 * property store.
 */
package com.amx.mojo.thing.driver.adapter;

import com.amx.mojo.api.driver.DriverContext;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Collections;
import java.util.HashMap;

public class AnnotatedAdapter implements Adapter {
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());
    private volatile boolean online;

    public AnnotatedAdapter(DriverContext context) {
    }

    public void update(String path, Object value) {
        values.put(path, value);
        Object shown = value instanceof byte[] ? new String((byte[]) value, StandardCharsets.ISO_8859_1) : value;
        System.out.println("update " + path + " = " + shown);
    }

    protected void online(boolean online) {
        this.online = online;
        System.out.println("online " + online);
    }

    @Override
    public void stop() {
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public boolean isOnline() {
        return online;
    }
}
