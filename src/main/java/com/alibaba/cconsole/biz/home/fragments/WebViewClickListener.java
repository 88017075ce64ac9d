/*
 * Records a ClickWebView count on each tap; no screen is opened.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.view.View;

import com.alibaba.cconsole.component.d.CountReporter;

class WebViewClickListener implements View.OnClickListener {

    final HomeV2Fragment fragment;

    WebViewClickListener(final HomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CountReporter.count(getClass(), "ClickWebView");
    }
}
