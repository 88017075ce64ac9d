/*
 * An RPC response body holds a sequence ID, one StatusCode byte, then an unprefixed payload
 * running to the end. Encoding skips a null payload and decoding always builds an array, so a null
 * payload comes back as an empty one.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class Response extends AbstractMessage {


    public byte[] payload;

    public StatusCode statusCode = StatusCode.success;

    public Response() {
        super(18);
    }

    public Response(FixedHeader fixedHeader) {
        super(fixedHeader);
    }


    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(1024);
        ProtocolUtils.encodeVariableNumber(buffer,sequenceID);
        buffer.put((byte)statusCode.code());
        // With no payload, the status byte ends the body.
        if(payload != null)
            buffer.put(payload);

        return buffer.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer buffer) throws InvalidDataPacket {
        sequenceID = (int)ProtocolUtils.decodeVariableNumber(buffer);
        // An unrecognised status byte yields null here.
        statusCode = StatusCode.from(buffer.get());
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        payload = data;
    }

    @Override
    public String toString() {
        return "Response [" +
                "statusCode=" + statusCode +
                ", payload.length:" + (payload == null ? 0 : payload.length) +
                ']';
    }
}
