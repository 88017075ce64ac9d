/*
 * Reply to a keep-alive. Like PingRequest, it encodes an empty body and is never encrypted, so
 * only a header byte goes out.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

/**
 * Answer to a heartbeat request; a frame without body.
 */
public class PingRequestACK extends AbstractMessage {

    public PingRequestACK() {
        super(MessagePacket.PINGREQUEST_ACK);
    }

    public PingRequestACK(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        // An empty array means the sent frame sets hasData false and carries no length field.
        return new byte[0];
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
    }

    @Override
    public EncryptType getEncryptType() {
        // Returning noNeed keeps MessageSendUtils from encrypting this frame, even when a seed key
        // is known.
        return EncryptType.noNeed;
    }
}
