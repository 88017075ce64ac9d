/*
 * An RPC request body holds the sequence ID, version, platform ID and sid, then an apiType byte
 * only when version exceeds 1, and finally the raw payload. decodeBody reads the fields in the
 * same order and takes every remaining byte as payload, so the payload must come last and has no
 * length prefix.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

/**
 * @desc:Rpc请求消息
 *
 */
public class Request extends AbstractMessage {

    public byte[] payload;

    public int platformId;


    /**
     * With the default of 2, apiType is written unless version is lowered to 1 or below.
     */
    public short version = 0x02;



    public String sid;


    public byte apiType = 0x02 ;

    public Request() {
        super(17);
    }

    public Request(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(1024);
        ProtocolUtils.encodeVariableNumber(buffer,sequenceID);
        // version is a short but goes out as a variable-length number, like the int fields.
        ProtocolUtils.encodeVariableNumber(buffer,this.version);
        ProtocolUtils.encodeVariableNumber(buffer,this.platformId);
        buffer.put(ProtocolUtils.encodeString(sid));
        // Encoder and decoder must apply the same version test; otherwise the payload would be
        // shifted by one byte.
        if(version > 1){
            buffer.put(apiType);
        }
        // The payload is written without a length; the decoder recovers it as "the rest of the
        // buffer".
        buffer.put(payload);
        return buffer.array();
    }

    /**
     *           HEADER
     * -------------------------
     *               sequenceID                          (var-byte)       – 消息序列号
     *               version                             (var-byte)       – 版本号
     *               platformId                          (var-byte)
     *               sid length + content                (string)                 – sid
     *               apiType                             (byte, version > 1)
     * --------------------------
     *               payload
     **/

    @Override
    public void decodeBody(DynamicByteBuffer buffer) throws InvalidDataPacket {
        sequenceID = (int)ProtocolUtils.decodeVariableNumber(buffer);
        // The decoded version, not this object's default, decides whether the apiType byte is read
        // below.
        version = (short)ProtocolUtils.decodeVariableNumber(buffer);
        platformId = (int)ProtocolUtils.decodeVariableNumber(buffer);
        sid = ProtocolUtils.decodeString(buffer);
        if(version > 1){
            apiType = buffer.get();
        }

        // An empty remainder gives a zero-length array, never null.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        payload = data;
    }

    @Override
    public String toString() {
        return "Request [version=" + version + ",sequenceID:"+ sequenceID + ",platformId:"+platformId +",sid=" + sid + ",apiType:" + apiType
                + ", payload.length:" + (payload == null ? 0 : payload.length) + "]";
    }

}
