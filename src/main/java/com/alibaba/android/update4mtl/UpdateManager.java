/*
 * Keeps one updater per process that holds the application context and group set by init, and runs
 * each update check on an AsyncTask. init must come before execute: execute reads the context and
 * group fields, and the check relies on the network config, the global network and the service
 * proxy that init registers. The callback is told on the calling thread before the task starts,
 * then on the UI thread with whatever UpdateChecker returned.
 */
package com.alibaba.android.update4mtl;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.android.anynetwork.core.ANConfig;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.IAnyNetwork;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.service.UpdateServiceProvider;

/**
 * Entry of the updater: init sets up the network and the update services once, execute runs an
 * update check off the UI thread and hands the server's answer to the callback on it.
 */
public class UpdateManager {

    /**
     * getInstance creates this lazily under the class lock, so concurrent first calls still share
     * one object.
     */
    private static UpdateManager instance;

    private Context context;
    private String group;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public UpdateManager init(Context context, String group, String ttid, int envMode, String netType,
                              IAnyNetwork network) {
        // Keeping the application context means this singleton does not hold on to an Activity
        // passed in.
        this.context = context.getApplicationContext();
        this.group = group;
        AnyNetworkManager.setConfig(new ANConfig(ttid, envMode));
        AnyNetworkManager.setGlobalAnyNetwork(network);
        ServiceProxyFactory.registerProxy("proxy_update4mtl", new UpdateServiceProvider(this.context));
        return this;
    }

    public void setDownloadDirectory(Context context, String directory) {
        UpdateService.setDownloadDirectory(directory);
    }

    public void execute(final Activity activity, final ParamStore store, final IUpdateCallback callback) {
        // Runs at once on the caller's thread, before the background work is queued.
        callback.onPreExecute(activity);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // Each call builds a new checker from the group stored by init; group is still
                // null if init was never called.
                return new UpdateChecker(group, store).doInBackground(context);
            }

            @Override
            protected void onPostExecute(Object result) {
                // onPostExecute runs on the main thread, so the callback may touch the activity's
                // views.
                callback.onPostExecute(activity, result);
            }
        }.execute();
    }
}
