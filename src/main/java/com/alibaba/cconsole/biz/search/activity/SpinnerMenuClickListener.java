/*
 * Opens the scope menu: a click on the spinner area asks SearchActivity to show its left bar menu.
 */
package com.alibaba.cconsole.biz.search.activity;

import android.view.View;

class SpinnerMenuClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SpinnerMenuClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLeftBarMenu();
    }
}
