/*
 * Click listener that hands any click to the web view activity's own back handling, onBackPressed.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final CommonWebviewActivity activity;
  BackClickListener(CommonWebviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressed();
  }
}
