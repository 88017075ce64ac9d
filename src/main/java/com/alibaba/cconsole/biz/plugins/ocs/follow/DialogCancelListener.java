/*
 * Clears the fragment's dialog reference on cancel, so that showSingleDelConfirmDialog builds a
 * new dialog next time instead of reusing this one.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {


    final OcsFollowFragment fragment;

    DialogCancelListener(OcsFollowFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface di) {
        fragment.mDialog = null;
    }
}
