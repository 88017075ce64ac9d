/*
 * Encodes and decodes an inner response body: sequenceID as a variable-length number followed by
 * responseBody as one encoded string, read back in the same order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class InnerResponse extends AbstractMessage {
    public String responseBody;

    public InnerResponse() {
        super(MessagePacket.INNER_RESPONSE);
    }

    public InnerResponse(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(512);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        // The response text is written as an encoded string, so decodeString can recover it.
        body.put(ProtocolUtils.encodeString(responseBody));
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        responseBody = ProtocolUtils.decodeString(body);
    }

    @Override
    public String toString() {
        return "InnerResponse{" +
                "sequenceID=" + sequenceID +
                ", responseBody='" + responseBody + '\'' +
                '}';
    }
}
