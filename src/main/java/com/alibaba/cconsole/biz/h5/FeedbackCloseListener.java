/*
 * Click listener that closes the feedback screen by finishing its activity on any click of the
 * view.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {
  final FeedbackActivity activity;

  FeedbackCloseListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
