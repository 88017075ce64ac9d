/*
 * Encodes and decodes a fetch request: sequenceID, appID, appAccount and limit in that fixed
 * order. decodeBody reads the fields back in the same sequence, so the two methods must change
 * together.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class Fetch extends AbstractMessage {
    public int appID;
    public String appAccount;
    /**
     * Sent as a variable-length number and cast back to short on decode, so a value outside the
     * short range read from the wire wraps.
     */
    public short limit;

    public Fetch() {
        super(MessagePacket.FETCH);
    }

    public Fetch(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(256);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        ProtocolUtils.encodeVariableNumber(body, appID);
        body.put(ProtocolUtils.encodeString(appAccount));
        ProtocolUtils.encodeVariableNumber(body, limit);
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        this.sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        this.appID = (int) ProtocolUtils.decodeVariableNumber(body);
        this.appAccount = ProtocolUtils.decodeString(body);
        this.limit = (short) ProtocolUtils.decodeVariableNumber(body);
    }

    @Override
    public String toString() {
        return super.toString() + "; fetch{" +
                " appID:" + appID +
                ", appAccount:" + appAccount +
                ",limit:" + limit +
                '}';
    }
}
