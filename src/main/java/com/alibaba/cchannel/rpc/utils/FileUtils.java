/*
 * Picks app storage directories and copies streams through an 8K buffer. Directory lookups prefer
 * external storage when it is mounted and fall back to the app's internal cache directory.
 * getCacheDir and getExternalCacheDir share the same external lookup, choosing the platform call
 * or a hand-built path by SDK level. The two subdirectory getters use getCacheDir for their
 * fallback and create the directory when it is missing.
 */
package com.alibaba.cchannel.rpc.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 定义流操作的字节容量缓存：8K
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    /**
     * 判断SDCard是否已挂载可用
     */
    public static boolean isCanUseSDCard() {
        // Only the fully mounted state counts; read-only or absent storage sends callers down
        // their non-external branch.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getExternalStorageDirectory(Context context, String dirName) {
        File appDir;
        if (isCanUseSDCard()) {
            appDir = new File(Environment.getExternalStorageDirectory(), dirName);
        } else {
            appDir = new File(getCacheDir(context), dirName);
        }
        if (!appDir.exists())
            appDir.mkdirs();
        return appDir;
    }

    /**
     * 获取公共下载目录下的子目录，SDCard不可用时使用缓存目录
     */
    public static File getExternalStoragePublicDirectory(Context context, String dirName) {
        File appDir;
        if (isCanUseSDCard()) {
            appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dirName);
        } else {
            appDir = new File(getCacheDir(context), dirName);
        }
        if (!appDir.exists())
            appDir.mkdirs();
        return appDir;
    }

    /**
     * 获取缓存目录
     *
     * @param context 上下文
     * @return 缓存路径
     */
    public static File getCacheDir(Context context) {
        File result = null;
        if (isCanUseSDCard()) {
            // API level 8 is the first with Context.getExternalCacheDir(); older levels use the
            // path built by hand in getExternalCacheDir7.
            if (Build.VERSION.SDK_INT >= 8) {
                result = getExternalCacheDir8(context);
            } else {
                result = getExternalCacheDir7(context);
            }
        } else {
            result = context.getCacheDir();
        }
        // The external lookup may give null, which is returned unchanged rather than created.
        if (result != null && !result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    public static File getExternalCacheDir(Context context) {
        File result = null;
        if (isCanUseSDCard()) {
            if (Build.VERSION.SDK_INT >= 8) {
                result = getExternalCacheDir8(context);
            } else {
                result = getExternalCacheDir7(context);
            }
        }
        // Unlike getCacheDir, there is no internal fallback here: when storage is not mounted the
        // result is null.
        if (result != null && !result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * 2.2级以上适用
     */
    private static File getExternalCacheDir8(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 2.1级以下适用，已经由{@link #getExternalCacheDir(Context)}替代来自动处理
     *
     * @param context the context
     */
    private static final File getExternalCacheDir7(Context context) {
        return new File(Environment.getExternalStorageDirectory(),
                "/Android/data/" + context.getApplicationInfo().packageName + "/cache/");
    }

    /**
     * 从{@link InputStream}中读取字节并写入到{@link OutputStream}，写到结尾后关闭输出流。
     *
     * @param input  如果为null，将抛出{@link NullPointerException}
     * @param output 如果为null，将抛出{@link NullPointerException}
     * @throws java.io.IOException 读写一旦出现异常就会抛出
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
        copyStream(input, output, true);
    }

    /**
     * 从{@link InputStream}中读取字节并写入到{@link OutputStream}。输入流不会关闭，输出流是否关闭由closeOutput决定
     *
     * @param input       如果为null，将抛出{@link NullPointerException}
     * @param output      如果为null，将抛出{@link NullPointerException}
     * @param closeOutput 如果为true，将关闭输出流
     * @throws java.io.IOException 读写一旦出现异常就会抛出
     */
    public static void copyStream(final InputStream input, final OutputStream output, final boolean closeOutput) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // Thread.interrupted() both tests and clears the interrupt flag. An interrupt therefore
        // ends the copy early without an exception, and the caller no longer sees the flag set.
        while (!Thread.interrupted()) {
            // read returns up to 8K bytes, or -1 at end of stream. Only the count actually read is
            // written, so a short final chunk is copied exactly.
            read = input.read(buffer, 0, BUFFER_SIZE);
            if (read == -1) {
                break;
            } else {
                output.write(buffer, 0, read);
            }
        }
        // Flushing happens whether the loop ended at end of stream or by interrupt; the input
        // stream is never closed here.
        output.flush();
        if (closeOutput) {
            output.close();
        }
    }
}
