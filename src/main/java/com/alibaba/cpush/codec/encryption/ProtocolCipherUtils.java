package com.alibaba.cpush.codec.encryption;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityServiceHelper;
import com.alibaba.cpush.codec.FixedHeader;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

/**
 * Takes the body of a received frame out of the buffer and decrypts it when its header says it is
 * encrypted: with the RSA key pair, or with AES under the session's seed key. The sending side is
 * {@code MessageSendUtils}.
 */
public class ProtocolCipherUtils {

    public static byte[] decryptMessageBodyByRSA(FixedHeader header, DynamicByteBuffer buffer) throws InvalidDataPacket {
        byte[] body = remaining(buffer);
        if (!header.encrypted) {
            return body;
        }
        return SecurityServiceHelper.getInstance().getBlackBoxSecurityServiceProvider().decryptWithRSA(body);
    }

    /**
     * @throws InvalidDataPacket if the body is encrypted and there is no seed key, or it does not decrypt
     */
    public static byte[] decryptMessageBodyByAES(FixedHeader header, DynamicByteBuffer buffer, String seedKey)
            throws InvalidDataPacket {
        byte[] body = remaining(buffer);
        if (!header.encrypted) {
            return body;
        }
        if (seedKey == null || seedKey.length() == 0) {
            throw new InvalidDataPacket("encrypted body without seed key");
        }
        return SecurityServiceHelper.getInstance().getStandardSecurityServiceProvider().decryptDataWithAES(body, seedKey);
    }

    private static byte[] remaining(DynamicByteBuffer buffer) {
        byte[] body = new byte[buffer.remaining()];
        buffer.get(body);
        return body;
    }
}
