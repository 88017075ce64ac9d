/*
 * Handles the dialog's cancel button. It dismisses the shared dialog, then either exits the app
 * when the update is forced or stores the offered version so that automatic checks skip it.
 */
package com.alibaba.cconsole.update;

import android.view.View;

import com.alibaba.android.update4mtl.model.UpdateResult;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

class UpdateCancelClickListener implements View.OnClickListener {

    final UpdateChecker checker;
    final boolean forceExit;
    final UpdateResult updateResponse;

    UpdateCancelClickListener(UpdateChecker checker,
                                     boolean forceExit,
                                     UpdateResult updateResponse) {
        this.checker = checker;
        this.forceExit = forceExit;
        this.updateResponse = updateResponse;
    }


    @Override
    public void onClick(View v) {
        checker.dialog.dismiss();//取消则隐藏对话框
        // forceExit is the same flag as showUpdateDialog's forceDownload, which also labels this
        // button as the exit button.
        if (forceExit) {
            AppInfoUtils.exitApp("aliyun_cconsole", "Bye bye~");
        } else {
            checker.saveHoldVersion(updateResponse.updateInfo.version);// 保存暂不更新的版本号
        }
    }
}
