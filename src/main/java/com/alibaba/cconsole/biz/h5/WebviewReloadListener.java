/*
 * Event listener that ignores subscribe calls. On any publish, whatever the event name or data, it
 * sets the static CommonWebviewActivity.isWebViewReload flag to true, and every instance shares
 * that flag.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.bridge.EventManager;

class WebviewReloadListener implements EventManager.EventManagerListener {
  final CommonWebviewActivity activity;

  WebviewReloadListener(CommonWebviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void subscribe(String event, String data) { }

  @Override
  public void publish(String event, String data) {
    CommonWebviewActivity.isWebViewReload = true;
  }
}
