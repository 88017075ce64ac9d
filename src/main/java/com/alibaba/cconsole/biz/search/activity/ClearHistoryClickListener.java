/*
 * Starts clearing the search history on each click by running a new ClearHistoryWorker on a new
 * AsyncExcutor. It passes itself along so that the worker can reach the activity afterwards.
 */
package com.alibaba.cconsole.biz.search.activity;

import android.view.View;

import com.alibaba.wireless.cdk.utils.AsyncExcutor;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        new AsyncExcutor().execute(new ClearHistoryWorker(this));
    }
}
