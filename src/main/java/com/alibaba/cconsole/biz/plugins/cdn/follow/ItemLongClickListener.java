/*
 * Opens the delete confirmation for a long-pressed row and counts the action for reporting.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.cconsole.component.d.CountReporter;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CdnFollowFragment fragment;

    ItemLongClickListener(CdnFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is lowered by one to index the data, so position 1 maps to entry 0.
        fragment.showSingleDelConfirmDialog(position - 1);
        CountReporter.count(this.getClass(), "DeleteMonitor");
        // Returning false leaves the long-press event unconsumed.
        return false;
    }
}
