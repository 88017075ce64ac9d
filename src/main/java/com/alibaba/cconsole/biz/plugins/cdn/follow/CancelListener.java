/*
 * Clears the fragment's cached delete dialog when it is cancelled, so the next long press builds a
 * new dialog instead of reusing this one.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final CdnFollowFragment fragment;

    CancelListener(CdnFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.mDialog = null;
    }
}
