/*
 * Forwards choices from the MoreItemDialog action sheet to the page in NetworkWebviewActivity's
 * web view. Cancelling the sheet does nothing.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;

class NetworkActionSheetListener implements MoreItemDialog.OnItemClick {
    final NetworkWebviewActivity activity;

    NetworkActionSheetListener(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void onItemCancel() {}

    @Override
    public void onItemClick(MoreItemDialog.MoreItem moreItem) {
        // The chosen item's index is boxed as the only argument to the page's onActionSheetClick
        // function, and the reply is ignored by its callback.
        activity.mCloudWebview.invokeJavascript("onActionSheetClick",
                new Object[]{Integer.valueOf(moreItem.index)},
                new NetworkActionSheetCallback(this));
    }
}
