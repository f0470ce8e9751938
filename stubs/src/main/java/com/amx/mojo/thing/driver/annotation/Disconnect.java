/*
 * Stand-in of the host platform's API (not served by any registry): marks the adapter method the
 * host calls for this event.
 */
package com.amx.mojo.thing.driver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Disconnect {
}
