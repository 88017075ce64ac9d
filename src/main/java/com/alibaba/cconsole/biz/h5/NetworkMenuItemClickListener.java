package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class NetworkMenuItemClickListener implements ActionViewBase.OnActionItemClickListener{
    final NetworkWebviewActivity activity;

    NetworkMenuItemClickListener(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void onItemClick(ActionViewBase actionViewBase, int location, int position) {
        // Remembers the clicked title where the page's sharedPreference.get("bar_menu_key") reads it
        // ("<uid>_bar_menu_key") before the page is told; apply() writes in the background.
        MainApplication.prefs.edit().putString(MainApplication.getmInstance().getCurrentUid() + "_bar_menu_key", activity.menuList.get(position).title).apply();
        // The page's onMenuClick gets the item's id, not its title.
        activity.mCloudWebview.invokeJavascript("onMenuClick",new Object[]{activity.menuList.get(position).id}, new NetworkMenuItemCallback(this));
    }
}
