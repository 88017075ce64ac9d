/*
 * Reads and writes text files in the app's private files directory and provides its plugins
 * subdirectory. Reads and writes use UTF-8, log and return null or false on failure, and close
 * their stream in a finally block through StreamUtil.closeQuietly.
 */
package com.alibaba.wireless.cdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p/>
 * Description: 应用私有目录下的文件读写
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 插件资源目录 (files/plugins)，不存在时创建
     */
    public static File getPluginDir(Context context) {
        File dir = new File(getFilesDir(context), "plugins");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 读 files 目录下名为 name 的文件，文件不存在或读失败时返回 null
     */
    public static String readFileAsString(Context context, String name) {
        File file = new File(getFilesDir(context), name);
        // A missing file gives null rather than an exception, the same result as a failed read, so
        // callers cannot tell the two apart.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(StreamUtil.convertInputStreamToByteArray(in), "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "read " + file, e);
            return null;
        } finally {
            // Runs on success and failure alike; in stays null if opening failed, and closeQuietly
            // skips null.
            StreamUtil.closeQuietly(in);
        }
    }

    /**
     * 把 content 写入 file（覆盖原内容）
     */
    public static boolean writeStringToFile(String content, File file) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the old content is replaced, not
            // appended to.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + file, e);
            return false;
        } finally {
            StreamUtil.closeQuietly(out);
        }
    }
}
