/*
 * Keep-alive message built from a type code or a received header. Its body is always empty, so the
 * frame is the single header byte.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

/**
 * Heartbeat request (either side may send it); a frame without body.
 */
public class PingRequest extends AbstractMessage {

    public PingRequest() {
        super(MessagePacket.PINGREQUEST);
    }

    public PingRequest(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        // Because the body is empty, MessageSendUtils sets hasData false and writes no length
        // bytes.
        return new byte[0];
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
    }

    @Override
    public EncryptType getEncryptType() {
        // noNeed skips the seed-key encryption branch in MessageSendUtils, so a ping is sent in
        // the clear.
        return EncryptType.noNeed;
    }
}
