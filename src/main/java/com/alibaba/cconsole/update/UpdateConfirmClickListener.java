/*
 * Handles the dialog's confirm button. It dismisses the dialog and starts the update service with
 * the download-and-install action for the offered update. It then clears the checker's dialog
 * field, so the next prompt builds a new dialog.
 */
package com.alibaba.cconsole.update;

import android.content.Context;
import android.view.View;

import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update4mtl.model.UpdateResult;

class UpdateConfirmClickListener implements View.OnClickListener {

    final UpdateChecker checker;
    final Context context;
    final UpdateResult updateResponse;

    UpdateConfirmClickListener(UpdateChecker checker,
                      Context context,
                      UpdateResult updateResponse) {
        this.checker = checker;
        this.context = context;
        this.updateResponse = updateResponse;
    }

    @Override
    public void onClick(View v) {
        checker.dialog.dismiss();
        checker.startDownloadService(context,
                           UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(),
                           updateResponse);
        checker.dialog = null;
    }
}
