/*
 * Carries the reply to a reconnect attempt: a status, a connection token and a keep-alive
 * interval. encodeBody and decodeBody handle the fields in the same order. Decoding tolerates a
 * body that ends right after the token, in which case keepAlive keeps whatever value the object
 * already holds.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class ReconnectACK extends AbstractMessage{

    /**
     * The default is a rejection, so an ACK built with the no-argument constructor and never
     * updated encodes as rejected.
     */
    public StatusCode statusCode = StatusCode.reject_invalid_token;

    public String connectionToken;

    public short keepAlive = 240;

    public ReconnectACK() {
        super(13);
    }

    public ReconnectACK(FixedHeader fixedHeader) {
        super(fixedHeader);
    }
    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(64);
        ProtocolUtils.encodeVariableNumber(buffer,sequenceID);
        // The status goes out as one byte; every StatusCode code (0–10) fits without loss.
        buffer.put((byte)statusCode.code());
        buffer.put(ProtocolUtils.encodeString(connectionToken));
        buffer.putShort(keepAlive);
        return buffer.array();
    }

    /**
     *           HEADER
     * -------------------------
     *               sequenceID                          (var-byte)      – 消息序列号
     *               1 byte                              (字节) — statusCode
     *               first length + content              (stirng) - connectionToken
     *               2 byte                              (字节)  keepAlive,心跳间隔
     */
    @Override
    public void decodeBody(DynamicByteBuffer byteBuffer) throws InvalidDataPacket {

        sequenceID = (int)ProtocolUtils.decodeVariableNumber(byteBuffer);
        // StatusCode.from returns null for a byte that matches no code, so statusCode can be null
        // after decoding.
        statusCode = StatusCode.from(byteBuffer.get());
        connectionToken = ProtocolUtils.decodeString(byteBuffer);
        // keepAlive is optional on the wire: if nothing follows the token, the field stays at its
        // prior value, 240 on a fresh instance.
        if(byteBuffer.hasRemaining()){
            keepAlive = byteBuffer.getShort();
        }
    }

    @Override
    public String toString() {
        // keepAlive is not part of this text.
        return super.toString() +
                "; ReconnectACK{" +
                "statusCode=" + statusCode +
                ", connectionToken='" + connectionToken + '\'' +
                '}';
    }
}
