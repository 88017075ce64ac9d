/*
 * Receives the result of the CloudChannel registration started in SdkInitializer and only writes a
 * debug log line under tag CCP, one for success and one for failure.
 */
package com.alibaba.cconsole;

import android.util.Log;

import com.alibaba.cchannel.core.task.RunnableCallbackAdapter;

class CloudChannelInitCallback extends RunnableCallbackAdapter<Void> {
    CloudChannelInitCallback(SdkInitializer initializer){
        super();
    }

    @Override
    public void onSuccess(Void aVoid) {
        logSuccess(aVoid);
    }

    public void logSuccess(Void aVoid) {
        Log.d("CCP", "init cloudchannel success");
    }

    @Override
    public void onFailed(Exception e) {
        Log.d("CCP", "init cloudchannel failed");
    }
}
