/*
 * Click listener that asks the web view activity to show its bar menu whenever the view is
 * clicked.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class BarMenuClickListener implements View.OnClickListener {
  final CommonWebviewActivity activity;

  BarMenuClickListener(CommonWebviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showBarMenu();
  }
}
