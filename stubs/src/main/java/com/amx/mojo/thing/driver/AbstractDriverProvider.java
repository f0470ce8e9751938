/*
 * Stand-in of the host platform's API (not served by any registry): base of a plug-in's driver
 * provider, named after the device's manufacturer.
 */
package com.amx.mojo.thing.driver;

import com.amx.mojo.api.driver.DriverProvider;
import com.amx.mojo.api.thing.exception.ThingException;

import java.io.IOException;

public abstract class AbstractDriverProvider implements DriverProvider {
    protected AbstractDriverProvider(String manufacturer) throws IOException, ThingException {
    }
}
