/*
 * Applies a choice from SearchActivity's scope menu. It copies the chosen item's title to the
 * spinner label and rewrites the search hint. It also stores the item id as the activity's
 * condition string.
 */
package com.alibaba.cconsole.biz.search.activity;

import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class ActionItemClickListener implements ActionViewBase.OnActionItemClickListener {
    final SearchActivity activity;

    ActionItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionViewBase source, int pos, int actionId) {

        String title = activity. barLeftMenu.getActionItem(actionId).getTitle();
        activity.spinnerMenu.setText(title);
        // Item 0 (名称) is described as a fuzzy "模糊" match in the hint; every other id is described
        // as an exact "精确" match.
        if (actionId == 0) {
            activity.searchEt.setHint(activity.getString(R.string.search_hint, title, "模糊"));
        } else {
            activity.searchEt.setHint(activity.getString(R.string.search_hint, title, "精确"));
        }
        activity.condition = String.valueOf(actionId);
    }
}
