/*
 * Encodes and decodes a push body: sequenceID, messageID and appID as variable-length numbers,
 * then the raw content. The content has no length prefix, so decodeBody takes every remaining byte
 * as content, and content must stay the last field.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class Push extends AbstractMessage {
    public long messageID;
    public int appID;
    public byte[] content;


    public Push() {
        super(MessagePacket.PUSH);
        // Only the no-argument constructor marks the frame as last; the FixedHeader constructor
        // does not set it.
        setLastFrame(true);
    }

    public Push(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(512);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        ProtocolUtils.encodeVariableNumber(body, messageID);
        ProtocolUtils.encodeVariableNumber(body, appID);
        // Written last and without a length, since the decoder relies on reaching the end of the
        // body.
        body.put(content);
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        messageID = ProtocolUtils.decodeVariableNumber(body);
        appID = (int) ProtocolUtils.decodeVariableNumber(body);
        content = new byte[body.remaining()];
        body.get(content);
    }

    @Override
    public String toString() {
        // Prints only the content length, not the bytes, and "null" when no content is set.
        return "Push{" +
                "messageID=" + messageID +
                ", appID=" + appID +
                ", content=" + (content == null ? "null" : content.length) +
                '}';
    }
}
