/*
 * Stand-in of the host platform's API (not served by any registry): what the host hands a driver
 * when it creates an adapter. Only the configuration map is used.
 */
package com.amx.mojo.api.driver;

import java.util.Map;

public interface DriverContext {
    Map<String, Object> config();
}
