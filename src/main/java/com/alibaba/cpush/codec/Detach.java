/*
 * Encodes and decodes a detach request body: sequenceID, then appID, both as variable-length
 * numbers, and decodeBody reads them back in the same order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

/**
 * 解除指定appID的channel
 */
public class Detach extends AbstractMessage {
    /**
     * Sent as a variable-length number and narrowed back to int on decode.
     */
    public int appID;

    public Detach() {
        super(MessagePacket.DETACH);
    }

    public Detach(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(128);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        ProtocolUtils.encodeVariableNumber(body, appID);
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        appID = (int) ProtocolUtils.decodeVariableNumber(body);
    }

    @Override
    public String toString() {
        return super.toString() + "; Detach{" +
                "appID='" + appID + '\'' +
                '}';
    }

}
