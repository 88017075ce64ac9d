package com.alibaba.cchannel.security.encryption;

import java.io.File;

/**
 * The ciphers of the channel protocol: AES under a text key, RSA under the server's key pair.
 */
public interface SecurityServiceProvider {

    byte[] encryptDataWithAES(byte[] data, String key);

    byte[] decryptDataWithAES(byte[] data, String key) throws InvalidDataPacket;

    byte[] decryptWithRSA(byte[] data) throws InvalidDataPacket;

    /**
     * @param file an X.509 certificate (PEM or DER) holding the public key
     */
    void initPublicKey(File file);

    /**
     * @param file a PKCS#8 private key (PEM or DER)
     */
    void initPrivateKey(File file);
}
