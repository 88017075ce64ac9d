package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

import java.nio.BufferUnderflowException;

/**
 * The header in front of every frame: one byte holding the message type (bits 7-3), whether a body
 * follows (bit 2), whether this is the last frame (bit 1) and whether the body is encrypted
 * (bit 0); then, when a body follows, its length as a variable number. A frame without a body is
 * this one byte.
 */
public class FixedHeader {

    public byte messageType;
    public boolean hasData;
    public boolean lastFrame;
    public boolean encrypted;
    public long remainLength;

    public FixedHeader(int messageType) {
        this.messageType = (byte) messageType;
    }

    /**
     * Reads a header from the buffer, which is left just after it.
     *
     * @throws InvalidDataPacket if the buffer ends inside the header
     */
    public FixedHeader(DynamicByteBuffer buffer) throws InvalidDataPacket {
        try {
            int b = buffer.get() & 0xFF;
            messageType = (byte) (b >> 3);
            hasData = (b & 0x04) != 0;
            lastFrame = (b & 0x02) != 0;
            encrypted = (b & 0x01) != 0;
            if (hasData) {
                remainLength = ProtocolUtils.decodeVariableNumber(buffer);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidDataPacket("incomplete header");
        }
    }

    public byte[] encode() {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(6);
        buffer.put((byte) ((messageType << 3) | (hasData ? 0x04 : 0) | (lastFrame ? 0x02 : 0) | (encrypted ? 0x01 : 0)));
        if (hasData) {
            ProtocolUtils.encodeVariableNumber(buffer, remainLength);
        }
        return buffer.array();
    }

    @Override
    public String toString() {
        return "FixedHeader{type=" + messageType + ", hasData=" + hasData + ", lastFrame=" + lastFrame
                + ", encrypted=" + encrypted + ", remainLength=" + remainLength + '}';
    }
}
