/*
 * Encodes and decodes the body of a connect message with extended authentication, whose layout
 * depends on the version byte. Below version 19 every field travels in clear. From 19 on, only
 * platformId and sid stay in clear, and network, appAccount, packageName, limit and keepAlive
 * travel inside an encrypted payload. A sender on 19 or above calls encryptPayload before
 * encodeBody. A receiver calls decodeBody, then decryptPayload, to fill those fields back in.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.security.encryption.SecurityServiceHelper;
import com.alibaba.cchannel.security.encryption.SecurityServiceProvider;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.NetworkInfo;
import com.alibaba.cpush.codec.support.ProtocolUtils;

public class ConnectExtAuth extends AbstractMessage {
    /**
     * Version threshold that picks the layout: a version equal to or above it uses the encrypted
     * payload branch in encodeBody, decodeBody and decryptPayload.
     */
    public final static byte encrypt_lowest_version = 19;
    public String appAccount;//client app确定一个实例的标志
    /**
     * Defaults to MessagePacket.VERSION (13), which is below 19, so a newly built message encodes
     * the clear layout unless version is raised.
     */
    public byte version = MessagePacket.VERSION;
    public String packageName;//安装包id
    /**
     * @see com.alibaba.cpush.codec.support.NetworkInfo
     */
    public byte network;
    public int platformId;
    public String sid;
    /**
     * Defaults to MessagePacket.DEFAULT_LIMIT (50), which is kept when a decoded body carries no
     * limit.
     */
    public short limit = MessagePacket.DEFAULT_LIMIT;
    public short keepAlive;
    /**
     * Marked transient, so Java serialization skips it. It holds the ciphertext set by
     * encryptPayload or read by decodeBody, and is only used for version 19 or higher.
     */
    public transient byte[] payload;

    public ConnectExtAuth() {
        super(MessagePacket.CONNECT_EXT_AUTH);
    }

    public ConnectExtAuth(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(300);
        // sequenceID and version lead both layouts, so the reader knows which branch to take
        // before reading any other field.
        ProtocolUtils.encodeVariableNumber(body, sequenceID);
        body.put(version);
        if (version < encrypt_lowest_version) {//低于19的版本明文传输
            body.put(ProtocolUtils.encodeString(appAccount));
            body.put(ProtocolUtils.encodeString(packageName));
            body.put(network);
            ProtocolUtils.encodeVariableNumber(body, platformId);
            body.put(ProtocolUtils.encodeString(sid));
            ProtocolUtils.encodeVariableNumber(body, limit);
            ProtocolUtils.encodeVariableNumber(body, keepAlive);
        } else {
            ProtocolUtils.encodeVariableNumber(body, platformId);
            body.put(ProtocolUtils.encodeString(sid));
            // The payload must already be set by encryptPayload. It has no length prefix, so
            // decodeBody treats every remaining byte as payload, and it must stay the last field.
            body.put(payload);
        }
        return body.array();
    }

    /**
     * Packs the hidden fields in the order network, appAccount, packageName, limit, keepAlive and
     * encrypts them with the shared security box. decryptPayload reads them back in exactly this
     * order.
     */
    public void encryptPayload(String sid) {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(80);
        buffer.put(network);
        buffer.put(ProtocolUtils.encodeString(appAccount));
        buffer.put(ProtocolUtils.encodeString(packageName));
        ProtocolUtils.encodeVariableNumber(buffer, limit);
        ProtocolUtils.encodeVariableNumber(buffer, keepAlive);
        payload = SecurityBoxHolder.getSecurityBox().encryptPayload(buffer.array());
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(body);
        version = body.get();
        // Uses the same version test as encodeBody, so both sides agree on the layout.
        if (version < encrypt_lowest_version) {//低于19的版本明文传输
            appAccount = ProtocolUtils.decodeString(body);
            packageName = ProtocolUtils.decodeString(body);
            network = body.get();
            platformId = (int) ProtocolUtils.decodeVariableNumber(body);
            sid = ProtocolUtils.decodeString(body);
            // Limit and keepAlive are optional in the clear layout. A version 11 body ends after
            // sid and keeps limit 50 and keepAlive 0. A version 12 body holding only limit leaves
            // keepAlive at 0.
            if (version >= 12 && body.hasRemaining()) {
                limit = (short) ProtocolUtils.decodeVariableNumber(body);
                if (body.hasRemaining())
                    keepAlive = (short) ProtocolUtils.decodeVariableNumber(body);
            }
        } else {
            platformId = (int) ProtocolUtils.decodeVariableNumber(body);
            sid = ProtocolUtils.decodeString(body);
            // The payload has no length field, so all bytes left in the body are taken as
            // ciphertext.
            payload = new byte[body.remaining()];
            body.get(payload);
        }

    }

    /**
     * Does nothing below version 19, where decodeBody already filled every field. Otherwise it
     * picks a provider by version and keyVersion, AES-decrypts payload with sid, and reads fields
     * in encryptPayload's order. keepAlive is optional, so a payload that ends after limit leaves
     * it at 0.
     */
    public void decryptPayload(String sid, byte appKeyType, Integer keyVersion) throws InvalidDataPacket {
        if (version >= encrypt_lowest_version) {
            SecurityServiceProvider provider = SecurityServiceHelper.getInstance().getSecurityServiceProvider(version, keyVersion);
            DynamicByteBuffer buffer = new DynamicByteBuffer(provider.decryptDataWithAES(payload, sid));
            network = buffer.get();
            appAccount = ProtocolUtils.decodeString(buffer);
            packageName = ProtocolUtils.decodeString(buffer);
            limit = (short) ProtocolUtils.decodeVariableNumber(buffer);
            if (buffer.hasRemaining()) {
                keepAlive = (short) ProtocolUtils.decodeVariableNumber(buffer);
            }
        }
    }

    @Override
    public EncryptType getEncryptType() {
        // Reports noNeed for the message as a whole; the sensitive fields are carried in the
        // payload that this class encrypts itself.
        return EncryptType.noNeed;
    }

    @Override
    public String toString() {
        // The network byte is printed through NetworkInfo.fromByte rather than as a raw number.
        return super.toString() + "; ConnectExtAuth{" +
                "version=" + version +
                ", network=" + NetworkInfo.fromByte(network) +
                ", appAccount=" + appAccount +
                ",packageName:" + packageName +
                ",platformId:" + platformId +
                ",sid:" + sid +
                ",limit:" + limit +
                ",keepAlive:" + keepAlive +
                '}';
    }
}
