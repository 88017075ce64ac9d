/*
 * Builds the monthly consumption list with group headers. The fetched items are sorted by key.
 * Each plugin code that has several items, or is already in activity.complexPluginList, gets a
 * synthetic header entity holding the summed totalMoney and oweMoney. Headers are spliced into the
 * same list, which then goes to the adapter, persistedData and updateConsumption. Plugin codes
 * newly found to have several items are appended to complexPluginList and written to the general
 * cache.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;

import com.alibaba.cconsole.biz.profile.adapters.MonthlyConsumptionAdapter;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.rpc.model.MonthlyConsumptionEntity;
import com.alibaba.cconsole.widget.AbstractListActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* Callback that groups fetched monthly consumption items by plugin.
*/
class MonthlyConsumptionListLoader extends AbstractListActivity<MonthlyConsumptionAdapter>.ListLoadCallback<List<MonthlyConsumptionEntity>> {

    final MonthlyConsumptionActivity activity;

    MonthlyConsumptionListLoader(MonthlyConsumptionActivity activity, Activity context) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void bindAdapterData(List<MonthlyConsumptionEntity> o) {
        displayMonthlyConsumption(o);
    }

    @SuppressWarnings("unchecked")
    public void displayMonthlyConsumption(List<MonthlyConsumptionEntity> o) {
        // complexPluginList is a comma-separated list of plugin codes. It must be non-null even
        // when o is null, because split runs first.
        List<String> multiCommodities = Arrays.asList(activity.complexPluginList.split(","));

        // 将插件以及它的账单进行汇集
        if (o != null && o.size() > 0) {
            Map<String, MonthlyConsumptionEntity> newList = new LinkedHashMap<String, MonthlyConsumptionEntity>();
            // Sorting changes o in place, so the list must be modifiable. The single-item test
            // only looks one position ahead, so it depends on a plugin's items being adjacent
            // after the sort.
            Collections.sort(o, new MonthlyConsumptionKeyComparator());
            // offset counts the headers created so far, turning an index in the header-less list
            // into the index the item or header will hold once headers are inserted.
            int offset = 0;
            for (int i = 0; i < o.size(); i++) {
                if (!newList.containsKey(o.get(i).parentCommodityCode)) {
                    // 只有一个商品的插件，直接记录它在列表中的真实位置
                    if (!multiCommodities.contains(o.get(i).parentCommodityCode) && (!(i < o.size() - 1)
                            || !o.get(i).parentCommodityCode.equals(o.get(i + 1).parentCommodityCode))) {
                        // For example, sorted [a1(A), a2(A), b1(B)] gives b1 the index 3, because
                        // one header will precede it.
                        o.get(i).offsetAsHead = i + offset;
                        continue;
                    } else {
                        // The header starts with the first item's amounts, and later items of the
                        // same plugin are added to it, so it ends up carrying the group total.
                        MonthlyConsumptionEntity tmp = new MonthlyConsumptionEntity();
                        tmp.parentCommodityCode = o.get(i).parentCommodityCode;
                        tmp.oweMoney = o.get(i).oweMoney;
                        tmp.offsetAsHead = i + offset;
                        tmp.totalMoney = o.get(i).totalMoney;
                        newList.put(tmp.parentCommodityCode, tmp);
                        offset++;
                        // complexPluginList is extended and saved under moduleId
                        // "plugin_with_multiple_commodities". multiCommodities, split earlier, is
                        // not updated during this pass.
                        if (!multiCommodities.contains(o.get(i).parentCommodityCode)) {
                            GeneralEntity target = new GeneralEntity();
                            target.moduleId = "plugin_with_multiple_commodities";
                            activity.complexPluginList = activity.complexPluginList
                                    + "," + o.get(i).parentCommodityCode;
                            target.moduleData = activity.complexPluginList;
                            GeneralDao.merge(target, true, false);
                        }
                    }
                } else {
                    MonthlyConsumptionEntity t = newList.get(o.get(i).parentCommodityCode);
                    // Amounts are decimal strings summed exactly with BigDecimal, for example
                    // "10.50" + "2.25" = "12.75". A null or non-numeric amount throws.
                    BigDecimal totalPrice = new BigDecimal(t.totalMoney);
                    BigDecimal backCost = new BigDecimal(t.oweMoney);
                    t.totalMoney = totalPrice.add(new BigDecimal(o.get(i).totalMoney)).toString();
                    t.oweMoney = backCost.add(new BigDecimal(o.get(i).oweMoney)).toString();
                }
            }

            // LinkedHashMap yields headers in ascending offsetAsHead order, so inserting each at
            // its stored index places it just before its group. In the example, HA goes to index
            // 0, giving [HA, a1, a2, b1].
            for (Map.Entry<String, MonthlyConsumptionEntity> entry : newList.entrySet()) {
                o.add(entry.getValue().offsetAsHead, entry.getValue());
            }
        }
        // A null or empty o skips grouping and is passed unchanged to all three calls.
        activity.monthlyConsumptionAdapter.setListAndAddSections(o);
        activity.persistedData(o);
        activity.updateConsumption(o, true);
    }
}
