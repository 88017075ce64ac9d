/*
 * Applies a region picked in the title-bar menu. It updates the title, stores the region as the
 * fragment's regionId, shows that region's cached instances, then refreshes and counts the switch.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.table.RegionTable;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class RegionItemClickListener implements ActionViewBase.OnActionItemClickListener {

    final RdsInstanceListFragment fragment;

    RegionItemClickListener(RdsInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ActionViewBase source, int position, int tag) {
        // The position indexes regionTypes directly, so regionTypes must still be in the order
        // used to build the menu.
        fragment.regionName.setText(fragment.getContext().getString(R.string.rds_prefix) + ConstStore.getNormalValue(((RegionTable) fragment.regionTypes.get(position)).regionId));
        fragment.regionId = ((RegionTable) this.fragment.regionTypes.get(position)).regionId;
        fragment.loadDataFromCache();
        // With regionId now set, this refresh requests the picked region's page rather than the
        // whole index.
        fragment.doRefresh();
        CountReporter.count(getClass(), "Click_SwitchRegion");//埋点:地域切换
    }

}
