/*
 * Dismisses the fragment's shared delete dialog when Cancel is tapped and ignores any error,
 * leaving mDialog set so the dialog is reused.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final OssFollowFragment fragment;

    CancelClickListener(OssFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.mDialog.dismiss();
        } catch (Throwable th) {

        }
    }
}
