/*
 * Encodes and decodes the reply to a fetch. After sequenceID and appID come a count, then every
 * msgId as an 8-byte long, then each content as a length-prefixed byte block. msgIds and contents
 * are parallel arrays: entry i of one belongs with entry i of the other.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class FetchAck extends AbstractMessage {
    public long[] msgIds;
    public byte[][] contents;
    public int appID;

    public FetchAck() {
        super(MessagePacket.FETCH_ACK);
    }

    public FetchAck(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(256);
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        ProtocolUtils.encodeVariableNumber(body, appID);
        // A single count is written for both arrays, so their lengths must match. For example, 3
        // ids with 2 contents throws here.
        if (msgIds.length != contents.length)
            throw new IllegalArgumentException("msgIds.length:" + msgIds.length + " != contents.length:" + contents.length);
        ProtocolUtils.encodeVariableNumber(body, msgIds.length);
        // All ids come first as fixed 8-byte values, then the contents, so the decoder can read
        // every id before any content.
        for (long msgId : msgIds) {
            body.putLong(msgId);
        }
        for (byte[] content : contents) {
            ProtocolUtils.encodeVariableNumber(body, content.length);
            body.put(content);
        }
        return body.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        this.sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        this.appID = (int) ProtocolUtils.decodeVariableNumber(body);
        long declaredCount = ProtocolUtils.decodeVariableNumber(body);
        // Every message needs at least 8 bytes for its id, so a count above remaining/8 cannot
        // fit. With 20 bytes left, a count of 3 is rejected because 20/8 is 2. This check also
        // stops negative counts and oversized array allocation.
        if (declaredCount < 0 || declaredCount > body.remaining() / 8)
            throw new IllegalArgumentException("invalid message count:" + declaredCount);
        int count = (int) declaredCount;
        this.msgIds = new long[count];
        this.contents = new byte[count][];
        for (int i = 0; i < count; i++) {
            msgIds[i] = body.getLong();
        }
        for (int i = 0; i < count; i++) {
            long declaredLen = ProtocolUtils.decodeVariableNumber(body);
            // Each content length is checked against the bytes left before allocating, so a
            // corrupt length fails with IllegalArgumentException instead of allocating a large
            // array.
            if (declaredLen < 0 || declaredLen > body.remaining())
                throw new IllegalArgumentException("invalid content length:" + declaredLen);
            int contentLen = (int) declaredLen;
            contents[i] = new byte[contentLen];
            body.get(contents[i]);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "; fetch{" +
                " appID:" + appID +
                '}';
    }
}
