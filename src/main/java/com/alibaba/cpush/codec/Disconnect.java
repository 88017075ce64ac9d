/*
 * Encodes and decodes a disconnect body that holds only connectionToken as an encoded string. No
 * sequenceID is written or read, unlike most messages here.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class Disconnect extends AbstractMessage {
    public String connectionToken;

    public Disconnect() {
        super(MessagePacket.DISCONNECT);
    }

    public Disconnect(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(128);
        byte[] deviceIDBuffer = ProtocolUtils.encodeString(connectionToken);
        body.put(deviceIDBuffer);
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        // Reads only the token, matching the single field written by encodeBody.
        connectionToken = ProtocolUtils.decodeString(body);
    }
}
