/*
 * Connect acknowledgment, sent with message type 2. The body is sequenceID, one status byte,
 * connection token, suggested IPs, keepAlive as a fixed two-byte short, latest SDK path and appID,
 * read back in the same order. When one arrives, the socket client marks itself connected and
 * calls onConnect.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

/**
 * 设备连接确认包，含连接令牌
 */
public class ConnectACK extends AbstractMessage {

    //连接令牌
    public String connectionToken;
    //保活时长
    public short keepAlive = 240;

    //连接处理返回状态码
    public StatusCode statusCode = StatusCode.success;

    //sdk建议IP
    public String suggestionIPs;

    //最新SDK安装包路径
    public String latestSDKPath;
    //APPID
    public int appID;

    public ConnectACK() {
        super(2);
    }

    public ConnectACK(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buff = DynamicByteBuffer.allocate(256);

        ProtocolUtils.encodeVariableNumber(buff, sequenceID);
        buff.put((byte) statusCode.code());

        buff.put(ProtocolUtils.encodeString(connectionToken));
        buff.put(ProtocolUtils.encodeString(suggestionIPs));
        // Written as exactly two bytes and read with getShort at the same place, between
        // suggestionIPs and latestSDKPath.
        buff.putShort(keepAlive);
        buff.put(ProtocolUtils.encodeString(latestSDKPath));
        ProtocolUtils.encodeVariableNumber(buff, appID);
        return buff.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer buffer) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(buffer);
        statusCode = StatusCode.from(buffer.get());
        connectionToken = ProtocolUtils.decodeString(buffer);
        suggestionIPs = ProtocolUtils.decodeString(buffer);
        keepAlive = buffer.getShort();
        latestSDKPath = ProtocolUtils.decodeString(buffer);
        appID = (int) ProtocolUtils.decodeVariableNumber(buffer);
    }

    @Override
    public String toString() {
        // Leaves out keepAlive and appID.
        return super.toString() + "; ConnectACK{" +
                "statusCode=" + statusCode +
                ", connectionToken='" + connectionToken + '\'' +
                ", suggestionIPs='" + suggestionIPs + '\'' +
                ",latestSDKPath:" + latestSDKPath +
                '}';
    }
}
