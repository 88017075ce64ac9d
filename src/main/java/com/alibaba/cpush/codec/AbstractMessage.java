package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

/**
 * Base of the channel protocol's messages: the frame header and the sequence number that pairs a
 * request with its answer. Unless a message says otherwise its body travels encrypted with the
 * session's seed key when there is one.
 */
public abstract class AbstractMessage implements MessagePacket {

    public int sequenceID;

    protected FixedHeader fixedHeader;

    public AbstractMessage(int messageType) {
        this.fixedHeader = new FixedHeader(messageType);
    }

    public AbstractMessage(FixedHeader fixedHeader) {
        this.fixedHeader = fixedHeader;
    }

    public FixedHeader getFixedHeader() {
        return fixedHeader;
    }

    public void setLastFrame(boolean lastFrame) {
        fixedHeader.lastFrame = lastFrame;
    }

    @Override
    public void decodeBody(byte[] body) throws InvalidDataPacket {
        decodeBody(new DynamicByteBuffer(body));
    }

    @Override
    public EncryptType getEncryptType() {
        return EncryptType.symmetrical;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[type=" + (fixedHeader != null ? fixedHeader.messageType : -1)
                + ", sequenceID=" + sequenceID + "]";
    }
}
