/*
 * Forwards action-sheet choices from MoreItemDialog to the page shown in CommonWebviewActivity's
 * web view. Cancelling the sheet does nothing.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;

class CommonActionSheetListener implements MoreItemDialog.OnItemClick {
    final CommonWebviewActivity activity;

    CommonActionSheetListener(CommonWebviewActivity commonWebviewActivity) {
        this.activity = commonWebviewActivity;
    }

    @Override
    public void onItemCancel() {
    }

    @Override
    public void onItemClick(MoreItemDialog.MoreItem moreItem) {
        // The item's index is boxed as the only argument to the page's onActionSheetClick
        // function, and the reply goes to a callback that ignores it.
        activity.mCloudWebview.invokeJavascript("onActionSheetClick",
                new Object[]{Integer.valueOf(moreItem.index)},
                new CommonActionSheetCallback(this));
    }
}
