/*
 * Reads and writes primitive values at an offset of a byte array, big-endian (network order), for
 * ITGByteBuffer. A boolean is one byte, non-zero meaning true.
 */
package com.normetix.normetix.indexed.utils;

import java.nio.ByteBuffer;

/**
 * Every method except the boolean pair wraps the caller's array in a new ByteBuffer and uses its
 * absolute get or put at offset. No position is kept between calls, writes go straight into the
 * array, and an offset with fewer bytes left than the type's width throws
 * IndexOutOfBoundsException.
 */
public class Bits {

    public static boolean getBoolean(byte[] bytes, int offset) {
        return bytes[offset] != 0;
    }

    public static char getChar(byte[] bytes, int offset) {
        // Two bytes, high byte first: {0x00, 0x41} at offset 0 read as 'A'.
        return ByteBuffer.wrap(bytes).getChar(offset);
    }

    public static short getShort(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes).getShort(offset);
    }

    public static int getInt(byte[] bytes, int offset) {
        // {0x00, 0x00, 0x01, 0x02} at offset 0 read as 258.
        return ByteBuffer.wrap(bytes).getInt(offset);
    }

    public static float getFloat(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes).getFloat(offset);
    }

    public static long getLong(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes).getLong(offset);
    }

    public static double getDouble(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes).getDouble(offset);
    }

    public static void putBoolean(byte[] bytes, int offset, boolean value) {
        // Only 1 or 0 is written, while getBoolean takes any non-zero byte as true, so a byte such
        // as 0x7F also reads back true.
        bytes[offset] = (byte) (value ? 1 : 0);
    }

    public static void putChar(byte[] bytes, int offset, char value) {
        ByteBuffer.wrap(bytes).putChar(offset, value);
    }

    public static void putShort(byte[] bytes, int offset, short value) {
        ByteBuffer.wrap(bytes).putShort(offset, value);
    }

    public static void putInt(byte[] bytes, int offset, int value) {
        // putInt(bytes, 0, 258) leaves 00 00 01 02 in bytes[0] to bytes[3].
        ByteBuffer.wrap(bytes).putInt(offset, value);
    }

    public static void putFloat(byte[] bytes, int offset, float value) {
        ByteBuffer.wrap(bytes).putFloat(offset, value);
    }

    public static void putLong(byte[] bytes, int offset, long value) {
        ByteBuffer.wrap(bytes).putLong(offset, value);
    }

    public static void putDouble(byte[] bytes, int offset, double value) {
        ByteBuffer.wrap(bytes).putDouble(offset, value);
    }
}
