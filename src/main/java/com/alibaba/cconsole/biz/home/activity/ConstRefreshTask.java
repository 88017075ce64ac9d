/*
 * Runnable that calls AppConfig.getConstRefresh with the main activity and its application
 * context; MainActivity posts it one second after creation.
 */
package com.alibaba.cconsole.biz.home.activity;

import com.alibaba.cconsole.common.AppConfig;

class ConstRefreshTask implements Runnable{
  final MainActivity activity;
  ConstRefreshTask(MainActivity activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    AppConfig.getConstRefresh(activity, activity.getApplicationContext());
  }
}
