/*
 * A two-byte message body: the type of the message it refers to and a StatusCode. Unlike the other
 * bodies shown, it carries no sequence ID, and it reports that it needs no encryption.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

public class UnknownSession extends AbstractMessage {

    public byte sourceMessageType;
    /**
     * Defaults to reject_ca_expired until set or decoded.
     */
    public StatusCode statusCode = StatusCode.reject_ca_expired;

    public UnknownSession() {
        super(16);
    }

    public UnknownSession(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(128);
        // The body starts directly with the source message type; no sequence ID precedes it.
        buffer.put(sourceMessageType);
        buffer.put((byte)statusCode.code());
        return buffer.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer byteBuffer) throws InvalidDataPacket {
        sourceMessageType = byteBuffer.get();
        // An unknown status byte leaves statusCode null.
        statusCode = StatusCode.from(byteBuffer.get());
    }

    @Override
    public EncryptType getEncryptType(){
        // Always noNeed, whatever the message content.
        return EncryptType.noNeed;
    }

    @Override
    public String toString() {
        return super.toString() +
                "; UnknownSession{" +
                "sourceMessageType=" + sourceMessageType +
                ",statusCode=" + statusCode +
                '}';
    }
}
