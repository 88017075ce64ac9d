/*
 * On click, runs the JavaScript named by the runnable's action in the activity's web view, with no
 * arguments, and hands the result to a JsResultCallback.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class JsCallClickListener implements View.OnClickListener {
  final SetCommonRightBarRunnable owner;

  JsCallClickListener(SetCommonRightBarRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.owner.activity.mCloudWebview.invokeJavascript(owner.action, new Object[0], new JsResultCallback(this));
  }
}
