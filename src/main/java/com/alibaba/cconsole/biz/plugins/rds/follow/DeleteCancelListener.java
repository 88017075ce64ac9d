/*
 * When the delete-confirm dialog is cancelled, clears the fragment's mDialog so the next long
 * press builds a new dialog.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final RdsFollowFragment fragment;
    
    DeleteCancelListener(RdsFollowFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.mDialog = null;
    }
}
