package com.alibaba.android.update;

import android.content.Context;

/**
 * Stand-in for the update SDK's callback: told before a check, while it runs and with its result.
 */
public interface IUpdateCallback {

    void onPreExecute(Context context);

    void execute(Context context, Object progress);

    void onPostExecute(Context context, Object result);
}
