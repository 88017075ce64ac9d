package com.alibaba.cchannel.rpc;

import com.alibaba.cchannel.registry.metainfo.Resource;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.HeaderUtils;
import com.alibaba.cpush.codec.support.ProtocolUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a {@link ServiceRequest}. The payload mirrors the request: service status code
 * (variable number), headers ({@link HeaderUtils}), then the raw result (UTF-8 JSON).
 */
public class ServiceResponse {

    /** 0 when the channel delivered the call; 10 means the sid is invalid. */
    public byte channelStatusCode = 0;

    public byte[] payload;

    private int serviceStatusCode;
    private Map<String, Object> headers = new HashMap<String, Object>();
    private byte[] serviceRawResult;
    private Resource resourceMeta;

    public ServiceResponse() {
    }

    public ServiceResponse(byte[] data) {
        this.payload = data;
    }

    /**
     * Decrypts the payload if asked, then reads status, headers and result out of it.
     */
    public void restore(boolean decrypt, String seedKey) throws Exception {
        if (payload == null) {
            return;
        }
        byte[] data = decrypt ? SecurityBoxHolder.getSecurityBox().decryptPayload(payload, seedKey) : payload;
        DynamicByteBuffer buffer = new DynamicByteBuffer(data);
        serviceStatusCode = (int) ProtocolUtils.decodeVariableNumber(buffer);
        headers = HeaderUtils.decodeHeaders(buffer);
        serviceRawResult = new byte[buffer.remaining()];
        buffer.get(serviceRawResult);
    }

    public int getServiceStatusCode() {
        return serviceStatusCode;
    }

    public byte[] getServiceRawResult() {
        return serviceRawResult;
    }

    public String asJSONString() {
        if (serviceRawResult == null) {
            return null;
        }
        try {
            return new String(serviceRawResult, ServiceRequest.UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public Resource getResourceMeta() {
        return resourceMeta;
    }

    public void setResourceMeta(Resource resourceMeta) {
        this.resourceMeta = resourceMeta;
    }

    @Override
    public String toString() {
        return "[channelStatusCode:" + channelStatusCode + ",serviceStatusCode:" + serviceStatusCode + ",headers:" + headers
               + ",result:" + asJSONString() + "]";
    }
}
