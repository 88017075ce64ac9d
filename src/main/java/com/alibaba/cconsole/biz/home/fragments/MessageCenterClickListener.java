/*
 * Opens the message center screen from the home fragment's current activity when its entry is
 * tapped. Unlike the balance and consumption listeners, it records no click count.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.view.View;

import com.alibaba.cconsole.biz.message.activity.MessageCenterActivity;

class MessageCenterClickListener implements View.OnClickListener {

    final HomeV2Fragment homeFragment;

    MessageCenterClickListener(final HomeV2Fragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        MessageCenterActivity.launch(homeFragment.getActivity());
    }
}
