package com.alibaba.cconsole.biz.home.fragments;

/**
 * Reads fragment.getActivity() when the task runs, not when it is created.
 */
class CheckUpdateTask implements Runnable {

    final HomeV2Fragment fragment;

    CheckUpdateTask(final HomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.checkAppUpdate(fragment.getActivity());
    }
}
