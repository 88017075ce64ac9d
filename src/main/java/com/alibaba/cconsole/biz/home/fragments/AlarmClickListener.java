/*
 * Opens the alarm screen from the home fragment's current activity when the alarm entry is tapped.
 * No click count is recorded.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.view.View;

import com.alibaba.cconsole.biz.profile.activity.AlarmActivity;

class AlarmClickListener implements View.OnClickListener {

   final HomeV2Fragment homeFragment;

   AlarmClickListener(final HomeV2Fragment homeFragment) {
       this.homeFragment = homeFragment;
   }

   @Override
   public void onClick(View view) {
       AlarmActivity.launch(homeFragment.getActivity());
   }
}
