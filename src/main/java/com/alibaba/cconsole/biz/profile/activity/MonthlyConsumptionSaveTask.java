/*
 * Runnable that replaces the cached consumption list. It clears the "consumption_list" namespace
 * in the general cache, then merges one row per entity, keyed by getKey(), with the entity's
 * base64Encoder output as data.
 */
package com.alibaba.cconsole.biz.profile.activity;

import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.rpc.model.MonthlyConsumptionEntity;

import java.util.ArrayList;
import java.util.List;

class MonthlyConsumptionSaveTask implements Runnable {

    final MonthlyConsumptionActivity activity;

    final List consumptions;

    MonthlyConsumptionSaveTask(MonthlyConsumptionActivity activity, List consumptions) {
        this.activity = activity;
        this.consumptions = consumptions;
    }

    @Override
    public void run() {
        // The clear runs even for null or empty input, which leaves the namespace empty.
        GeneralDao.deleteAllByNameSpace("consumption_list");
        if (consumptions != null && consumptions.size() > 0) {
            List<GeneralEntity> generalEntities = new ArrayList<GeneralEntity>();
            for (Object consumption : consumptions) {
                // Every element must be a MonthlyConsumptionEntity; any other type makes the cast
                // throw ClassCastException.
                MonthlyConsumptionEntity monthlyConsumption = (MonthlyConsumptionEntity) consumption;
                GeneralEntity generalEntity = new GeneralEntity();
                generalEntity.moduleId = monthlyConsumption.getKey();
                generalEntity.moduleData = MonthlyConsumptionEntity.base64Encoder(monthlyConsumption);
                generalEntity.nameSpace = "consumption_list";
                generalEntities.add(generalEntity);
            }
            GeneralDao.mergeAllConsideringNameSpace(generalEntities);
        }
    }
}
