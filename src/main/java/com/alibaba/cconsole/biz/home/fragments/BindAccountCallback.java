/*
 * Records the outcome of the account binding task as the boolean bindSuccess in shared
 * preferences: true on success, false on failure. Each outcome is logged under the HomeBindAccount
 * tag, and the exception given to onFailed is neither stored nor rethrown.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.util.Log;

import com.alibaba.cchannel.core.task.RunnableCallback;
import com.alibaba.cconsole.MainApplication;

class BindAccountCallback implements RunnableCallback<Void> {

    final HomeV2Fragment fragment;

    BindAccountCallback(final HomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void aVoid) {
        onBindSuccess(aVoid);
    }

    public void onBindSuccess(Void result) {
        Log.d("HomeBindAccount", "success");
        MainApplication.prefs.edit().putBoolean("bindSuccess", true).apply();
    }

    @Override
    public void onFailed(Exception e) {
        Log.d("HomeBindAccount", "failed");
        MainApplication.prefs.edit().putBoolean("bindSuccess", false).apply();
    }

}
