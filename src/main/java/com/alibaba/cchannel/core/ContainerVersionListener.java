/*
 * Reacts to a newer SDK version reported by the kernel service by downloading the package into the
 * container's SDK cache path. Once the download completes it restarts the app, so the next
 * ServiceContainer.onCreate loads the new package. Failures are only logged.
 */
package com.alibaba.cchannel.core;

import android.content.Context;
import android.util.Log;

import com.alibaba.cchannel.core.support.HttpConnectionManager;
import com.alibaba.cchannel.utils.SystemUtils;

import java.io.File;

class ContainerVersionListener implements VersionListener {

    /**
     * Supplies the application context and sdkCachePath. The path is assigned in
     * ServiceContainer.onCreate before this listener is handed to the kernel, so downloads see it
     * already set.
     */
    final ServiceContainer container;

    ContainerVersionListener(ServiceContainer container) {
        this.container = container;
    }

    @Override
    public void onVersionChanged(String downloadUrl) {
        Log.w("CCP:ServiceContainer", "ServiceContainer: try to download SDK ");
        downloadLatestSDK(downloadUrl);
    }

    private void downloadLatestSDK(final String downloadUrl) {
        final Context applicationContext = container.getApplicationContext();
        // On 2G or unrecognized networks nothing is downloaded, and nothing here retries later, so
        // the update waits for the next version notice.
        if(!SystemUtils.is2G(applicationContext) && ! SystemUtils.isUnknowNetwork(applicationContext)) {
            // wifi 或者 4G 等网络状态下
            HttpConnectionManager connectionManager = new HttpConnectionManager();
            connectionManager.downloadResource(downloadUrl, container.sdkCachePath, new HttpConnectionManager.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {
                    Log.w("CCP:ServiceContainer", "ServiceContainer: update SDK success");
                    SystemUtils.restartSelf(applicationContext);
                }

                @Override
                public void onFailed(Exception e) {
                    Log.e("CCP:ServiceContainer", "ServiceContainer: update SDK failed", e);
                }
            });
        }
    }
}
