/*
 * Handles the reply to a config-sync request for a batch of group names. Once a response exists,
 * the groups are removed from ConfigQueue. On an API failure it logs a reason chosen by the return
 * code, and for an unregistered token it asks ConfigTokenRequester for a new token, up to a retry
 * limit. On success each returned ConfigFile becomes a ConfigEntry, with content from the CDN when
 * the file has a refer, and a receipt is sent per file. The entries are then keyed by config name
 * and passed to saveConfigs. saveConfigs hands changed entries to ConfigManager and writes them to
 * disk, along with re-stamped entries for the other groups of the batch.
 */
package com.taobao.wswitch.net.mtop;

import com.taobao.wswitch.core.ConfigManager;
import com.taobao.wswitch.util.CdnDownloader;
import com.taobao.wswitch.util.ConfigParser;
import com.taobao.wswitch.util.ConfigQueue;
import com.taobao.wswitch.util.ConfigTracker;
import com.taobao.wswitch.util.Logger;
import com.taobao.wswitch.util.StringUtil;
import com.taobao.wswitch.model.ConfigEntry;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigKeyValue;
import com.taobao.wswitch.model.ConfigMtopResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Config request callback processing.
 */
class ConfigCallback extends mtopsdk.mtop.common.c {

    /**
     * Groups covered by the request; used for dequeuing, for a token retry and to choose which
     * local entries get re-stamped and saved.
     */
    private String[] groupNames;

    /**
     * Counts token retries across the whole chain: it goes into the token request, then into the
     * ConfigContainer that callback builds, and back into a new ConfigCallback.
     */
    private int retryCount ;
    private String appVersion = "";
    /**
     * Leaves groupNames null, in which case saveConfigs returns without writing anything.
     */
    public ConfigCallback(){}
    public ConfigCallback(String[] groupNames, int retryCount, String appVersion){
        this.groupNames = groupNames;
        this.retryCount = retryCount;
        this.appVersion = appVersion;
    }

