/*
 * Closes streams and sockets during cleanup without letting a failure escape.
 */
package com.normetix.normetix.indexed.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes the resource; a null resource is skipped and an IOException is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // best-effort cleanup
        }
    }
}
