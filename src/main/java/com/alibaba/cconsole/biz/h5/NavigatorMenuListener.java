/*
 * Bridges menu requests from the page's navigator to an H5FragmentBase. Right-bar and action-sheet
 * requests go to the fragment's init methods, title changes go out on the command bus, and
 * title-bar menu requests are ignored.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.wireless.cdk.utils.JsonBuilder;

class NavigatorMenuListener implements Navigator.MenuListener {
    final H5FragmentBase fragment;

    NavigatorMenuListener(final H5FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setupTitleBarMenu(String title, String item) {

    }

    @Override
    public void setupRightBarMenu(String title, String url, final String barColor, final String item) {
        // Only the item JSON is used; title, url and barColor are dropped.
        fragment.initRightBarMenu(item);
    }

    @Override
    public void showActionSheet(String title, String str) {
        // The title and the item JSON go to initMoreDialog unchanged.
        fragment.initMoreDialog(title, str);
    }

    @Override
    public void setTitle(final String title) {
        // Sends "title.changed" with the title under key "title_changed", the command
        // TabFragmentActivity registers a receiver for.
        CommandBus.getInstance().send(fragment.getActivity(),
                                      new Command("title.changed",
                                                  JsonBuilder.create().put("title_changed",
                                                                           title).value()));
    }
}
