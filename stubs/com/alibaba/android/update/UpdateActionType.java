package com.alibaba.android.update;

/**
 * Stand-in for the update SDK's download actions, sent to {@link UpdateService} as intent actions.
 */
public enum UpdateActionType {
    ACTION_DOWNLOAD_SILENT,
    ACTION_DOWNLOAD_INSTALL
}