    /**
     * Config request callback processing.
     *
     * @param finishEvent      finish event
     * @param requestContext   request Context
     */
    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object requestContext) {
        super.onFinished(finishEvent, requestContext);
        // This return comes before the dequeue, so with no event or response the groups stay in
        // ConfigQueue.
        if (null == finishEvent || null == finishEvent.getMtopResponse()) {
            Logger.Loge("ConfigContainer", "invalid MtopFinishEvent or MtopResponse ");
            return;
        }
        MtopResponse response = finishEvent.getMtopResponse();
        Logger.Logd("ConfigContainer", "init config action on data arrive");
        // The dequeue runs before the result is examined, so the groups leave the queue on both
        // the failure branch and the success branch.
        ConfigQueue.dequeue(null, groupNames, null);
        if (response == null) {
            Logger.Loge("ConfigContainer", "init config request result is null!");
        } else if (!response.isApiSuccess()) {
            // Joins code and message, e.g. code "E" and message "m" give "E::m", for both the
            // tracker and the final error log.
            String retError = response.getRetCode() + "::" + response.getRetMsg();
            ConfigTracker.log("Page_ConfigCenter", 30001, "SyncConfigsFromApi", retError);
            String msg = "";
            String errorCode = response.getRetCode();
            if ("MC_BIZ_UNREGISTER".equalsIgnoreCase(errorCode)) {
                msg = "init config request fail,detail：" + "configToken is unregistered or has missed!";
                // Worked case starting from 0: the first MC_BIZ_UNREGISTER makes the count 1 and
                // requests a token again; if the retried sync fails the same way, the count
                // reaches 2 and the method returns without logging or retrying.
                retryCount++;
                if (retryCount >= 2) {
                    return;
                }
                Logger.Loge("ConfigContainer", "synConfigTokenRequest retry,loopTime:" + retryCount);
                // The new token request's callback starts a fresh ConfigContainer, which
                // re-enqueues the groups and sends a new sync request.
                ConfigTokenRequester.synConfigTokenRequest(groupNames, retryCount, appVersion);

            } else if ("MC_BIZ_NORESULTS".equalsIgnoreCase(errorCode)) {
                msg = "init config request fail,detail：" + "there is no available result matched on server side!";

            } else if ("MC_BIZ_EXCEPTION".equalsIgnoreCase(errorCode)) {
                msg = "init config request fail,detail：" + "there is something exception on server!";
            } else {
                msg = "init config request fail,detail：" + "unKnown error occured on server!";
            }
            Logger.Loge("ConfigContainer", msg + "; retError:" + retError);
        } else {
            try {
                //convert mtop result to output json.
                BaseOutDo output = mtopsdk.mtop.util.MtopConvert.mtopResponseToOutputDO(
                        response, ConfigMtopResponse.class);
                String content = ConfigParser.getMtopResultDetail(output);
                List<ConfigFile> list;
                Map<String, ConfigEntry> map = new HashMap<>();
                // Empty content still calls saveConfigs with an empty map, so groups with a valid
                // local config get a new last-update time and are saved again.
                if (StringUtil.isEmpty(content)) {
                    saveConfigs(map);
                } else {
                    Logger.Logd("ConfigContainer", "mtop result content:" + content);
                    list = ConfigParser.result2CfgFileList(content);
                    if (null != list && !list.isEmpty()) {
                    	String startTracker = "";
                        for (ConfigFile file : list) {
                            // A file that fails to download or parse yields null and is skipped;
                            // the other files are still saved.
                            ConfigEntry entry = parseConfigFile(file);
                            if (entry == null) {
                                continue;
                            }
                            // Entries whose name yields the same key overwrite earlier ones, so
                            // the last such file in the list wins.
                            String key = ConfigParser.getConfigNameKey(null, entry.getConfigName());
                            if (StringUtil.isEmpty(key)) {
                                continue;
                            }
                            map.put(key, entry);

                            //tracker kcfgConfigName and version and data 
                            StringBuilder sb = new StringBuilder();
                            // Records the file's inline data field, not CDN content, e.g.
                            // "group=g;version:3;data=..." for an entry named g at version 3.
                            startTracker = sb.append("group=").append(entry.getConfigName()).append(";")
                            .append("version:").append(entry.getVersion()).append(";").append("data=")
                            .append(file.getData()).toString();
                            ConfigTracker.log("Page_ConfigCenter", 29005,"SyncConfigsFromApi",null,null,startTracker);
                        }
                        saveConfigs(map);
                    } else {
                        saveConfigs(map);
                    }
                }
            } catch (Exception e) {
                Logger.Loge("ConfigContainer", e.getMessage());
            }
        }
    }

    /**
     * save config entries into memory and to disk.
     *
     * @param configs entry map
     */
    private void saveConfigs(Map<String, ConfigEntry> configs) {
        // Without group names even changed entries are not applied or saved.
        if (groupNames == null || groupNames.length <= 0) {
            return;
        }
        // 不需要保存的content,不执行更新、不持久化、不需要设置时间
        Map<String, ConfigEntry> mapToReset = ConfigManager.getInstance().getUpdatedConfigs(configs);
        // A null result from getUpdatedConfigs is treated the same as no changes.
        if (mapToReset == null) {
            mapToReset = new HashMap<>();
        } else if (!mapToReset.isEmpty()) {
            //替换有更新的config
            ConfigManager.getInstance().setConfigs(mapToReset);
        }
        //新建一个map，并化入mapToReset的内容
        Map<String, ConfigEntry> map = new HashMap<>();
        // The copy lets the group entries added below stay out of the map already given to
        // setConfigs.
        map.putAll(mapToReset);
        // One timestamp is shared by every group stamped in this pass.
        long time = System.currentTimeMillis();
        for (String groupName : groupNames) {
            if (StringUtil.isBlank(groupName)) {
                continue;
            }
            String key = ConfigParser.getConfigNameKey(null, groupName);
            if (StringUtil.isBlank(key)) {
                continue;
            }
            // Groups already covered by a changed entry keep it; the rest are re-saved from their
            // valid local config with the new time.
            if (map.get(key) != null) {
                continue;
            }
            ConfigEntry cfg = ConfigManager.getInstance().getValidConfigByGroupName(groupName);
            if (cfg != null) {
                cfg.setLastUpdateTime(time);
                map.put(key, cfg);
            }
        }

        // The disk write covers changed and re-stamped entries together and may be given an empty
        // map.
        ConfigManager.getInstance().saveConfigs2disk(map);
    }

    /**
     * parse config entry by config file.

     * @param file ConfigFile
     * @return ConfigEntry
     */
    private ConfigEntry parseConfigFile(ConfigFile file) {
        ConfigEntry result = null;
        if (null != file) {
            // The entry starts from the file's metadata; its key-value map is set only after the
            // content parses.
            ConfigEntry entry = new ConfigEntry(file.getId(), file.getName(), null,
                    file.getRefer(), file.getVersion(), file.getStatus());
            entry.setSyncPeriod(file.getSyncPeriod());
            try {
                String data = file.getRefer();
                // if refer is empty, the data field is used
                if (StringUtil.isEmpty(data)) {
                    data = file.getData();
                } else {
                    Logger.Logd("ConfigContainer", "get content from cdn:" + "cfgName:" + file.getName() + ";refer:" + data);
                    data = CdnDownloader.syncCdnResource(data, "SyncReferFromCdn");
                    // A failed download sends a failure receipt and returns null so the caller
                    // skips this file.
                    if (data == null) {
                        ReceiptHelper.doReceipt(file, "CDN_FILE_DOWNLOAD_FAILED");
                        return null;
                    }
                }
                if (ConfigParser.isDefaultDecryptionNeeded(file.getStatus())) {
                    // need decrypt
                    Logger.Logd("ConfigContainer", "invoke security to decryption");
                }
                Map<String, ConfigKeyValue> map = ConfigParser.getConfigKeyValueDetailByJson(data);
                // Content that does not parse into key-values gets its own failure receipt and is
                // skipped the same way.
                if (map == null) {
                    ReceiptHelper.doReceipt(file, "CDN_FILE_PARSE_FAILED");
                    return null;
                }
                entry.setKcfgWithTimerMap(map);
                // A null reason marks the receipt for a file that was applied.
                ReceiptHelper.doReceipt(file, null);
                result = entry;


            } catch (Exception e) {
                String exceptionErrorMsg = "getConfigByConfigFile failed," + e.getMessage() + ",cfgName:" + file.getName() + ",";
                Logger.Loge("ConfigContainer", exceptionErrorMsg);
            }
        }
        return result;
    }

}
