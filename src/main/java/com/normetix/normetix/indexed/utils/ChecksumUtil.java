/*
 * Computes a checksum over a byte array, choosing the algorithm by a case-insensitive name, and
 * can append that checksum to the data. appendChecksum relies on computeChecksum, which returns an
 * empty array for null input, a blank or unknown name, or "NONE". In those cases the data passes
 * through with nothing appended. XOR, SUM and LRC give one byte, CRC-16 gives two bytes and CRC-32
 * gives four, with multi-byte results written most significant byte first.
 */
package com.normetix.normetix.indexed.utils;

import java.util.zip.CRC32;

public final class ChecksumUtil {
    private ChecksumUtil() {
    }

    /**
     * Null data gives an empty array. When no checksum applies, the same array instance is
     * returned rather than a copy.
     */
    public static byte[] appendChecksum(byte[] data, String checksumType) {
        if (data == null) {
            return new byte[0];
        }

        byte[] checksum = computeChecksum(data, checksumType);
        if (checksum.length == 0) {
            return data;
        }

        byte[] combined = new byte[data.length + checksum.length];
        System.arraycopy(data, 0, combined, 0, data.length);
        System.arraycopy(checksum, 0, combined, data.length, checksum.length);
        return combined;
    }

    public static byte[] computeChecksum(byte[] data, String checksumType) {
        if (data == null || checksumType == null || checksumType.trim().isEmpty()) {
            return new byte[0];
        }

        // Trimming and upper-casing let inputs such as " crc32 " or "Crc-16" match the names
        // below.
        String normalized = checksumType.trim().toUpperCase();

        if ("NONE".equals(normalized)) {
            return new byte[0];
        }

        // The XOR of all bytes, so {0x01, 0x02, 0x03} gives 0x01^0x02^0x03 = 0x00.
        if ("XOR".equals(normalized)) {
            int value = 0;
            for (byte current : data) {
                value ^= (current & 0xFF);
            }
            return new byte[]{(byte) value};
        }

        // The sum of the unsigned bytes modulo 256, so {0xFF, 0x02} gives 0x101 & 0xFF = 0x01.
        if ("SUM".equals(normalized) || "CHECKSUM".equals(normalized) || "CHECK".equals(normalized)) {
            int sum = 0;
            for (byte current : data) {
                sum = (sum + (current & 0xFF)) & 0xFF;
            }
            return new byte[]{(byte) sum};
        }

        if ("LRC".equals(normalized)) {
            int sum = 0;
            for (byte current : data) {
                sum = (sum + (current & 0xFF)) & 0xFF;
            }

            // The two's complement of the byte sum: a sum of 0x06 gives (0x06^0xFF)+1 = 0xFA, so
            // data sum plus LRC is 0 modulo 256.
            int lrc = ((sum ^ 0xFF) + 1) & 0xFF;
            return new byte[]{(byte) lrc};
        }

        if ("CRC-16".equals(normalized) || "CRC16".equals(normalized)) {
            return crc16(data);
        }

        if ("CRC-32".equals(normalized) || "CRC32".equals(normalized)) {
            return crc32(data);
        }

        return new byte[0];
    }

    private static byte[] crc16(byte[] data) {
        // MSB-first CRC with initial value 0xFFFF, polynomial 0x1021 and no final XOR; the ASCII
        // bytes "123456789" give 0x29B1.
        int crc = 0xFFFF;

        for (byte current : data) {
            crc ^= ((current & 0xFF) << 8);

            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }

                // The left shift can push bits past bit 15, so the mask keeps the register at 16
                // bits for the next test of 0x8000.
                crc &= 0xFFFF;
            }
        }

        // High byte first, then low byte.
        return new byte[]{
                (byte) ((crc >> 8) & 0xFF),
                (byte) (crc & 0xFF)
        };
    }

    private static byte[] crc32(byte[] data) {
        // java.util.zip.CRC32 is the standard CRC-32, so "123456789" gives 0xCBF43926, returned as
        // {0xCB, 0xF4, 0x39, 0x26}.
        CRC32 crc = new CRC32();
        crc.update(data);
        long value = crc.getValue();

        return new byte[]{
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF)
        };
    }
}
