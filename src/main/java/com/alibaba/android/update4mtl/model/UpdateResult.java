/*
 * Pairs an update-available flag with an UpdateInfo that starts non-null.
 */
package com.alibaba.android.update4mtl.model;

public class UpdateResult {
    /**
     * 反馈是否有可用的更新
     */
    public boolean hasAvailableUpdate;
    /**
     * 升级信息
     */
    public UpdateInfo updateInfo = new UpdateInfo();
}
