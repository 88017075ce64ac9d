/*
 * Clears the fragment's dialog reference when the dialog is cancelled, so the next long press
 * builds a fresh dialog.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final SlbFollowFragment fragment;
    DialogCancelListener(SlbFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.mDialog = null;
    }
}
