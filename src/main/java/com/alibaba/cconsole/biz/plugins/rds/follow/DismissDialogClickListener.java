/*
 * Closes the fragment's shared dialog on click and swallows any Throwable from the dismiss call,
 * so this click never throws.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final RdsFollowFragment fragment;

    DismissDialogClickListener(RdsFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.mDialog.dismiss();
        } catch (Throwable t) {
            //ignore
        }
    }
}
