/*
 * Handles a pick in the region menu. Index i selects the entry in fragment.regionTypes, whose
 * order matches the menu items added in initTitleBarMenu.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class RegionItemClickListener implements ActionViewBase.OnActionItemClickListener {
    final SlbInstanceListFragment fragment;
    RegionItemClickListener(SlbInstanceListFragment fragment1) {
        super();
        fragment = fragment1;
    }

    @Override
    public void onItemClick(ActionViewBase actionViewBase, int i, int j) {
        // The title label is updated first, with the prefix string followed by the region's
        // display name.
        fragment.regionName.setText(fragment.getContext().getString(R.string.slb_prefix)
                + ConstStore.getNormalValue(fragment.regionTypes.get(i).regionId));
        //切换region需要获取新的regionId对应的实例列表
        fragment.regionId = fragment.regionTypes.get(i).regionId;
        // The new region's cached instances are shown at once, and doRefresh then fetches fresh
        // data; because regionId is now set, getRefreshResultList takes the single-region branch.
        fragment.loadDataFromCache();
        fragment.doRefresh();
        CountReporter.count(this.getClass(),"Click_SwitchRegion");
    }
}
