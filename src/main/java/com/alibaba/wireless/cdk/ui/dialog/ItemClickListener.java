/*
 * Row click handler bound to one item. It dismisses the dialog and then passes that item to the
 * dialog's listener, if one is set.
 */
package com.alibaba.wireless.cdk.ui.dialog;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MoreItemDialog.ItemAdapter adapter;
    final MoreItemDialog.MoreItem item;

    ItemClickListener(MoreItemDialog.ItemAdapter adapter, MoreItemDialog.MoreItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Dismissal runs before the callback, so the listener is called after the dialog has been
        // asked to close.
        adapter.dialog.dismiss();
        if (adapter.dialog.listener != null) {
            adapter.dialog.listener.onItemClick(item);
        }
    }
}
