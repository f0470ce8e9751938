/*
 * Stand-in of the host platform's API (not served by any registry): its checked exception.
 */
package com.amx.mojo.api.thing.exception;

public class ThingException extends Exception {
}
