package com.taobao.wswitch.net.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wswitch.constant.ConfigConstants;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.model.XcommandFile;
import com.taobao.wswitch.util.ReceiptUtil;

import java.util.Collections;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Tells the server a config file was taken (no error code) or why not. Receipts of requested
 * configs go with the next config request; receipts of pushed ones are sent at once.
 */
class ReceiptHelper {

    static void doReceipt(ConfigFile file, String errorCode) {
        ReceiptUtil.addReceipt(new ReceiptInfo(file.getId(), file.getName(), String.valueOf(file.getVersion()), errorCode));
    }

    static void doReceipt(XcommandFile file, String errorCode) {
        ReceiptInfo receiptInfo = new ReceiptInfo(file.getI(), file.getG(), file.getV(), errorCode);
        JSONObject data = new JSONObject();
        data.put("receipt", JSON.toJSONString(Collections.singletonList(receiptInfo)));
        MtopRequest request = new MtopRequest();
        request.setApiName(ConfigConstants.API_CONFIG_RECEIPT);
        request.setVersion(ConfigConstants.API_VERSION);
        request.setData(data.toJSONString());
        MtopNetworkProp property = new MtopNetworkProp();
        property.setMethod(MethodEnum.POST);
        mtopsdk.mtop.a_2 mtop2Api = new mtopsdk.mtop.a_2(request, property, null, null);
        mtop2Api.setContext(new Object());
        mtop2Api.setCallback(new ReceiptCallback(receiptInfo));
        mtop2Api.asyncApiCall();
    }
}
