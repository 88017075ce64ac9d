/*
 * Closes the fragment's shared delete-confirmation dialog when the cancel button is tapped. Any
 * error from dismissing, including a null dialog, is swallowed.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final SlbFollowFragment fragment;
    CancelDialogClickListener(SlbFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try{
            fragment.mDialog.dismiss();
        }
        catch (Throwable e){

        }
    }
}
