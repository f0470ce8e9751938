/*
 * Stand-in of the host platform's API (not served by any registry): the service through which the
 * host asks a plug-in for the adapter of a driver id.
 */
package com.amx.mojo.api.driver;

import com.amx.mojo.thing.driver.adapter.Adapter;

public interface DriverProvider {
    Adapter createAdapter(String driverId, DriverContext context);
}
