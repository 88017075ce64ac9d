/*
 * Stream helpers: copyStream moves every byte from the input to the output through an 8192-byte
 * buffer until end of stream, and closeSilently closes a resource and swallows any exception.
 */
package com.alibaba.cchannel.push.downloader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O stream utils
 */
public final class IoUtils {

    private static final int BUFFER_SIZE = 8192;

    private IoUtils() {
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        int  read;
        byte[] bytes = new byte[BUFFER_SIZE];
        // A read may return fewer bytes than the buffer holds, so only the count actually read is
        // written; neither stream is flushed or closed here.
        while ((read = is.read(bytes, 0, BUFFER_SIZE)) != -1) {
            os.write(bytes, 0, read);
        }
    }

    /** Closes 'closeable', ignoring any exception. Does nothing if 'closeable' is null. */
    public static void closeSilently(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

}
