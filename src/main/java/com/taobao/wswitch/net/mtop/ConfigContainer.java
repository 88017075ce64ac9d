/*
 * Builds and sends an asynchronous config-sync request for a set of groups, using a token obtained
 * earlier. syncByDefault calls ConfigQueue.enqueueIfAbsent for each named group and skips any for
 * which it returns true. Each remaining group is described by its locally known id and version,
 * and the set is serialized with fastjson. sendConfigRequest adds the token, pending receipts and
 * app version, then attaches a ConfigCallback built from the same groups, retry count and app
 * version to handle the reply.
 */
package com.taobao.wswitch.net.mtop;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.core.ConfigManager;
import com.taobao.wswitch.util.ConfigQueue;
import com.taobao.wswitch.util.Logger;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.StringUtil;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigDetailInputDO;
import com.taobao.wswitch.model.ConfigGroup;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * config container.
 */
public class ConfigContainer {
    /**
     * Init config retry count
     */
    private int retryCount = 0;
    private String appVersion = "";

    /**
     * Token sent with every request from this container; obtained by ConfigTokenCallback before
     * the container is built.
     */
    private final String token;

    /**
     * The full array is passed to ConfigCallback, including groups skipped here.
     */
    private final String[] groupNames;

    /**
     * config container constructor
     *
     * @param group groupNames
     * @param token token
     */
    public ConfigContainer(String[] group, String token,int retryCount, String appVersion) {
        this.groupNames = group;
        this.token = token;
        this.retryCount = retryCount;
        this.appVersion = appVersion;
    }

    /**
     * create ConfigGroup instance.
     *
     * @param groupName groupName
     * @return ConfigGroup
     */
    private ConfigGroup createConfigGroup(String groupName) {
        ConfigGroup cfgGrp = new ConfigGroup();
        cfgGrp.setName(groupName);
        // A group with no local config is sent with only its name, without id or version.
        Config config = ConfigManager.getInstance().getConfigByGroupName(groupName);
        if (config != null) {
            cfgGrp.setId(config.getId());
            // The version is sent as a string, e.g. 5 becomes "5".
            cfgGrp.setVersion(config.getVersion() + "");
        }
        Logger.Logi("ConfigContainer", "Request ConfigGroup :" + cfgGrp);
        return cfgGrp;
    }

    /**
     * requests the configs of the groups that are not queued yet.
     */
    public synchronized void syncByDefault() {
        if (groupNames == null || groupNames.length <= 0) {
            return;
        }
        try {

            Set<ConfigGroup> cfgs = new HashSet<>();
            for (String groupName : groupNames) {
                if (StringUtil.isEmpty(groupName)) {
                    continue;
                }
                // Enqueuing happens before the request is sent; ConfigCallback dequeues the groups
                // once a response arrives.
                boolean isContained = ConfigQueue.enqueueIfAbsent(null, groupName, null);
                if (isContained) {
                    continue;
                }
                ConfigGroup cfgGrp = createConfigGroup(groupName);
                if (cfgGrp != null) {
                    cfgs.add(cfgGrp);
                }
            }

            // When no group is left to request, no network call is made at all.
            if (cfgs.size() > 0) {
                sendConfigRequest(JSON.toJSONString(cfgs));
            }
        } catch (Throwable exception) {
            Logger.Loge("ConfigContainer", "syncByDefault failed :" + exception.getMessage());
        }
    }

    /**
     * initialize the configuration request.
     */

    private void sendConfigRequest(String configDetail) {
        //Creates a configuration request
        ConfigDetailInputDO input = new ConfigDetailInputDO(configDetail, token);
        // Pending receipts from ReceiptUtil ride along with the sync request.
        input.setReceipt(ReceiptUtil.getAndClearReceiptInfoListInJson()); // put receipt
        // A blank app version is left off the request.
        if(!StringUtil.isBlank(appVersion)){
            input.setAppVersion(appVersion);
        }
        // Convert the XXXInputDo object into the general object MtopRequest that needs to be used when the remote call.
        MtopRequest request = mtopsdk.mtop.util.MtopConvert.inputDoToMtopRequest(input);
        MtopNetworkProp property = new MtopNetworkProp();
        property.setMethod(MethodEnum.POST);
        // Create Mtop call instance
        mtopsdk.mtop.a_2 mtop2Api = new mtopsdk.mtop.a_2(request, property,
                null, null);
        // Context and callback are set before asyncApiCall so the reply reaches ConfigCallback.
        mtop2Api.setContext(new Object());
        // The callback gets every name in groupNames, so it dequeues groups that were skipped
        // here.
        mtop2Api.setCallback(new ConfigCallback(groupNames, retryCount, appVersion));
        mtop2Api.asyncApiCall();

    }
}
