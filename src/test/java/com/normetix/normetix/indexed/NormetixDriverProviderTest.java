/*
 * Checks that the provider builds a NormetixAdapter for the driver id
 * com.normetix.normetix.indexed when given an empty config, and returns null for another id.
 */
package com.normetix.normetix.indexed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.amx.mojo.api.driver.DriverContext;
import com.amx.mojo.thing.driver.adapter.Adapter;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The host asks the provider for the adapter of a driver id. */
class NormetixDriverProviderTest {

    @Test
    void createsTheAdapterForItsOwnIdOnly() throws Exception {
        DriverContext context = () -> Map.of();
        NormetixDriverProvider provider = new NormetixDriverProvider();

        Adapter adapter = provider.createAdapter("com.normetix.normetix.indexed", context);
        assertInstanceOf(NormetixAdapter.class, adapter);
        // The adapter is stopped at once, since only its type is under test.
        adapter.stop();

        assertNull(provider.createAdapter("com.normetix.other", context));
    }
}
