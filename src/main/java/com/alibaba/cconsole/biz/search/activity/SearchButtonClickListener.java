/*
 * Runs a search from the typed keyword, then hides the keyboard.
 */
package com.alibaba.cconsole.biz.search.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.cdk.utils.AppInfoUtils;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        String keyWord = activity.searchEt.getText().toString().trim();
        // A keyword that is empty after trimming starts no search and saves nothing, but the
        // keyboard is still hidden.
        if (!TextUtils.isEmpty(keyWord)) {
            activity.showWebView(activity.buildSearchCondition(keyWord));
            activity.save(activity.condition, keyWord);
        }
        AppInfoUtils.hideKeyboard(activity, activity.searchEt);
    }
}
