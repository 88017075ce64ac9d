/*
 * Background job that merges each fetched voucher into the local store, one entry at a time, so
 * later visits can show them before any network call.
 */
package com.alibaba.cconsole.biz.profile.activity;

import com.alibaba.cconsole.cache.dao.VoucherDao;
import com.alibaba.cconsole.rpc.model.VoucherEntity;

import java.util.List;

class VoucherSaveTask implements Runnable{
    final VoucherActivity activity;

    final List entries;

    VoucherSaveTask(VoucherActivity activity, List entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public void run() {
        for (VoucherEntity newEntry : (List<VoucherEntity>) entries) {
            VoucherDao.merge(newEntry, true, false);
        }
    }
}
