/*
 * Network-failure hook for the fragment's web view, which shows a short toast asking the user to
 * check the network.
 */
package com.alibaba.cconsole.biz.h5;

import android.widget.Toast;

import com.alibaba.cchannel.webview.Callback;

class NetworkErrorCallback implements Callback {
    final H5FragmentBase fragment;

    NetworkErrorCallback(final H5FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void networkException() {
        // The toast uses the fragment's activity as its context.
        Toast.makeText(fragment.getActivity(), "请检查网络...", Toast.LENGTH_SHORT).show();
    }
}
