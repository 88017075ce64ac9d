/*
 * Handles a pick in the region menu. The chosen entry of the fragment's regionTypes becomes the
 * current region and its display name is shown in the title. The cached list is then loaded, and
 * after that a refresh is started.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class RegionSwitchListener implements ActionViewBase.OnActionItemClickListener {

    final EcsInstanceListFragment fragment;

    RegionSwitchListener(EcsInstanceListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ActionViewBase parent, int position, int itemId) {
        // position indexes regionTypes directly, so the menu items must be in the same order as
        // regionTypes.
        fragment.regionName.setText(fragment.getContext().getString(R.string.ecs_prefix)
                        + ConstStore.getNormalValue(fragment.regionTypes.get(position).regionId));
        fragment.regionId = fragment.regionTypes.get(position).regionId;
        fragment.loadDataFromCache();
        fragment.doRefresh();
        CountReporter.count(getClass(), "Click_SwitchRegion");
    }
}
