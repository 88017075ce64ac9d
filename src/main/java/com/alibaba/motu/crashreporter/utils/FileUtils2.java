/*
 * File and stream helpers that never throw, even for null input.
 */
package com.alibaba.motu.crashreporter.utils;

import java.io.Closeable;
import java.io.File;

/**
 * 文件工具
 */
public class FileUtils2 {
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // false when the path is null, the file is already gone or deletion fails; callers cannot
        // tell these apart.
        return file.exists() && file.delete();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are swallowed so cleanup in a finally block never masks the earlier
                // result.
                closeable.close();
            } catch (Exception e) {
                // 忽略
            }
        }
    }
}
