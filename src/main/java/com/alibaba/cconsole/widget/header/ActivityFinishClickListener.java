/*
 * Closes the activity that hosts the given header fragment whenever the view it is attached to is
 * clicked.
 */
package com.alibaba.cconsole.widget.header;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {

    final HeaderMenuFragment fragment;

    ActivityFinishClickListener(HeaderMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
