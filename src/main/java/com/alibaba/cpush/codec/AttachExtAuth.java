/*
 * Subscription request for login with an external account, sent with message type 20. Instead of
 * Attach's app id and secret, it carries account, package name, platform id and sid, plus the
 * per-pull limit. encodeBody and decodeBody use the same field order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

/**
 * APP订阅连接串，通过长连接向APP订阅消息,用于外部帐号登录
 */

public class AttachExtAuth extends AbstractMessage {

    /**
     * 协议版本
     */
    public byte version = 13;
    /**
     * 用户账号
     */
    public String appAccount;
    /**
     * 订阅包名
     */
    public String packageName;
    // 平台ID
    public int platformId;
    // 登录使用帐号
    public String sid;
    /**
     * 单次拉取条数
     */
    public short limit = 50;

    public AttachExtAuth() {
        super(20);
    }

    public AttachExtAuth(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buff = DynamicByteBuffer.allocate(256);
        // The field order here is the wire format and must match decodeBody: sequenceID, version,
        // appAccount, packageName, platformId, sid, then limit.
        ProtocolUtils.encodeVariableNumber(buff, sequenceID);
        buff.put(version);
        buff.put(ProtocolUtils.encodeString(appAccount));
        buff.put(ProtocolUtils.encodeString(packageName));
        ProtocolUtils.encodeVariableNumber(buff, platformId);
        buff.put(ProtocolUtils.encodeString(sid));
        ProtocolUtils.encodeVariableNumber(buff, limit);
        return buff.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer buffer) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(buffer);
        version = buffer.get();
        appAccount = ProtocolUtils.decodeString(buffer);
        packageName = ProtocolUtils.decodeString(buffer);
        platformId = (int) ProtocolUtils.decodeVariableNumber(buffer);
        sid = ProtocolUtils.decodeString(buffer);
        // Bodies below version 12 have no limit field, so limit stays at 50.
        if (version >= 12) {
            limit = (short) ProtocolUtils.decodeVariableNumber(buffer);
        }
    }

    @Override
    public String toString() {
        return super.toString() +
                "; AttachExtAuth{" +
                "version=" + version +
                ", appAccount=" + appAccount +
                ",packageName:" + packageName +
                ",platformId:" + platformId +
                ",sid:" + sid +
                ",limit:" + limit +
                '}';
    }
}
