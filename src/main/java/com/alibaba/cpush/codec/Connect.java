/*
 * Device connect request, sent with message type 1, that performs its own encryption. The body is
 * a version byte, then a one-byte length and the RSA-encrypted seed key, then the business fields
 * encrypted by the security box. decodeBody reverses this: it RSA-decrypts the seed key with the
 * black-box provider, then uses it to AES-decrypt the rest with a provider chosen by version.
 * getEncryptType returns noNeed, so packetReceived passes the body to decodeBody unchanged.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.constants.Dpa;
import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.security.encryption.SecurityServiceHelper;
import com.alibaba.cchannel.security.encryption.SecurityServiceProvider;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.ProtocolUtils;

import java.io.UnsupportedEncodingException;

/**
 * 设备连接串
 */
public class Connect extends AbstractMessage {

    /**
     * Besides being sent, the version chooses the AES provider on decode and gates the limit
     * field.
     */
    public byte version = 13;

    // 种子密钥，RSA加密后发送，用作AES密钥
    public String seedKey;

    //设备ID
    public String deviceID;
    //APPID
    public int appID;
    //APPKEY
    public String appKey;
    //订阅账号
    public String appAccount;
    //订阅包名
    public String packageName;

    public byte network;
    /**
     * 单次拉取条数
     */
    public short limit = 50;

    public Connect() {
        super(1);
    }

    public Connect(FixedHeader fixedHeader) {
        super(fixedHeader);
    }

    @Override
    public byte[] encodeBody() {
        DynamicByteBuffer buff = DynamicByteBuffer.allocate(300);
        /**协议版本号**/
        buff.put(version);

	    /*** 加密消息体：动态种子密钥长度+动态种子密钥（RSA加密）+加密的业务数据 **/
        SecurityBox box = SecurityBoxHolder.getSecurityBox();
        try {
            // Needs a non-null seedKey. Only the encrypted key's length is written, as a single
            // byte.
            byte[] seedKeys = box.encryptWithRSA(seedKey.getBytes("ISO-8859-1"));
            buff.put((byte) seedKeys.length);
            buff.put(seedKeys);
        } catch (UnsupportedEncodingException ignore) {}

        //业务数据
        DynamicByteBuffer bf = DynamicByteBuffer.allocate(200);
        ProtocolUtils.encodeVariableNumber(bf, sequenceID);

        bf.put(network);
        bf.put(ProtocolUtils.encodeString(deviceID));
        ProtocolUtils.encodeVariableNumber(bf, appID);
        bf.put(ProtocolUtils.encodeString(appKey));
        bf.put(ProtocolUtils.encodeString(appAccount));
        bf.put(ProtocolUtils.encodeString(packageName));
        ProtocolUtils.encodeVariableNumber(bf, limit);

        buff.put(box.encryptPayload(bf.array()));

        return buff.array();
    }

    @Override
    public void decodeBody(DynamicByteBuffer buffer) throws InvalidDataPacket {
        version = buffer.get();
        int seedKeyLength = buffer.get();
        byte[] key = new byte[seedKeyLength];
        buffer.get(key);
        SecurityServiceProvider securityServiceProvider = SecurityServiceHelper.getInstance().getBlackBoxSecurityServiceProvider();
        try {
            seedKey = new String(securityServiceProvider.decryptWithRSA(key), "ISO-8859-1");
        } catch (UnsupportedEncodingException ignore) {
            throw new RuntimeException(ignore);
        }

        // Everything after the seed key is the encrypted business block.
        byte[] body = new byte[buffer.remaining()];
        buffer.get(body);
        // The provider is chosen by protocol version and the general Dpa code, and the decrypted
        // seed key serves as the AES key.
        byte[] bf = SecurityServiceHelper.getInstance().getSecurityServiceProvider(version, Dpa.general.code()).decryptDataWithAES(body, seedKey);

        DynamicByteBuffer buf = new DynamicByteBuffer(bf);
        sequenceID = (int) ProtocolUtils.decodeVariableNumber(buf);
        network = buf.get();
        deviceID = ProtocolUtils.decodeString(buf);
        appID = (int) ProtocolUtils.decodeVariableNumber(buf);
        appKey = ProtocolUtils.decodeString(buf);
        appAccount = ProtocolUtils.decodeString(buf);
        packageName = ProtocolUtils.decodeString(buf);
        // Bodies below version 12 omit limit, which stays at 50.
        if (version >= 12) {
            limit = (short) ProtocolUtils.decodeVariableNumber(buf);
        }
    }

    @Override
    public EncryptType getEncryptType() {
        return EncryptType.noNeed;
    }

    @Override
    public String toString() {
        return super.toString() +
                "; Connect [version=" + version +
                ", seedKey=" + seedKey +
                ", deviceID=" + deviceID +
                ", appID=" + appID +
                ", appKey=" + appKey +
                ", appAccount=" + appAccount +
                ", packageName=" + packageName +
                ", network=" + network +
                ",limit:" + limit +
                ']';
    }
}
