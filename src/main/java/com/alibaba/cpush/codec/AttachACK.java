/*
 * Subscription acknowledgment, sent with message type 9. The body is sequenceID as a
 * variable-length number, one status byte, and appID, decoded in the same order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

/**
 * 订阅确认包
 */
public class AttachACK extends AbstractMessage {

    /**
     * If this is never set, an encoded ACK reports a version-mismatch rejection rather than
     * success.
     */
    public StatusCode statusCode = StatusCode.reject_version_mismatch;

    //APPID
    public int appID;

    public AttachACK() {
        super(9);
    }

    public AttachACK(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buff = DynamicByteBuffer.allocate(128);
        ProtocolUtils.encodeVariableNumber(buff, sequenceID);
        // The status code is narrowed to one byte, matching the single get() that StatusCode.from
        // reads on decode.
        buff.put((byte) statusCode.code());
        ProtocolUtils.encodeVariableNumber(buff, appID);
        return buff.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer buffer) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(buffer);
        statusCode = StatusCode.from(buffer.get());
        appID = (int) ProtocolUtils.decodeVariableNumber(buffer);
    }

    @Override
    public String toString() {
        return super.toString() + "; AttachACK{" +
                "statusCode=" + statusCode +
                ", appID='" + appID + '\'' +
                '}';
    }
}
