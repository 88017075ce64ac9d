package com.taobao.wswitch.net.mtop;

import com.taobao.wswitch.util.StringUtil;
import com.taobao.wswitch.model.ConfigTokenInputDO;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Request config token from server.
 *
 */
public class ConfigTokenRequester {

    /**
     * The class-level lock only serializes building and dispatching the request, since the call
     * itself is asynchronous. loopTime is carried forward as the retry count.
     */
    public synchronized static void synConfigTokenRequest(String[] groupName, int loopTime, String appVersion) {
        /**
         * Creates a configuration token request
         */
        ConfigTokenInputDO input = new ConfigTokenInputDO();

        // A blank app version leaves the field unset.
        if(!StringUtil.isBlank(appVersion)){
            input.setAppVersion(appVersion);
        }

        //Convert the XXXInputDo object into the general object MtopRequest that needs to be used when the remote call.
        MtopRequest request = mtopsdk.mtop.util.MtopConvert.inputDoToMtopRequest(input);
        MtopNetworkProp property = new MtopNetworkProp();
        property.setMethod(MethodEnum.POST);
        //Create Mtop call instance
        mtopsdk.mtop.a_2 mtop2Api = new mtopsdk.mtop.a_2(request, property, null, null);
        mtop2Api.setContext(new Object());
        mtop2Api.setCallback(new ConfigTokenCallback(groupName, loopTime, appVersion));
        mtop2Api.asyncApiCall();
    }

}
