/*
 * Receives a JavaScript call's result: onReceiveValue casts it to String and passes it to
 * handleResult, whose body is empty, and onReceiveException ignores errors.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class JsResultCallback implements ValueCallback {
  final JsCallClickListener owner;

  JsResultCallback(JsCallClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onReceiveValue(Object value) {
    // A value that is not a String makes this cast throw ClassCastException.
    String s = (String) value;
    this.handleResult(s);
  }

  public void handleResult(String s) {

  }

  @Override
  public void onReceiveException(Exception e) {

  }
}
