/*
 * Click handler that closes the about screen by finishing the activity it was given at
 * construction.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener{
    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
