/*
 * Cancel button of the delete dialog. It only dismisses the dialog, so mDialog keeps its reference
 * and is reused on the next long press.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final OcsFollowFragment fragment;

    DialogDismissListener(OcsFollowFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any error from dismiss, including a null mDialog, is swallowed.
        try {
            fragment.mDialog.dismiss();
        } catch (Throwable error) {
        }
    }
}
