/*
 * Cancel-button handler: reports onItemCancel to the dialog's listener when one is set, then
 * dismisses the dialog.
 */
package com.alibaba.wireless.cdk.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MoreItemDialog dialog;

    CancelClickListener(MoreItemDialog dialog){
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onItemCancel();
		}
		dialog.dismiss();
	}
}
