/*
 * Deletes all stored search history, then resets the search screen. doInBackground removes every
 * row through SearchHistoryDao.deleteAll. onPostExecute then hides the clear footer, empties the
 * activity's history list and notifies the adapter.
 */
package com.alibaba.cconsole.biz.search.activity;

import android.util.Log;
import android.view.View;

import com.alibaba.cconsole.cache.dao.SearchHistoryDao;
import com.alibaba.wireless.cdk.utils.AsyncExcutor;

class ClearHistoryWorker implements AsyncExcutor.Worker<Object> {
    final ClearHistoryClickListener clickListener;

    ClearHistoryWorker(ClearHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object doInBackground() {

        Log.d("TAG", "begin delete all history");
        SearchHistoryDao.deleteAll();
        return null;
    }

    @Override
    public void onPostExecute(Object _args) {

        Log.d("TAG", "delete all history success");
        clickListener.activity.mListFooter.setVisibility(View.GONE);
        // The list is cleared before notifyDataSetChanged, so the adapter redraws from an empty
        // list.
        clickListener.activity.historyList.clear();
        clickListener.activity.mSearchHistoryAdapter.notifyDataSetChanged();
    }
}
