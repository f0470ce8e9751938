package com.normetix.normetix.indexed;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Base of the tests that run the adapter the host creates, connected to a LoopbackDevice. */
abstract class ConnectedAdapterCase {
    protected LoopbackDevice device;
    protected NormetixAdapter adapter;

    @BeforeEach
    void connect() throws Exception {
        device = new LoopbackDevice();
        adapter = device.connectAdapter();
    }

    @AfterEach
    void stop() throws Exception {
        adapter.stop();
        device.close();
    }
}
