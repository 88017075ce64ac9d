/*
 * Encodes and decodes the reply to a detach request: sequenceID, then a single status-code byte,
 * then appID, with decodeBody mirroring that order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class DetachACK extends AbstractMessage {
    /**
     * Defaults to reject_version_mismatch, so an ACK sent without setting a status reports that
     * rejection.
     */
    public StatusCode statusCode = StatusCode.reject_version_mismatch;
    public int appID;


    public DetachACK() {
        super(MessagePacket.DETACH_ACK);
    }

    public DetachACK(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(64);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        // The code is cast to one byte, so only codes that fit in a byte survive the round trip
        // through StatusCode.from.
        body.put((byte) statusCode.code());
        ProtocolUtils.encodeVariableNumber(body, appID);
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        statusCode = StatusCode.from(body.get());
        appID = (int) ProtocolUtils.decodeVariableNumber(body);
    }

    @Override
    public String toString() {
        return super.toString() + "; DetachACK{" +
                "statusCode=" + statusCode +
                ", content='" + appID + '\'' +
                '}';
    }

}
