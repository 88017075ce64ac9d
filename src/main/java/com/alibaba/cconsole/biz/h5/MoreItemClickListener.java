/*
 * Receives action-sheet selections from a MoreItemDialog and forwards the chosen index to the
 * fragment's page. Cancels are ignored, and the JavaScript reply goes to an ActionSheetCallback.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;

class MoreItemClickListener implements MoreItemDialog.OnItemClick {
    final H5FragmentBase fragment;

    MoreItemClickListener(final H5FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemCancel() {

    }

    @Override
    public void onItemClick(MoreItemDialog.MoreItem item) {
        // item.index is the position assigned when the dialog was built, so the page gets 0 for
        // its first label.
        fragment.mCloudWebview.invokeJavascript("onActionSheetClick", new Object[]{item.index},
                                          new ActionSheetCallback(this));
    }
}
