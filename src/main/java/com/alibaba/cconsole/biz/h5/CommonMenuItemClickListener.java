package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class CommonMenuItemClickListener implements ActionViewBase.OnActionItemClickListener {
    final CommonWebviewActivity activity;

    CommonMenuItemClickListener(CommonWebviewActivity commonWebviewActivity) {
        this.activity = commonWebviewActivity;
    }

    @Override
    public void onItemClick(ActionViewBase actionViewBase, int location, int position) {
        // Stores the clicked title where the page's sharedPreference.get("bar_menu_key") reads it
        // ("<uid>_bar_menu_key") before notifying the page; apply() writes in the background.
        MainApplication.prefs.edit().putString(MainApplication.getmInstance().getCurrentUid() + "_bar_menu_key", activity.menuList.get(position).title).apply();
        // onMenuClick receives the item's id, not its title.
        activity.mCloudWebview.invokeJavascript("onMenuClick", new Object[]{activity.menuList.get(position).id}, new CommonMenuItemCallback(this));
    }
}
