/*
 * Turns a tap on an action-bar menu item of H5FragmentBase into a script call on the fragment's
 * web view.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class FragmentMenuItemClickListener implements ActionViewBase.OnActionItemClickListener{
    final H5FragmentBase fragment;

    FragmentMenuItemClickListener(H5FragmentBase fragmentBase) {
        this.fragment = fragmentBase;
    }

    @Override
    public void onItemClick(ActionViewBase actionViewBase, int location, int position) {
        // position indexes fragment.menuList: that entry's action names the page function, its
        // args becomes the only argument, and location is not used.
        fragment.mCloudWebview.invokeJavascript(fragment.menuList.get(position).action,new Object[]{fragment.menuList.get(position).args}, new FragmentMenuItemCallback(this));
    }
}
