/*
 * Stream helpers: reading a whole InputStream into bytes or into a UTF-8 string, and closing a
 * Closeable while discarding failures. Both readers close the stream they are given in a finally
 * block, so callers must not reuse it afterward.
 */
package com.branovex.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class IOUtils {


    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        final int bufferSize = 4096;
        final int EOF = -1;
        inputStream = new BufferedInputStream(inputStream);
        final ByteArrayOutputStream output = new ByteArrayOutputStream(bufferSize);

        byte[] buffer = new byte[bufferSize];
        try {
            int n = 0;
            // n starts at 0 so the first write is empty; each pass writes the previous read before
            // reading again, stopping once read returns -1.
            while (EOF != n) {
                output.write(buffer, 0, n);
                // Thread.interrupted clears the interrupt flag, and the method then returns null
                // instead of partial data, still closing the stream.
                if (Thread.interrupted()) {
                    return null;
                }
                n = inputStream.read(buffer);
            }
        } finally {
            inputStream.close();
            output.close();
        }
        return output.toByteArray();
    }

    public static String toString(InputStream input)
            throws IOException {
        final int EOF = -1;
        final int bufferSize = 4096;
        final StringBuilder output = new StringBuilder();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
        final char[] buffer = new char[bufferSize];
        int n = 0;
        try {
            while (EOF != (n = reader.read(buffer))) {
                output.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        return output.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final Exception ioe) {
            // ignore
        }
    }
}
