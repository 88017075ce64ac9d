package com.alibaba.cchannel.security.encryption;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Hex text and RSA encryption of the channel protocol.
 */
public class CipherUtils {

    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * @return the bytes as lower-case hex, null for null
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] rsaEncrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
