/*
 * Cancel-button handler for the delete dialog that only dismisses it. Any Throwable from the
 * dismiss is swallowed, so it never leaves the click.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.view.View;

class EcsFollowDismissClickListener implements View.OnClickListener {

    final EcsFollowFragment fragment;

    EcsFollowDismissClickListener(EcsFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.mDialog.dismiss();
        } catch (Throwable ex) {
        }
    }
}
