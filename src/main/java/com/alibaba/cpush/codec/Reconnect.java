/*
 * Encodes and decodes a reconnect body in four parts: a version byte, deviceID RSA-encrypted with
 * a one-byte length prefix, an ipSwitch byte, then an encrypted payload. The payload carries
 * sequenceID, network, connectionToken, limit and keepAlive. A sender calls encryptPayload before
 * encodeBody. A receiver calls decodeBody, then decryptPayload. Unlike ConnectExtAuth, sequenceID
 * sits inside the encrypted part.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.security.encryption.SecurityServiceHelper;
import com.alibaba.cchannel.security.encryption.SecurityServiceProvider;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

import java.io.UnsupportedEncodingException;

public class Reconnect extends AbstractMessage {
    public String deviceID;
    public String connectionToken;
    public byte ipSwitch;
    /**
     * @see com.alibaba.cpush.codec.support.NetworkInfo
     */
    public byte network;
    public byte version = MessagePacket.VERSION;
    public short limit = MessagePacket.DEFAULT_LIMIT;
    public short keepAlive;
    /**
     * Private, and set only by encryptPayload or decodeBody.
     */
    private byte[] payload;

    public Reconnect() {
        super(MessagePacket.RECONNECT);
    }

    public Reconnect(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer body = DynamicByteBuffer.allocate(128);
        body.put(version);
        try {
            // ISO-8859-1 maps each character to one byte, and decodeBody rebuilds the string with
            // the same charset.
            byte[] result = SecurityBoxHolder.getSecurityBox().encryptWithRSA(deviceID.getBytes("ISO-8859-1"));
            // The length byte tells decodeBody how many bytes form the RSA block that precedes
            // ipSwitch.
            body.put((byte) result.length);
            body.put(result);
            body.put(ipSwitch);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The payload is last and has no length, so decodeBody takes all remaining bytes as
        // payload.
        body.put(payload);
        return body.array();
    }

    /**
     * Packs sequenceID, network, connectionToken, limit and keepAlive in that order and encrypts
     * them with the shared security box. decryptPayload reads them back in this same order.
     */
    public void encryptPayload(String symmkey) {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(80);
        ProtocolUtils.encodeVariableNumber(buffer, sequenceID);
        buffer.put(network);
        buffer.put(ProtocolUtils.encodeString(connectionToken));
        ProtocolUtils.encodeVariableNumber(buffer, limit);
        ProtocolUtils.encodeVariableNumber(buffer, keepAlive);
        byte[] result = buffer.array();
        payload = SecurityBoxHolder.getSecurityBox().encryptPayload(result);
    }

    @Override
    public void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket {
        version = body.get();
        // Length byte written by encodeBody, giving the size of the RSA-encrypted deviceID that
        // follows.
        int lenth = body.get();
        byte[] decodeData = new byte[lenth];
        body.get(decodeData);
        try {
            // The RSA block is decrypted with the black-box provider, whatever the version or key
            // type.
            SecurityServiceProvider provider = SecurityServiceHelper.getInstance().getBlackBoxSecurityServiceProvider();
            deviceID = new String(provider.decryptWithRSA(decodeData), "ISO-8859-1");
            ipSwitch = body.get();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        payload = new byte[body.remaining()];
        body.get(payload);
    }

    /**
     * Must run after decodeBody, which supplies payload and version. It chooses the provider by
     * appKeyType, AES-decrypts with symmkey and reads fields in encryptPayload's order.
     */
    public void decryptPayload(String symmkey, byte appKeyType) throws InvalidDataPacket {
        SecurityServiceProvider provider = SecurityServiceHelper.getInstance().getSecurityServiceProvider(appKeyType);
        DynamicByteBuffer buffer = new DynamicByteBuffer(provider.decryptDataWithAES(payload,symmkey));
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(buffer);
        network = buffer.get();
        connectionToken = ProtocolUtils.decodeString(buffer);
        // The decoded version gates the optional fields. Below 12, limit and keepAlive keep 50 and
        // 0. With version 13 and a payload ending after limit, keepAlive stays 0.
        if (version >= 12 && buffer.hasRemaining()){
            limit = (short)ProtocolUtils.decodeVariableNumber(buffer);
            if (buffer.hasRemaining())
                keepAlive = (short)ProtocolUtils.decodeVariableNumber(buffer);
        }
    }

    @Override
    public EncryptType getEncryptType() {
        // Reports noNeed for the whole message; deviceID and the payload are encrypted by this
        // class itself.
        return EncryptType.noNeed;
    }

    @Override
    public String toString() {
        return "Reconnect{" +
                "deviceID='" + deviceID + '\'' +
                ", connectionToken='" + connectionToken + '\'' +
                ",ipSwitch:" + ipSwitch +
                ",network:" + network +
                ",version:" + version +
                ",keepAlive:" + keepAlive +
                '}';
    }
}
