/*
 * Stand-in of the host platform's API (not served by any registry): names a transport the host
 * binds to the adapter.
 */
package com.amx.mojo.thing.driver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Transport {
    String value();

    String name() default "";
}
