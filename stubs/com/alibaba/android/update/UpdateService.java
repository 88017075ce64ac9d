package com.alibaba.android.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the update SDK's download service: downloads the package named by the intent's
 * extra_update_download_url into the download directory (the app's files folder unless one is
 * set) under extra_update_download_file_name. Nothing is installed.
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    private static String sDownloadDirectory;

    public static void setDownloadDirectory(String directory) {
        sDownloadDirectory = directory;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("extra_update_download_url");
        final String fileName = intent.getStringExtra("extra_update_download_file_name");
        final File directory = sDownloadDirectory != null ? new File(sDownloadDirectory) : getFilesDir();
        Log.d(TAG, intent.getAction() + " " + url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, new File(directory, fileName == null ? "update.apk" : fileName));
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            Log.d(TAG, "downloaded " + target);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
