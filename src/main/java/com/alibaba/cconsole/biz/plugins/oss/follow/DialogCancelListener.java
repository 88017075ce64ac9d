/*
 * Clears mDialog when the delete dialog is cancelled, for example by the back key, so the next
 * long press builds a fresh one.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final OssFollowFragment fragment;

    DialogCancelListener(OssFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.mDialog = null;
    }
}
