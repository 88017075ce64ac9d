/*
 * Stores each promotion entity of a list through PromotionDao.merge, logging every entity before
 * it is merged. The work happens on whatever thread runs this Runnable.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.util.Log;

import com.alibaba.cconsole.cache.dao.PromotionDao;
import com.alibaba.cconsole.rpc.model.promotion.PromotionEntity;

import java.util.List;

class SaveRecommendTask implements Runnable {
    final RecommendListActivity activity;
    final List entities;

    SaveRecommendTask(RecommendListActivity activity, List entities) {
        this.activity = activity;
        this.entities = entities;
    }

    public void run() {

        // The raw list is cast per element, so any element that is not a PromotionEntity throws
        // ClassCastException and stops the remaining saves.
        for (final PromotionEntity entity : (List<PromotionEntity>) entities) {
                    Log.d(RecommendListActivity.LOG_TAG, "保存一只：" + entity.toString());
                    PromotionDao.merge(entity, false, false);
        }
    }
}
