/*
 * Stores a voucher string as a general cache record for the current uid under module id
 * user_voucher, merging it through GeneralDao when the task runs.
 */
package com.alibaba.cconsole.biz.home.fragments;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.dao.GeneralDao;

class UserVoucherSaveTask implements Runnable {

    final MineFragment fragment;
    final String voucher;

    UserVoucherSaveTask(final MineFragment fragment, final String voucher) {
        this.fragment = fragment;
        this.voucher = voucher;
    }

    @Override
    public void run() {
        GeneralEntity entity = new GeneralEntity();
        // The uid is read when the task runs, not when it is created.
        entity.uid = MainApplication.getmInstance().getCurrentUid();
        entity.moduleId = "user_voucher";
        entity.moduleData = voucher;
        GeneralDao.merge(entity, true, false);
    }
}
