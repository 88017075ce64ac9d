/*
 * Encodes and decodes an inner request body: sequenceID as a variable-length number, then url and
 * requestBody as two encoded strings. decodeBody reads them back in that order.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class InnerRequest extends AbstractMessage {
    public String url;
    public String requestBody;

    public InnerRequest() {
        super(MessagePacket.INNER_REQUEST);
    }

    public InnerRequest(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(512);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        // url must be written before requestBody, because decodeBody reads the first string as url
        // and the second as requestBody.
        body.put(ProtocolUtils.encodeString(url));
        body.put(ProtocolUtils.encodeString(requestBody));
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        url = ProtocolUtils.decodeString(body);
        requestBody = ProtocolUtils.decodeString(body);
    }

    @Override
    public String toString() {
        // Unlike most messages here, this output does not include super.toString().
        return "InnerRequest{" +
                "sequenceID=" + sequenceID +
                ", url='" + url + '\'' +
                ", requestBody='" + requestBody + '\'' +
                '}';
    }
}
