/*
 * Stores a balance string as a general cache record for the current uid under module id
 * user_profile, merging it through GeneralDao when the task runs.
 */
package com.alibaba.cconsole.biz.home.fragments;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;

class UserBalanceSaveTask implements Runnable {

    final MineFragment fragment;
    final String balance;

    UserBalanceSaveTask(final MineFragment fragment, final String balance) {
        this.fragment = fragment;
        this.balance = balance;
    }

    @Override
    public void run() {
        GeneralEntity entity = new GeneralEntity();
        // The uid is read when the task runs, not when it is created.
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        entity.moduleId = "user_profile";
        entity.moduleData = balance;
        GeneralDao.merge(entity, true, false);
    }
}
