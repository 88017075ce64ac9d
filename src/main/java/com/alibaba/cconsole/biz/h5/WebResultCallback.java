/*
 * Web view result callback holding a WebViewClient: onReceiveValue casts the value to String and
 * passes it to handleResult, whose body is empty, and onReceiveException ignores errors.
 */
package com.alibaba.cconsole.biz.h5;

import android.webkit.WebViewClient;

import com.alibaba.cchannel.webview.ValueCallback;

class WebResultCallback implements ValueCallback {
  final WebViewClient owner ;

  WebResultCallback(WebViewClient owner) {
    this.owner = owner;
  }

  @Override
  public void onReceiveValue(Object value) {
    // A value that is not a String makes this cast throw ClassCastException.
    String valueString = (String) value;
    this.handleResult(valueString);
  }

  @Override
  public void onReceiveException(Exception e) {

  }

  public void handleResult(String value) {

  }
}
