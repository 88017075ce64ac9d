/*
 * Runnable that passes the activity's bizType, read when it runs rather than when it is built, to
 * MessageDao.deleteByBizType.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.cache.dao.MessageDao;

class DeleteByBizTypeTask implements Runnable {
    final MessageActivity activity;

    DeleteByBizTypeTask(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void run()
    {
        MessageDao.deleteByBizType(activity.bizType);
    }
}
