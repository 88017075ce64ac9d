/*
 * Touch handler for the dialog background. When a finger lifts above the top of bottomLayout, it
 * reports a cancel, if a listener is set, and dismisses the dialog. It returns true for every
 * event, so no touch passes through.
 */
package com.alibaba.wireless.cdk.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchDismissListener implements View.OnTouchListener {

    final MoreItemDialog dialog;

    OutsideTouchDismissListener(MoreItemDialog dialog){
        this.dialog = dialog;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int top = dialog.bottomLayout.getTop();
		// Example: with bottomLayout's top at 400, a lift at y 250 cancels and dismisses, while a
		// lift at y 500 does nothing.
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				if (dialog.listener != null) {
					dialog.listener.onItemCancel();
				}
				dialog.dismiss();
			}
		}
		return true;
	}
}
