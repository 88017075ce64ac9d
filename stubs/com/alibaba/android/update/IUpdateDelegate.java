package com.alibaba.android.update;

import android.content.Context;

/**
 * Stand-in for the update SDK's check: doInBackground asks the update server (off the UI thread)
 * and returns its answer.
 */
public interface IUpdateDelegate {

    void execute(Context context, IUpdateCallback callback);

    Object doInBackground(Context context, Object... args);
}
