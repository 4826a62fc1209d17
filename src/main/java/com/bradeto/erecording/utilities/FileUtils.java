/*
 * Reads a class-path resource completely into memory and returns it as UTF-8 text. Errors surface
 * as RuntimeErrorException.
 */
package com.bradeto.erecording.utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Reads a class-path resource that lies next to relativeTo. Only String content is supported.
     */
    public static <T> T getResource(String name, Class<?> relativeTo, Class<T> type) {
        // A name without a leading slash resolves relative to relativeTo's package, which is how
        // Class.getResourceAsStream works.
        InputStream in = relativeTo.getResourceAsStream(name);
        if (in == null) {
            throw new RuntimeErrorException("Resource not found: " + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // The stream is copied in 4096-byte chunks until read returns -1 at the end.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // type.cast throws ClassCastException unless T is String, since the content is always
            // decoded as a String.
            return type.cast(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeErrorException("Cannot read resource: " + name, e);
        } finally {
            // The stream is closed on every path. A failure to close is ignored so it cannot
            // replace the result or the first error.
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
