/*
 * Wraps javax.crypto: each AES call derives a 128-bit key from the text key, and RSA decryption
 * uses a private key that initPrivateKey must load first. initPublicKey and initPrivateKey read
 * whole files through readFile and keep the keys in fields. Failures while loading keys throw
 * IllegalStateException; failures while decrypting throw InvalidDataPacket.
 */
package com.alibaba.cchannel.security.encryption.standard;

import com.alibaba.cchannel.security.encryption.Base64Utils;
import com.alibaba.cchannel.security.encryption.CipherUtils;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityServiceProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The standard ciphers: AES/ECB/PKCS5Padding under the MD5 of the text key (so any text, even
 * "", is a key), and RSA/ECB/PKCS1Padding.
 */
public class StandardSecurityServiceProvider implements SecurityServiceProvider {

    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private PublicKey publicKey;
    /**
     * Stays null until initPrivateKey succeeds.
     */
    private PrivateKey privateKey;

    @Override
    public byte[] encryptDataWithAES(byte[] data, String key) {
        try {
            return aes(Cipher.ENCRYPT_MODE, data, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] decryptDataWithAES(byte[] data, String key) throws InvalidDataPacket {
        try {
            return aes(Cipher.DECRYPT_MODE, data, key);
        } catch (Exception e) {
            // Wrong key, bad padding or a length that is no multiple of 16 all end here; only the
            // message of the cause is kept.
            throw new InvalidDataPacket("fail to decrypt with AES: " + e);
        }
    }

    private static byte[] aes(int mode, byte[] data, String key) throws Exception {
        // MD5 always yields 16 bytes, so every text key, of any length, gives an AES-128 key; null
        // is read as "".
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(data);
    }

    @Override
    public byte[] decryptWithRSA(byte[] data) throws InvalidDataPacket {
        // Checked before any cipher work so the missing-key case gets its own message.
        if (privateKey == null) {
            throw new InvalidDataPacket("no private key to decrypt with RSA");
        }
        try {
            Cipher cipher = Cipher.getInstance(CipherUtils.RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new InvalidDataPacket("fail to decrypt with RSA: " + e);
        }
    }

    @Override
    public void initPublicKey(File file) {
        try {
            InputStream in = new ByteArrayInputStream(readFile(file));
            // CertificateFactory accepts both PEM text and DER bytes, so no conversion is needed
            // here.
            publicKey = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        } catch (Exception e) {
            throw new IllegalStateException("fail to read certificate " + file, e);
        }
    }

    @Override
    public void initPrivateKey(File file) {
        try {
            byte[] data = readFile(file);
            // ISO-8859-1 turns every byte into one char, so binary DER can be searched for the PEM
            // marker without failing.
            String text = new String(data, "ISO-8859-1");
            if (text.contains("-----BEGIN")) {
                // Drops the BEGIN and END lines and all whitespace, leaving only the Base64 body.
                data = Base64Utils.decode(text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
            }
            // Only PKCS#8 content is accepted; any other key encoding fails here and is rethrown
            // as IllegalStateException.
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(data));
        } catch (Exception e) {
            throw new IllegalStateException("fail to read private key " + file, e);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file length up front.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // A read may return fewer bytes than asked, so the loop continues until the buffer
                // is full; if the stream ends early, the rest of the buffer stays zero.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
