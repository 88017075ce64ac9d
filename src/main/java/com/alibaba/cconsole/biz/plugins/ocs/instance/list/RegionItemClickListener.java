/*
 * Switches the fragment to the region picked in the title-bar menu. It updates the label and
 * regionId, shows that region's cached rows, refreshes and counts the switch.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class RegionItemClickListener implements ActionViewBase.OnActionItemClickListener {

    final OcsInstanceListFragment fragment;

    RegionItemClickListener(OcsInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ActionViewBase basePopup, int position, int actionId) {
        // position indexes regionTypes, the list the menu items were built from in order.
        fragment.regionName.setText(fragment.getContext().getString(R.string.ocs_prefix) + ConstStore.getNormalValue(fragment.regionTypes.get(position).regionId));
        fragment.regionId = fragment.regionTypes.get(position).regionId;
        fragment.loadDataFromCache();
        // regionId is now non-empty, so this refresh requests a page of the chosen region instead
        // of the region index.
        fragment.doRefresh();

        CountReporter.count(getClass(), "Click_SwitchRegion");
    }
}
