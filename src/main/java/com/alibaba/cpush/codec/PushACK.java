/*
 * Encodes and decodes the acknowledgement of a message: sequenceID, messageID and appID as
 * variable-length numbers, then one type byte, with decodeBody reading them in that order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class PushACK extends AbstractMessage {
    public long messageID;
    public int appID;
    /**
     * Defaults to the PUSH type code (3) and is written as a single raw byte after appID.
     */
    public byte type = MessagePacket.PUSH;

    public PushACK() {
        super(MessagePacket.PUSH_ACK);
    }

    public PushACK(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(128);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        ProtocolUtils.encodeVariableNumber(body, messageID);
        ProtocolUtils.encodeVariableNumber(body, appID);
        body.put(type);
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        messageID = ProtocolUtils.decodeVariableNumber(body);
        appID = (int) ProtocolUtils.decodeVariableNumber(body);
        type = body.get();
    }

    @Override
    public String toString() {
        return super.toString() + "; PushACK{" +
                "messageID='" + messageID + '\'' +
                ", appID='" + appID + '\'' +
                ",type=" + type +
                '}';
    }
}
