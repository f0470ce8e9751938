/*
 * Growable byte buffer backed by a ByteArrayOutputStream, with string-like append, search, delete,
 * replace and substring operations. Every read first copies the whole contents through
 * toByteArray, so a read sees a snapshot and never a live view. Delete and replace work by
 * clearing the stream and appending the kept or rebuilt data. Text-based operations mix encodings:
 * toString and toCharArray decode with the platform default charset, while append(String) and
 * indexof(String) use UTF-8. As a result, character positions and byte positions can differ for
 * non-ASCII data. Only some mutating methods are synchronized.
 */
package com.normetix.normetix.indexed.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ITGByteBuffer {

    /**
     * Prefix printed by diag before every diagnostic line.
     */
    private static String className = "ITGByteBuffer";

    public static final byte BIG_ENDIAN = 0;
    public static final byte LITTLE_ENDIAN = 1;

    /**
     * Lookup table mapping a 4-bit value to its uppercase hex digit for toHex.
     */
    private final String digits = "0123456789ABCDEF";
    /**
     * The only storage. Every append writes here, and every read copies it out.
     */
    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

    /**
     * Masking with 0xFF stops negative bytes from sign-extending, so (byte)-1 gives "ff" and then
     * "0xFF". The "00" prefix pads short values, so 10 gives "a", then "00a", then "0A".
     */
    public static String logHex(byte message) {
        return "0x".concat(StringUtils.right("00".concat(Integer.toHexString(message & 0xFF)), 2).toUpperCase());
    }

    public static String logHex(byte[] message) {
        return ITGByteBuffer.logHex(message, message.length);
    }

    /**
     * Joins each byte's "0xNN" form with commas. A length of zero or less gives an empty string.
     */
    public static String logHex(byte[] message, int length) {
        int i;
        StringBuffer sBuf = new StringBuffer("");
        if (length <= 0) {
            return sBuf.toString();
        }
        // Clamps the count to the array size, so a 3-byte array with length 10 prints three
        // entries, such as "0x01,0x02,0x03".
        length = (int) MathUtil.min(message.length, length);
        for (i = 0; i < length; i++) {
            sBuf.append(ITGByteBuffer.logHex(message[i]));
            sBuf.append(",");
        }
        // Drops the comma left after the last entry.
        if (sBuf.length() > 0) {
            sBuf.setLength(sBuf.length() - 1);
        }

        return sBuf.toString();
    }

    public static String logHex(ITGByteBuffer message) {
        return ITGByteBuffer.logHex(message.toByteArray());
    }

    /**
     * The byte layout of each primitive comes from Bits; only the array size, which is fixed per
     * type, is set here.
     */
    public static byte[] toBytes(boolean value) {
        byte[] bytes = new byte[1];
        Bits.putBoolean(bytes, 0, value);
        return bytes;
    }

    public static byte[] toBytes(byte value) {
        byte[] bytes = {value};
        return bytes;
    }

    public static byte[] toBytes(char value) {
        byte[] bytes = new byte[2];
        Bits.putChar(bytes, 0, value);
        return bytes;
    }

    public static byte[] toBytes(double value) {
        byte[] bytes = new byte[8];
        Bits.putDouble(bytes, 0, value);
        return bytes;
    }

    public static byte[] toBytes(float value) {
        byte[] bytes = new byte[4];
        Bits.putFloat(bytes, 0, value);
        return bytes;
    }

    public static byte[] toBytes(int value) {
        byte[] bytes = new byte[4];
        Bits.putInt(bytes, 0, value);
        return bytes;
    }

    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        Bits.putLong(bytes, 0, value);
        return bytes;
    }

    public static byte[] toBytes(short value) {
        byte[] bytes = new byte[2];
        Bits.putShort(bytes, 0, value);
        return bytes;
    }

    /**
     * Uses the platform default charset, unlike append(String), which always encodes UTF-8.
     */
    public static byte[] toBytes(String value) {
        return value.getBytes();
    }

    /*
	 * Constructs an empty Buffer object.
     */
    public ITGByteBuffer() {
    }

    /*
	 * Constructor.
     */
    public ITGByteBuffer(byte[] original) {
        // Each constructor just appends its argument to the empty stream, with the same encoding
        // rules as the matching append.
        append(original);
    }

    public ITGByteBuffer(byte[] value, int offset, int size) {
        append(value, offset, size);
    }

    public ITGByteBuffer(char[] value) {
        append(value);
    }

    public ITGByteBuffer(int b) {
        append(b);
    }

    public ITGByteBuffer(String value) {
        append(value);
    }

    /**
     * Diagnostics go to standard output.
     */
    private void diag(String message) {
        System.out.println(ITGByteBuffer.className + ": " + message);
    }

    private void error(String message) {
        diag("ERROR - " + message);
    }

    /*
	 * Finds the position and index of the first occurrence of any of a list of
	 * patterns in a string. Returns the index of the pattern found. In the case
	 * of ties, it returns the index of the first matching pattern.
     */
    private int findFirst(String text, int start, String[] pattern,
                          int patternCount) {
        // Returns which pattern matched earliest, not where it matched. For "a-b+c" with patterns
        // {"+", "-"} the result is 1, because "-" sits at position 1. On a tie the strict < keeps
        // the lower pattern index.
        int temp;
        int e = -1;
        int res = -1;

        for (int i = 0; i < patternCount; i++) {
            temp = text.indexOf(pattern[i], start);
            if (temp >= 0) {
                if ((e < 0) || (temp < e)) {
                    e = temp;
                    res = i;
                }
            }
        }

        return res;
    }

    /*
     * Replaces all occurrences of pattern in text between start and end with replace.
     */
    private String Replace(String text, int start, int end, String pattern,
                           String replace) {
        // Keeps the text before start, then copies text up to each match and then the replacement,
        // and resumes after the match. Only matches that begin at or before end are replaced; the
        // rest of the text is appended unchanged. For "aXbXc" with "X" replaced by "-" and end 5,
        // the result is "a-b-c".
        int s = start, e = 0;
        StringBuffer result = new StringBuffer(text.substring(0, start));

        while ((e >= 0) && (e <= end)) {
            e = text.indexOf(pattern, s);
            if ((e >= 0) && (e <= end)) {
                // the pattern was found in the specified range
                result.append(text.substring(s, e));
                result.append(replace);
                s = e + pattern.length();
            }
        }
        result.append(text.substring(s));
        return result.toString();
    }

    /*
     * Replaces all occurrences of pattern in range specified by start and end with replace.
     */
    private String Replace(String text, int start, int end, String[] pattern,
                           String[] replace) {
        // Works like the single-pattern version, but at each step it replaces whichever pattern
        // occurs earliest. Patterns beyond the shorter of the two arrays are ignored.
        int s = start, e = 0;
        int index = 0;
        int len = pattern.length;
        StringBuffer result = new StringBuffer(text.substring(0, start));

        if (replace.length < len) {
            len = replace.length;
        }

        while ((e >= 0) && (e <= end) && (index >= 0)) {
            index = findFirst(text, s, pattern, len);
            if (index >= 0) {
                e = text.indexOf(pattern[index], s);
                if ((e >= 0) && (e <= end)) {
                    result.append(text.substring(s, e));
                    result.append(replace[index]);
                    s = e + pattern[index].length();
                }
            }
        }
        result.append(text.substring(s));
        return result.toString();
    }

    /*
     * Appends the contents of the specified array of bytes at the end of this buffer.
     */
    public void append(byte[] value) {
        try {
            // OutputStream.write(byte[]) declares IOException, so the error is logged and not
            // rethrown.
            stream.write(value);
        } catch (IOException e) {
            error("IOException thrown: " + e.getMessage());
        }
    }

    /*
     * Appends size bytes of the specified array of bytes at the end of this buffer,
     * starting at offset.
     */
    public void append(byte[] value, int offset, int size) {
        // This overload writes the given slice and declares no IOException.
        stream.write(value, offset, size);
    }

    /*
     * Appends the contents of the specified array of char at the end of this buffer.
     * value is converted to bytes in the platform's default encoding.
     */
    public void append(char[] value) {
        // Chars are encoded with the platform default charset, not the UTF-8 used by
        // append(String).
        String str = new String(value);
        this.append(str.getBytes());
    }

    /**
     * ByteArrayOutputStream.write(int) stores only the low 8 bits, so 0x141 appends 0x41.
     */
    public void append(int b) {
        stream.write(b);
    }

    /*
     * Appends the contents of the specified Buffer at the end of this buffer.
     */
    public void append(ITGByteBuffer b) {
        this.append(b.toByteArray());
    }

    /*
     * Appends the contents of the specified String at the end of this buffer.
     * value is converted to bytes as UTF-8.
     */
    public void append(String value) {
        this.append(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies the whole buffer on each call. A negative index fails at the array access with
     * ArrayIndexOutOfBoundsException, which is a subclass of IndexOutOfBoundsException.
     */
    public byte byteAt(int index) {
        byte[] bytes = this.toByteArray();
        if (index < bytes.length) {
            return bytes[index];
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * Indexes the decoded characters, not the bytes, so multi-byte characters shift positions
     * relative to byteAt.
     */
    public char charAt(int index) {
        char[] chars = this.toCharArray();
        if (index < chars.length) {
            return chars[index];
        }
        throw new IndexOutOfBoundsException();
    }

    /*
     * Deletes all elements from the buffer.
     */
    public void clear() {
        // Empties the stream while keeping its allocated capacity; delete and replace rely on this
        // before appending the rebuilt data.
        stream.reset();
    }

    /*
     * Deletes all elements from the buffer.
     */
    synchronized public ITGByteBuffer delete() {
        return this.delete(0, this.length());
    }

    /*
     * Deletes all elements from the buffer to len.
     */
    synchronized public ITGByteBuffer delete(int len) {
        return this.delete(0, len);
    }

    /*
     * Removes the elements from index, up to but not including element number end.
     * Data to the right of end is left intact.
     */
    synchronized public ITGByteBuffer delete(int start, int end) {
        // Bounds are clamped, then the prefix before start and the tail from end are appended
        // again. For "ABCDEF", delete(1, 3) leaves "ADEF".
        byte[] data = this.toByteArray();
        start = Math.max(start, 0);
        end = Math.min(end, data.length);
        this.clear();
        if (start > 0) {
            this.append(data, 0, start);
        }
        if (end < data.length) {
            this.append(data, end, data.length - end);
        }
        return this;
    }

    /*
     * Returns true if the string representation of the data in the buffer
     * ends with the string str, and false otherwise.
     */
    synchronized public boolean endsWith(String str) {
        // Compares against the default-charset decoding, not the raw bytes.
        return this.toString().endsWith(str);
    }

    /**
     * Each typed getter needs every byte it reads inside the buffer. For example, getInt needs
     * index+3 < length, so a 4-byte buffer allows getInt(0) but not getInt(1). The value layout
     * comes from Bits.
     */
    public boolean getBoolean(int index) {
        byte[] bytes = this.toByteArray();
        if (index < bytes.length) {
            return Bits.getBoolean(bytes, index);
        }
        throw new IndexOutOfBoundsException();
    }

    public char getChar(int index) {
        byte[] bytes = this.toByteArray();
        if ((index < bytes.length) && (index + 1 < bytes.length)) {
            return Bits.getChar(bytes, index);
        }
        throw new IndexOutOfBoundsException();
    }

    public double getDouble(int index) {
        byte[] bytes = this.toByteArray();
        if ((index < bytes.length) && (index + 7 < bytes.length)) {
            return Bits.getDouble(bytes, index);
        }
        throw new IndexOutOfBoundsException();
    }

    public float getFloat(int index) {
        byte[] bytes = this.toByteArray();
        if ((index < bytes.length) && (index + 3 < bytes.length)) {
            return Bits.getFloat(bytes, index);
        }
        throw new IndexOutOfBoundsException();
    }

    public int getInt(int index) {
        byte[] bytes = this.toByteArray();
        if ((index < bytes.length) && (index + 3 < bytes.length)) {
            return Bits.getInt(bytes, index);
        }
        throw new IndexOutOfBoundsException();
    }

    public long getLong(int index) {
        byte[] bytes = this.toByteArray();
        if ((index < bytes.length) && (index + 7 < bytes.length)) {
            return Bits.getLong(bytes, index);
        }
        throw new IndexOutOfBoundsException();
    }

    public short getShort(int index) {
        byte[] bytes = this.toByteArray();
        if ((index < bytes.length) && (index + 1 < bytes.length)) {
            return Bits.getShort(bytes, index);
        }
        throw new IndexOutOfBoundsException();
    }

    public String getString(int index, int length) {
        byte[] bytes = this.toByteArray();
        if ((index < bytes.length) && (index + length <= bytes.length)) {
            return new String(bytes, index, length);
        }
        throw new IndexOutOfBoundsException();
    }

    public int indexof(byte[] value) {
        return this.indexof(value, 0);
    }

    public int indexof(byte[] value, int fromIndex) {
        return this.indexOfBytes(value, fromIndex);
    }

    /**
     * Brute-force scan comparing pattern bytes at each start position. A null or empty pattern
     * gives -1, and a negative fromIndex is treated as 0. For data {1,2,3,2,3} with pattern {2,3}
     * from index 2, the result is 3.
     */
    public int indexOfBytes(byte[] pattern, int fromIndex) {
        if ((pattern == null) || (pattern.length == 0)) {
            return -1;
        }
        byte[] data = this.toByteArray();
        fromIndex = Math.max(fromIndex, 0);

        for (int i = fromIndex; i <= (data.length - pattern.length); ++i) {
            boolean matched = true;

            for (int j = 0; j < pattern.length; ++j) {
                if (data[i + j] != pattern[j]) {
                    matched = false;
                    break;
                }
            }

            if (matched) {
                return i;
            }
        }

        return -1;
    }

    public int indexof(char[] value) {
        return this.indexof(value, 0);
    }

    /**
     * Searches the default-charset decoding, so the result is a character index, not a byte
     * offset. An empty buffer gives -1.
     */
    public int indexof(char[] value, int fromIndex) {
        return (this.length() > 0) ? this.toString().indexOf(new String(value),
                fromIndex) : -1;
    }

    public int indexof(int value) {
        return this.indexof(value, 0);
    }

    /**
     * The int is treated as a character code point and searched for in the decoded string.
     */
    public int indexof(int value, int fromIndex) {
        return (this.length() > 0) ? this.toString()
                .indexOf(value, fromIndex) : -1;
    }

    /*
     * Finds the position of the first occurrence of the specified search string.
     */
    public int indexof(String value) {
        return this.indexof(value, 0);
    }

    /*
     * Finds the position of the first occurrence of the specified search string,
     * starting at position fromIndex.
     */
    public int indexof(String value, int fromIndex) {
        // The search string is encoded as UTF-8 and matched byte-wise, so the result is a byte
        // offset.
        if (value == null) {
            return -1;
        }

        return this.indexOfBytes(value.getBytes(StandardCharsets.UTF_8), fromIndex);
    }

    /*
     * Returns the length of the buffer.
     */
    public int length() {
        return stream.size();
    }

    /*
     * Replaces each occurrence of pattern with replace.
     */
    synchronized public ITGByteBuffer replace(byte[] pattern, byte[] replace) {
        // Covers the whole buffer by passing 0 and the current length as the range.
        return this.replace(0, this.length(), pattern, replace);
    }

    /*
     * Replaces each pattern with its associated replacement on each tuple of pattern-replacement parameters.
     */
    synchronized public ITGByteBuffer replace(byte[][] pattern, byte[][] replace) {
        return this.replace(0, this.length(), pattern, replace);
    }

    /*
     * Substitutes the contents of the specified substring with the specified replacement.
     */
    synchronized public ITGByteBuffer replace(int start, int end, byte[] value) {
        // Edits the bytes as ISO-8859-1 text, one char per byte, so start and end are byte
        // positions and binary data comes back unchanged.
        StringBuffer sb = new StringBuffer(new String(this.toByteArray(), StandardCharsets.ISO_8859_1));
        sb.replace(start, end, new String(value, StandardCharsets.ISO_8859_1));
        this.clear();
        if (sb.length() > 0) {
            this.append(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return this;
    }

    /*
     * Replaces each occurrence of pattern between start and end with replace.
     */
    synchronized public ITGByteBuffer replace(int start, int end, byte[] pattern, byte[] replace) {
        // Buffer, pattern and replacement are read as ISO-8859-1, one char per byte, so the
        // substitution works on byte positions and binary data is stored back unchanged.
        StringBuffer sb = new StringBuffer(new String(this.toByteArray(), StandardCharsets.ISO_8859_1));
        sb = new StringBuffer(Replace(sb.toString(), start, end, new String(pattern, StandardCharsets.ISO_8859_1),
                new String(replace, StandardCharsets.ISO_8859_1)));
        this.clear();
        if (sb.length() > 0) {
            this.append(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return this;
    }

    /*
     * Replaces each pattern with its associated replacement on each tuple of pattern-replacement parameters.
     */
    synchronized public ITGByteBuffer replace(int start, int end, byte[][] pattern, byte[][] replace) {
        // Each byte pattern and replacement is read as ISO-8859-1, one char per byte, so the
        // multi-pattern Replace can pick the earliest match each time and binary data is kept.
        StringBuffer sb = new StringBuffer(new String(this.toByteArray(), StandardCharsets.ISO_8859_1));
        String[] patterns = new String[pattern.length];

        for (int i = 0; i < pattern.length; i++) {
            patterns[i] = new String(pattern[i], StandardCharsets.ISO_8859_1);
        }

        String[] replaces = new String[replace.length];
        for (int i = 0; i < replace.length; i++) {
            replaces[i] = new String(replace[i], StandardCharsets.ISO_8859_1);
        }

        sb = new StringBuffer(Replace(sb.toString(), start, end, patterns, replaces));
        this.clear();
        if (sb.length() > 0) {
            this.append(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return this;
    }

    /*
     * Returns true if the string representation of the data in the buffer starts
     * with the string str, and false otherwise.
     */
    synchronized public boolean startsWith(String str) {
        // Compares against the default-charset decoding of the buffer.
        return this.toString().startsWith(str);
    }

    /*
     * Returns a newly created buffer which contains the elements of this Buffer
     * starting at the position start to the end.
     */
    synchronized public ITGByteBuffer substring(int start) {
        return this.substring(start, this.length());
    }

    /*
     * Returns a new ITGByteBuffer with the bytes of this ITGByteBuffer starting at
     * index start up to but not including index end.
     */
    synchronized public ITGByteBuffer substring(int start, int end) {
        // Clamps the range and returns an independent buffer built from a copy. On 5 bytes,
        // substring(3, 10) yields bytes 3 and 4, and start >= end yields an empty buffer.
        byte[] data = this.toByteArray();
        start = Math.max(start, 0);
        end = Math.min(end, data.length);

        if (start >= end) {
            return new ITGByteBuffer();
        }

        return new ITGByteBuffer(data, start, end - start);
    }

    /**
     * ByteArrayOutputStream returns a fresh copy, so changing the result never alters this buffer.
     */
    public byte[] toByteArray() {
        return stream.toByteArray();
    }

    /*
     * Converts stream to an array of chars in the current character encoding.
     */
    public char[] toCharArray() {
        String str = new String(this.toByteArray());
        return str.toCharArray();
    }

    /*
     * Returns hexadecimal representation of the data in the buffer.
     */
    public String toHex() {
        // Two uppercase digits per byte, so {0x1F, (byte)0xA0} gives "1FA0". The & 0xF after the
        // shift removes the sign bits of negative bytes.
        byte bArr[] = this.toByteArray();
        byte tempArr[] = new byte[bArr.length * 2];

        for (int i = 0; i < bArr.length; i++) {
            // Look up higher base 16 digit and append to string
            int dig1 = (bArr[i] >> 4) & 0xF;
            // Look up lower base 16 digit and append to string
            int dig2 = bArr[i] & 0xF;
            tempArr[i * 2] = (byte) digits.charAt(dig1);
            tempArr[i * 2 + 1] = (byte) digits.charAt(dig2);
        }

        return new String(tempArr);
    }

    /*
     * Returns a string representation of the data in the buffer. The platform
     * default character encoding is used to convert bytes into chars.
     */
    @Override
    public String toString() {
        // ByteArrayOutputStream.toString decodes with the platform default charset.
        return stream.toString();
    }

    /**
     * Unsigned view of one byte in the range 0 to 255, so (byte)-2 gives 254.
     */
    public int UByteAt(int index) {
        byte[] bytes = this.toByteArray();
        if (index < bytes.length) {
            return bytes[index] & 0xFF;
        }
        throw new IndexOutOfBoundsException();
    }
}
