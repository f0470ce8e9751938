/*
 * Mutable holder pairing an int responseID, which starts at Integer.MIN_VALUE, with header and
 * footer byte buffers that start as null.
 */
package com.normetix.normetix.indexed.utils;

public class CheckPoint {
    public int responseID = Integer.MIN_VALUE;
    public ITGByteBuffer footer = null;
    public ITGByteBuffer header = null;
}
