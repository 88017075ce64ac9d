/*
 * When the dialog is cancelled, clears the checker's dialog reference so the next showUpdateDialog
 * creates a new one.
 */
package com.alibaba.cconsole.update;

import android.content.DialogInterface;

class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {

    final UpdateChecker checker;

    UpdateDialogCancelListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        checker.dialog = null;
    }
}
