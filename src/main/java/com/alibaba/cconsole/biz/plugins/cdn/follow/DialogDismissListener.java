/*
 * Closes the fragment's delete dialog when cancel is pressed and ignores any error, such as
 * mDialog having already been cleared to null.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CdnFollowFragment fragment;

    DialogDismissListener(CdnFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.mDialog.dismiss();
        } catch (Throwable e) {
        }
    }
}
