/*
 * Stand-in of the host platform's API (not served by any registry): a driver instance the host
 * runs and stops.
 */
package com.amx.mojo.thing.driver.adapter;

public interface Adapter {
    void stop();
}
