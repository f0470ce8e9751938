/*
 * Exposes the driver to the OSGi framework as a DriverProvider service and builds an adapter when
 * the platform asks for a driver id. Only the one id listed in createAdapter produces an adapter,
 * and that adapter is bound to the given DriverContext.
 */
package com.normetix.normetix.indexed;

import com.amx.mojo.api.driver.DriverContext;
import com.amx.mojo.api.driver.DriverProvider;
import com.amx.mojo.api.thing.exception.ThingException;
import com.amx.mojo.thing.driver.AbstractDriverProvider;
import com.amx.mojo.thing.driver.adapter.Adapter;

import java.io.IOException;

import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers this package's driver and creates its adapter for the matching driver id.
 */
@Component(immediate = true, service = DriverProvider.class)
public class NormetixDriverProvider extends AbstractDriverProvider implements
    DriverProvider {
  private static final Logger log = LoggerFactory.getLogger(NormetixDriverProvider.class);

  public NormetixDriverProvider() throws IOException, ThingException {
    super("Audio-Technica Corporation");
  }

  @Override
  public Adapter createAdapter(String driverId, DriverContext context) {
    // Any id other than this package's own is logged as an error and answered with null, so
    // callers must handle a null adapter.
    switch (driverId) {
      case "com.normetix.normetix.indexed":
        return new NormetixAdapter(context);
      default:
        log.error("Unknown driver Id: {}", driverId);
        return null;
    }
  }

}
