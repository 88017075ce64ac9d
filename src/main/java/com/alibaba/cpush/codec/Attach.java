/*
 * Subscription request, sent with message type 8. It carries an app id, app secret, account,
 * package name and a per-pull limit. encodeBody writes sequenceID, version, appID, the three
 * strings and limit in a fixed order, and decodeBody reads them back in the same order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

/**
 * APP订阅连接串，通过长连接向APP订阅消息
 */

public class Attach extends AbstractMessage {

    /**
     * 协议版本
     */
    public byte version = 13;
    /**
     * APP应用级订阅ID
     */
    public int appID;
    /**
     * APP应用级签名
     */
    public String appSecret;
    /**
     * 订阅账号
     */
    public String appAccount;
    /**
     * 订阅包名
     */
    public String packageName;
    /**
     * 单次拉取条数
     */
    public short limit = 50;

    public Attach() {
        super(8);
    }

    public Attach(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        // The field order here is the wire format and must match decodeBody and the peer. Numbers
        // use variable-length encoding and strings use encodeString.
        DynamicByteBuffer buff = DynamicByteBuffer.allocate(256);

        ProtocolUtils.encodeVariableNumber(buff, sequenceID);
        buff.put(version);
        ProtocolUtils.encodeVariableNumber(buff, appID);
        buff.put(ProtocolUtils.encodeString(appSecret));
        buff.put(ProtocolUtils.encodeString(appAccount));
        buff.put(ProtocolUtils.encodeString(packageName));
        ProtocolUtils.encodeVariableNumber(buff, limit);

        return buff.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer buffer) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(buffer);
        version = buffer.get();
        appID = (int) ProtocolUtils.decodeVariableNumber(buffer);
        appSecret = ProtocolUtils.decodeString(buffer);
        appAccount = ProtocolUtils.decodeString(buffer);
        packageName = ProtocolUtils.decodeString(buffer);
        // Bodies below version 12 carry no limit, so it keeps its default. For example, version 11
        // decodes with limit 50.
        if (version >= 12) {
            limit = (short) ProtocolUtils.decodeVariableNumber(buffer);
        }
    }

    @Override
    public String toString() {
        // Includes appSecret in plain text in the output.
        return super.toString() +
                "; Attach{" +
                "version=" + version +
                ", appID='" + appID + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", appAccount='" + appAccount +
                ", packageName=" + packageName +
                ",limit:" + limit +
                '}';
    }
}
