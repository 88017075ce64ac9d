package org.usertrack.android.utils;

import java.util.zip.Deflater;

/**
 * Stand-in for the usertrack SDK's native compressor: zlib (java.util.zip.Deflater) in Java.
 */
public class NDKUtils {
    /**
     * Compresses data[offset, offset + length); returns null when the result does not fit in maxSize bytes.
     */
    public static byte[] Compress(byte[] data, int offset, int length, int maxSize) {
        Deflater deflater = new Deflater();
        try {
            deflater.setInput(data, offset, length);
            deflater.finish();
            byte[] buffer = new byte[maxSize];
            int size = deflater.deflate(buffer);
            if (!deflater.finished()) {
                return null;
            }
            byte[] result = new byte[size];
            System.arraycopy(buffer, 0, result, 0, size);
            return result;
        } finally {
            deflater.end();
        }
    }
}
