/*
 * Clears the fragment's shared dialog reference when the delete confirmation dialog is cancelled,
 * so the next long-press builds a new dialog.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.content.DialogInterface;

class EcsFollowCancelDialogListener implements DialogInterface.OnCancelListener {
    final EcsFollowFragment fragment;

    EcsFollowCancelDialogListener(EcsFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface diag) {
        fragment.mDialog = null;
    }
}
