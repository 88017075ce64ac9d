/*
 * Reads an input stream fully into a byte array, and closes streams while swallowing close errors.
 */
package com.alibaba.wireless.cdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p/>
 * Description: 流的读取与关闭
 */
public class StreamUtil {

    /**
     * 读完整个流；流由调用方关闭
     */
    public static byte[] convertInputStreamToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // Only count bytes are copied per read, so a short final read adds no stale buffer data;
        // the loop ends when read returns -1.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
