/*
 * Long-click handler that returns true for every long press, which consumes the event without
 * doing anything else.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.view.View;

class ActionViewLongClickListener implements View.OnLongClickListener {

    final ActionViewImpl actionView;

    ActionViewLongClickListener(ActionViewImpl actionView){
        this.actionView = actionView;
    }

    @Override
    public boolean onLongClick(View v) {
         return true;
    }
}
