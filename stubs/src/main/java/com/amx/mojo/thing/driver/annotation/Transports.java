/*
 * Stand-in of the host platform's API (not served by any registry): the transports of an adapter.
 */
package com.amx.mojo.thing.driver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Transports {
    Transport[] value();
}
