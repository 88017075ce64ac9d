package com.alibaba.android.common;

/**
 * Stand-in for the common SDK's logger service: the calls a module logs through.
 */
public interface ILogger {

    void logd(String moduleName, String output);

    void logi(String moduleName, String output);

    void logw(String moduleName, String output);

    void loge(String moduleName, String output);

    void loge(String moduleName, String output, Exception ex);
}
